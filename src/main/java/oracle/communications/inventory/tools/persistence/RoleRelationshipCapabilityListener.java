/*
 * Handles roleRelationship elements in entity metadata. While parsing, it records the role
 * interface as the entity's capability, adds a RoleEnabled superinterface typed by that interface,
 * and adds an invRoles fetch group to the entity. When the named relationship points at a related
 * entity that itself declares a relationship named by the relationship's attribute, that entity
 * gets a roleEnabled fetch group. The generation hooks then read the stored capability: one writes
 * a makeInvRoleInstance method, and the type-registry hooks write a field, an init call, an init
 * method filling a Class-to-Class map, a getter and its interface declaration. The registry output
 * therefore depends on every entity having been parsed first.
 */
package oracle.communications.inventory.tools.persistence;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import oracle.communications.tools.entityc.CapabilityBaseListener;
import oracle.communications.tools.entityc.EntityDef;
import oracle.communications.tools.entityc.EntityGenerator;
import oracle.communications.tools.entityc.FetchGroupDef;
import oracle.communications.tools.entityc.MetadataContainer;
import oracle.communications.tools.entityc.RelationshipDef;
import oracle.communications.tools.entityc.SemanticError;

import org.w3c.dom.Element;

/**
 * Capability for creating RoleEnabled entity.
 * <pre>
 *   &lt;roleRelationship name="toEntity" interface="oracle.communications.inventory.api.entity.EntityStatus"/&gt;
 * </pre>
 * 
 * The current entity is declared RoleEnabled for the given role interface; the relationship named by
 * "name" identifies the related entity that receives the roleEnabled fetch group.
 */
public class RoleRelationshipCapabilityListener extends CapabilityBaseListener {
    // Capabilities
    private static final String CAPABILITY_ROLE_RELATIONSHIP      = "roleRelationship";
    /**
     * Key under which the role interface is stored in the capability map; pluginMethods and the
     * registry init method read it back with this same key.
     */
    private static final String PARAMETER_ROLE_INTERFACE          = "roleInterface";
    
    /**
     * Called for each capability element of an entity; any element not named roleRelationship is
     * ignored.
     */
    public void parseCapability(EntityDef def, Element root) throws SemanticError {
        if (CAPABILITY_ROLE_RELATIONSHIP.equals(root.getNodeName())) {
            // Get the role interface from the element.
            String roleInterface = root.getAttribute("interface");
            String relationshipName = root.getAttribute("name");

            // A null or empty interface attribute leaves the entity untouched, so no capability is
            // recorded and the generation hooks emit nothing for it.
            if (roleInterface != null && roleInterface.length() > 0) {
                // If roleInterface is specified, then we make the method accessor and declare the interface.
                
                // Add the roleRelationship capability.
                Map<String, Object> map = new HashMap<String, Object>(); 

                // The map is stored before it is filled; this works because the capability holds
                // the same map object, so the later put is visible through it.
                def.getCapabilities().put(CAPABILITY_ROLE_RELATIONSHIP, map);
                map.put(PARAMETER_ROLE_INTERFACE, roleInterface);

                // Add the Role Enabled interface to the base class.
                def.getSuperinterfaces().add("oracle.communications.inventory.api.entity.common.RoleEnabled <" + roleInterface + ">");
                
                // Add the invRoles fetch group.
                {
                    // The braces limit this fg to the block, so the fetch group built for the
                    // related entity below can reuse the name.
                    FetchGroupDef fg = new FetchGroupDef();

                    fg.setName("invRoles");
                    fg.getAttributes().add("invRoles");
                    def.getFetchGroups().add(fg);
                }

                // A null relationship or one without a schema type skips the related-entity step;
                // only the changes above apply.
                RelationshipDef rel = def.getRelationship(relationshipName);

                if (rel != null && rel.getSchemaType() != null) {
                    // If the related entity has the inverse relationship, add the roleEnabled fetch group to it.
                    EntityDef otherEntity = getMetadata().getEntity(rel.getSchemaType());

                    // Example: relationship "toEntity" with schema type X and attribute "owner"
                    // adds the fetch group to X only if X declares a relationship named "owner".
                    if (otherEntity != null
                            && otherEntity.getRelationship(rel.getAttribute()) != null) {
                        FetchGroupDef fg = new FetchGroupDef();

                        fg.setName("roleEnabled");
                        fg.getAttributes().add("roleEnabled");
                        otherEntity.getFetchGroups().add(fg);
                    }
                }
            }
        }
    }

    public void pluginMethods(EntityGenerator generator, PrintWriter writer, EntityDef entity, String capability, Object value) {
        if (!CAPABILITY_ROLE_RELATIONSHIP.equals(capability))
            return;
        
        // When inheritCapability reports true, nothing is written, so the method is emitted only
        // for entities where that check is false.
        if (entity.inheritCapability(capability))
            return;

        // The value is the map stored by parseCapability, which holds only the role interface
        // string.
        Map<String, String> params = (Map<String, String>)value;
        String roleInterface = params.get(PARAMETER_ROLE_INTERFACE);

        if (roleInterface != null) {
            // For interface a.b.R this writes "public a.b.R makeInvRoleInstance()" returning
            // this.makeEntity(a.b.R.class).
            writer.println("    public " + roleInterface + " makeInvRoleInstance() { ");
            writer.println("        return this.makeEntity(" + roleInterface + ".class); ");
            writer.println("    }");
            writer.println();
        }
    }

    public void pluginTypeRegistryAttributeInitMethod(PrintWriter pw, MetadataContainer metadata) {
        pw.println("    protected void initRoleEnabledOldMap() {");
        pw.println("        roleEnabledOldMap = new java.util.HashMap<Class, Class>();");

        // Scans all entities from getMetadata(), not the metadata argument.
        Collection<EntityDef> defs = getMetadata().getEntities().values();

        for (EntityDef def: defs) {
            Map<String, Object> params = (Map<String, Object>)def.getCapability(CAPABILITY_ROLE_RELATIONSHIP);

            if (params == null)
                continue;

            String roleInterface = (String)params.get(PARAMETER_ROLE_INTERFACE);

            if (roleInterface == null)
                continue;

            // One put per entity carrying the capability, keyed by the entity's Java interface
            // class, e.g. "roleEnabledOldMap.put( x.Foo.class, a.b.R.class );".
            pw.println("        roleEnabledOldMap.put( " + def.getJavaInterface() + ".class, " + roleInterface + ".class );");
        }

        pw.println("    }");
        pw.println();
    }

    public void pluginTypeRegistryAttribute(PrintWriter pw) {
        // Starts null; the generated initRoleEnabledOldMap fills it once the init hook's call
        // runs.
        pw.println("    private Map<Class, Class> roleEnabledOldMap = null;");
    }

    public void pluginTypeRegistryAttributeInit(PrintWriter pw) {
        pw.println("        initRoleEnabledOldMap();");
    }

    public void pluginTypeRegistryAttributeGetterMethod(PrintWriter pw) {
        pw.println("    public java.util.Map<Class, Class> getRoleEnabledOldMap() {");
        pw.println("        return roleEnabledOldMap;");
        pw.println("    }");
        pw.println();
    }

    public void pluginTypeRegistryAttributeGetterMethodInterface(PrintWriter pw) {
        pw.println("   /**");
        pw.println("    * Get the Map of the RoleEnabled entities and the InventoryRole entities.");
        pw.println("    * @return the Map of the RoleEnabled entities and the InventoryRole entities");
        pw.println("    */");
        pw.println("   public java.util.Map<Class, Class> getRoleEnabledOldMap();");
        pw.println();
    }

}
