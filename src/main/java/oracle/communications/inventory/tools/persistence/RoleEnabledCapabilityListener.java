/*
 * Handles the roleEnabled capability element while entity metadata is parsed. It adds an
 * "is<prefix>Role" boolean flag to the InvRoleSpecification entity, creates a "<prefix>Role"
 * entity whose superclass is InventoryRole, and links it to the owner through an invRoles
 * relationship and a roleEnabled relationship that name each other as attributes. The role
 * interface name is kept under the capability so later plugin calls can read it back.
 * pluginMethods emits makeInvRoleInstance on entities that declare the capability themselves, and
 * the type-registry plugins emit a Class-to-Class map filled from every entity with the capability
 * plus three fixed network mappings.
 */
package oracle.communications.inventory.tools.persistence;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import oracle.communications.tools.entityc.AttributeDef;
import oracle.communications.tools.entityc.CapabilityBaseListener;
import oracle.communications.tools.entityc.EntityDef;
import oracle.communications.tools.entityc.EntityGenerator;
import oracle.communications.tools.entityc.FetchGroupDef;
import oracle.communications.tools.entityc.MetadataContainer;
import oracle.communications.tools.entityc.MethodDef;
import oracle.communications.tools.entityc.RelationshipDef;
import oracle.communications.tools.entityc.SemanticError;

import org.w3c.dom.Element;

/**
 * Capability Listener that implements roleEnabled capability.
 */
public class RoleEnabledCapabilityListener extends CapabilityBaseListener {
    public static final String CAPABILITY_ROLE_ENABLED = "roleEnabled";
    public static final String PARAMETER_PREFIX = "prefix";
    public static final String PARAMETER_ROLE_INTERFACE = "roleInterface";

    /**
     * Result is dereferenced without a null check in parseCapability, so InvRoleSpecification and
     * InventoryRole must already be in the metadata.
     */
    protected EntityDef findEntityDef(String schemaType) {
        return getMetadata().getEntity(schemaType);
    }

    public void parseCapability(EntityDef def, Element root)
            throws SemanticError {
        if (!CAPABILITY_ROLE_ENABLED.equals(root.getNodeName())) {
            return;
        }

        String javaInterfacePrefix = "oracle.communications.inventory.api.entity.";
        String relationshipName = "invRoles";
        String relationshipNameOtherSide = "roleEnabled";
        String roleEntitySuffix = "Role";
        String typePrefix = "ocim:";
        String inventoryRoleJavaInterface = javaInterfacePrefix + "InventoryRole";
    	String inventoryRoleInterface = "InventoryRole";
        String invRoleSpecIsColumnPrefix = "is";

        //get perfix, if no prefix found, set it to default type name
        String prefix = root.getAttribute(PARAMETER_PREFIX);
        // Unlike referenceEnabled, a null prefix also falls back; entity "Pipe" without a prefix
        // yields role interface "...entity.PipeRole", flag "isPipeRole" and schema type
        // "ocim:PipeRole".
        if (prefix == null || prefix.trim().length() == 0) {
            prefix = def.getName();
        }

        String entityName = def.getName();

        String roleInterface = javaInterfacePrefix + prefix + roleEntitySuffix;

        //modify the invRoleSpec entity, add is...role flag to indicate the role is object specific
        EntityDef invRoleSpec = findEntityDef(typePrefix + "InvRoleSpecification");
        // New boolean flag on the shared role specification entity, defaulting to false, telling
        // whether a specification applies to this entity type.
        AttributeDef flagForEntity = new AttributeDef();
        flagForEntity.setName(invRoleSpecIsColumnPrefix+prefix+roleEntitySuffix);
        flagForEntity.setJavaType("boolean");
        flagForEntity.setDefaultValue("false");
        flagForEntity.setJavadoc("Identifies a given role specification and whether is applies to a given "+ entityName + ".");
        invRoleSpec.getAttributes().add(flagForEntity);

        //create entity specific role entity extending InventoryRole
        EntityDef specificEntityRoleEntity = new EntityDef();
        specificEntityRoleEntity.setMetadata(getMetadata());
        specificEntityRoleEntity.setName(prefix+roleEntitySuffix);
        specificEntityRoleEntity.setSchemaType(typePrefix+prefix+roleEntitySuffix);
        specificEntityRoleEntity.setJavaInterface(javaInterfacePrefix+specificEntityRoleEntity.getName());
        specificEntityRoleEntity.setDeclared(true);
        // Role entities are generated as Cloneable.
        specificEntityRoleEntity.getSuperinterfaces().add("java.lang.Cloneable");
        //set superclass for role entity
        EntityDef superclass = findEntityDef(typePrefix+inventoryRoleInterface);
        // InventoryRole is abstract but here we need to set it explicitly.
        if ( !superclass.isAbstract() )
            superclass.setAbstract(true);
        // InventoryRole is forced abstract before it becomes the superclass of the new role
        // entity.
        specificEntityRoleEntity.setSuperclass(superclass);

        //add invRoleSpec specific role entity to metadata
        getMetadata().getEntities().put(specificEntityRoleEntity.getSchemaType(), specificEntityRoleEntity);

        // Role-side link back to the owner; its attribute "invRoles" names the owner's
        // relationship added below, whose attribute in turn is "roleEnabled".
        RelationshipDef roleToEntityRelDef = new RelationshipDef();
        roleToEntityRelDef.setName(relationshipNameOtherSide);
        roleToEntityRelDef.setSchemaType(typePrefix+entityName);
        roleToEntityRelDef.setJavaInterface(javaInterfacePrefix+entityName);
        roleToEntityRelDef.setAttribute(relationshipName);
        specificEntityRoleEntity.getRelationships().add(roleToEntityRelDef);

        if (roleInterface != null && roleInterface.length() > 0) {
            Map<String, String> map = new HashMap<String, String>();
            // The map is placed in the capabilities before it is filled; the put just after lands
            // in the same object.
            def.getCapabilities().put(CAPABILITY_ROLE_ENABLED, map);
            map.put(PARAMETER_ROLE_INTERFACE, roleInterface);
            // add another superinterface generic in nature
            def.getSuperinterfaces().add(javaInterfacePrefix+"common.RoleEnabled" + " <" + roleInterface + ">");
            
            // add setRoleEnabled to the role entity, delegating to the local set method
            MethodDef setRoleEnabledMethod = new MethodDef();
            setRoleEnabledMethod.setSkipInterface(true);
            setRoleEnabledMethod.setName("setRoleEnabled");
            setRoleEnabledMethod.setSignature("void setRoleEnabled("+ javaInterfacePrefix+"common.RoleEnabled roleEnabled)");
            // Generated body casts the generic RoleEnabled argument to the owner's interface and
            // calls the two-argument setRoleEnabled with true.
            setRoleEnabledMethod.setBody("this.setRoleEnabled(("+ javaInterfacePrefix + def.getName() +")roleEnabled,true);");
            setRoleEnabledMethod.setJavadoc("Set the role Enabled entity by calling local set method.");
            specificEntityRoleEntity.getMethods().add(setRoleEnabledMethod);
            
            // Owner-side collection of roles held in a HashSet, inverse of the role entity's
            // roleEnabled relationship and dependent on the owner.
            RelationshipDef entityToRoleRelDef = new RelationshipDef();
            entityToRoleRelDef.setName(relationshipName);
            entityToRoleRelDef.setCollectionType("java.util.HashSet");
            entityToRoleRelDef.setInverse(true);
            entityToRoleRelDef.setSchemaType(typePrefix+prefix+roleEntitySuffix);
            entityToRoleRelDef.setJavaInterface(null);
            entityToRoleRelDef.setAttribute(relationshipNameOtherSide);
            entityToRoleRelDef.setDependent(true);
            def.getRelationships().add(entityToRoleRelDef);

            //add a roleFG that can be used on the service
            FetchGroupDef roleFG = new FetchGroupDef();
            // Fetch group on the owner covering only the invRoles relationship.
            roleFG.setName("invRoles");
            roleFG.getAttributes().add("invRoles");
            def.getFetchGroups().add(roleFG);

            // Add a fetch group to the role entity on the other side of the relationship
            // if it has the inverse relationship.
            RelationshipDef rel = entityToRoleRelDef;
            if ( rel != null && rel.getSchemaType() != null ) {
                // Get the entity on the other side of the relationship.
                EntityDef otherEntity =
                    getMetadata().getEntity( rel.getSchemaType() );
                // The lookup is by the role entity's schema type, registered above, and the fetch
                // group is added only when that entity has a relationship matching the
                // "roleEnabled" attribute.
                if ( otherEntity != null && otherEntity.getRelationship( rel.getAttribute() ) != null ) {
                    FetchGroupDef roleEnabledFG = new FetchGroupDef();
                    roleEnabledFG.setName("roleEnabled");
                    roleEnabledFG.getAttributes().add("roleEnabled");
                    otherEntity.getFetchGroups().add( roleEnabledFG );
                }
            }
        }
    }

    // generate the makeInvRoleInstance method for entities that enable the roleEnabled capability themselves
    public void pluginMethods( EntityGenerator generator,
    	    PrintWriter writer, EntityDef entity, String capabilityName, Object capabilityValue ) {
    	// Emits nothing for other capabilities or when entity.inheritCapability reports the
    	// capability as inherited; otherwise writes, for example, "public ...PipeRole
    	// makeInvRoleInstance()" returning makeEntity of that class.
    	if ( !CAPABILITY_ROLE_ENABLED.equals(capabilityName) || entity.inheritCapability(capabilityName) )
    		return;
    	Map params = (Map)capabilityValue;
		String roleInterface = (String)params.get(PARAMETER_ROLE_INTERFACE);
		if(roleInterface != null)
		{
    		writer.println("    public "+roleInterface+" makeInvRoleInstance() { ");
    		writer.println("        return this.makeEntity("+roleInterface+".class); ");
    		writer.println("    }");
    		writer.println();
		}
    }
    
    /**
     * Emits one put per entity whose capability map holds a role interface; entities without
     * either are skipped, and the three fixed network entries come last, so at runtime they
     * replace any same-key entries put earlier.
     */
    public void pluginTypeRegistryAttributeInitMethod( PrintWriter writer, MetadataContainer metadata ) {
    	writer.println("    protected void initRoleEnabledMap() {");
    		writer.println("        roleEnabledMap = new java.util.HashMap<Class, Class>();");
    		// map each RoleEnabled entity to its role interface
        	Collection<EntityDef> defs = getMetadata().getEntities().values();
        	for( EntityDef def : defs ) {
	    		Map params = (Map)def.getCapability(CAPABILITY_ROLE_ENABLED);
	    		if( params == null )
	    			continue;
	    		String roleInterface = (String)params.get(PARAMETER_ROLE_INTERFACE);
	    		if(roleInterface == null)
	    			continue;

	        	writer.println("        roleEnabledMap.put( "+ def.getJavaInterface() + ".class, "+ roleInterface +".class );");
        	}
        	// hard coded mapping for servicenetwork, virtualnetwork, packet virtual network
        	writer.println("        roleEnabledMap.put( oracle.communications.inventory.api.entity.ServiceNetwork.class, oracle.communications.inventory.api.entity.NetworkRole.class );");
        	writer.println("        roleEnabledMap.put( oracle.communications.inventory.api.entity.PacketVirtualNetwork.class, oracle.communications.inventory.api.entity.NetworkRole.class );");
        	writer.println("        roleEnabledMap.put( oracle.communications.inventory.api.entity.VirtualNetwork.class, oracle.communications.inventory.api.entity.NetworkRole.class );");
    	writer.println("    }");
    	writer.println();
    }

	public void pluginTypeRegistryAttribute( PrintWriter writer ) {
		// The generated field stays null until the generated initRoleEnabledMap runs.
		writer.println( "    private Map<Class, Class> roleEnabledMap = null;" );
	}
	
	public void pluginTypeRegistryAttributeInit( PrintWriter writer ) {
		// Emits the call inside the registry's init method; the method it calls is written by
		// pluginTypeRegistryAttributeInitMethod.
		writer.println( "        initRoleEnabledMap();" );
	}
	
	public void pluginTypeRegistryAttributeGetterMethod( PrintWriter writer ) {
		// The generated getter returns the registry's live map instance.
		writer.println( "    public java.util.Map<Class, Class> getRoleEnabledMap() {" );
		writer.println( "        return roleEnabledMap;" );
		writer.println( "    }" );
		writer.println();
	}

	/**
	 * Declaration matching the generated getter, for the type registry's interface.
	 */
	public void pluginTypeRegistryAttributeGetterMethodInterface(
			PrintWriter writer) {
		writer.println("   /**");
		writer.println("    * Get the Map of the RoleEnabled entities and the InventoryRole entities.");
		writer.println("    * @return the Map of the RoleEnabled entities and the InventoryRole entities");
		writer.println("    */");
		writer.println("   public java.util.Map<Class, Class> getRoleEnabledMap();");
		writer.println();
	}

}
