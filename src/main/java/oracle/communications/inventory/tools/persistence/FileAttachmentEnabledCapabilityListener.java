/*
 * Turns an entity definition that carries a fileAttachmentEnabled element into a pair:
 * parseCapability builds a companion entity named after the owner plus "FileAttachment", adds it
 * to the shared metadata, links it back to the owner through a relationship named "entity" and
 * gives the owner the FileAttachmentEnabled superinterface. The type-registry hooks then write
 * Java source for a map field, a call to initialize it, an init method and a lookup method. The
 * init method finds companions by their fileAttachment capability marker, so parsing must finish
 * before the registry is generated. The two per-entity plugin hooks emit nothing.
 */
package oracle.communications.inventory.tools.persistence;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;

import oracle.communications.tools.entityc.AttributeDef;
import oracle.communications.tools.entityc.CapabilityBaseListener;
import oracle.communications.tools.entityc.CoreCapabilityListener;
import oracle.communications.tools.entityc.EntityDef;
import oracle.communications.tools.entityc.EntityGenerator;
import oracle.communications.tools.entityc.MetadataContainer;
import oracle.communications.tools.entityc.RelationshipDef;
import oracle.communications.tools.entityc.SemanticError;

import org.w3c.dom.Element;

public class FileAttachmentEnabledCapabilityListener extends CapabilityBaseListener
{

    /**
     * Element name that switches the capability on; also the key recorded in the owning entity's
     * capabilities.
     */
    public static final String CAPABILITY_FILE_ATTACHMENT_ENABLED   = "fileAttachmentEnabled";
    /**
     * Marker set only on generated companion entities; the registry init method uses it to tell
     * them apart from every other entity.
     */
    public static final String CAPABILITY_FILE_ATTACHMENT   = "fileAttachment";

    @Override
    public void parseCapability(EntityDef entityDef, Element element) throws SemanticError 
    {
        String elementName = element.getNodeName();
        // Any other element name is ignored, leaving the entity unchanged.
        if (CAPABILITY_FILE_ATTACHMENT_ENABLED.equals(elementName)) 
        {
            entityDef.getCapabilities().put(CAPABILITY_FILE_ATTACHMENT_ENABLED, "true");
            String entityName = entityDef.getName();
            // Lower-cases the first character, e.g. "Equipment" becomes "equipment"; used only in
            // the relationship javadoc, and an empty name makes substring throw.
            String entityInstName = entityDef.getName().substring(0, 1).toLowerCase() + entityDef.getName().substring(1);

            String nameSuffix = "FileAttachment";
            // Strips every occurrence of the entity name from its schema type to get the prefix,
            // e.g. "inv:Equipment" gives "inv:", so the companion's schema type becomes
            // "inv:EquipmentFileAttachment".
            String schemaPrefix = entityDef.getSchemaType().replace(entityName, "");
            String javaPrefix = "oracle.communications.inventory.api.entity.";

            //create FileAttachment entity definition
            EntityDef fileAttachmentEntity = new EntityDef();
            // The companion shares this listener's metadata container so it lives in the same
            // model as its owner.
            fileAttachmentEntity.setMetadata(getMetadata());
            fileAttachmentEntity.setName(entityName + nameSuffix);
            fileAttachmentEntity.setSchemaType(schemaPrefix + entityName + nameSuffix);
            // The interface goes into the fixed API entity package rather than being derived from
            // the owner's interface.
            fileAttachmentEntity.setJavaInterface(javaPrefix + fileAttachmentEntity.getName());
            fileAttachmentEntity.setDeclared(true);
            // Copies the owner's version so both entities carry the same version.
            fileAttachmentEntity.setVersion(entityDef.getVersion());

            //Add an interface to the fileAttachment entity from the FileAttachment
            //with Entity as the parameterized type
            fileAttachmentEntity.getSuperinterfaces().add("oracle.communications.inventory.api.entity.common.FileAttachment<" + entityName + ">");
            fileAttachmentEntity.getCapabilities().put("accessControlled", "true");
            (new CoreCapabilityListener()).parseCapability(fileAttachmentEntity, "timeBound", "true");
            fileAttachmentEntity.setSearchable(false);
            fileAttachmentEntity.getCapabilities().put(CAPABILITY_FILE_ATTACHMENT, "true");

            //create attributes
            AttributeDef attribute = new AttributeDef();
            // Of the five attributes, id, name and file are indexed; description and mimeType are
            // not.
            attribute.setName("id");
            attribute.setJavaType("String");
            attribute.setIndexed(true);
            fileAttachmentEntity.getAttributes().add(attribute);

            attribute = new AttributeDef();
            attribute.setName("name");
            attribute.setJavaType("String");
            attribute.setIndexed(true);
            fileAttachmentEntity.getAttributes().add(attribute);

            attribute = new AttributeDef();
            attribute.setName("description");
            attribute.setJavaType("String");
            fileAttachmentEntity.getAttributes().add(attribute);

            attribute = new AttributeDef();
            attribute.setName("file");
            // The attachment content is held as raw bytes.
            attribute.setJavaType("byte[]");
            attribute.setIndexed(true);
            fileAttachmentEntity.getAttributes().add(attribute);

            AttributeDef mimeType = new AttributeDef();
            mimeType.setName("mimeType");
            mimeType.setJavaType("String");
            fileAttachmentEntity.getAttributes().add(mimeType);

            // Registered under its schema type, the same key form the owner uses, so the registry
            // loop later sees it among all entities.
            getMetadata().getEntities().put(fileAttachmentEntity.getSchemaType(), fileAttachmentEntity);

            //create relationships
            RelationshipDef relationship;
            //entity on FileAttachment to the attachment-enabled entity
            relationship = new RelationshipDef();
            relationship.setJavadoc("The referenced entity - " + entityInstName);
            // The init method looks the owner up by this exact name, so renaming it would break
            // the generated map.
            relationship.setName("entity");
            // Only the companion-to-owner side is built; no inverse relationship is added to the
            // owner here.
            relationship.setInverse(false);   // true for the inverse side
            relationship.setOtherEntity(entityDef);
            relationship.setSchemaType(entityDef.getSchemaType());
            relationship.setJavaInterface(entityDef.getJavaInterface());
            fileAttachmentEntity.getRelationships().add(relationship);
            
            //Add the FileAttachmentEnabled interface to the entityDef.
            entityDef.getSuperinterfaces().add("oracle.communications.inventory.api.entity.common.FileAttachmentEnabled");
        }
    }

    /**
     * No per-entity interface code is contributed for this capability.
     */
    @Override
    public void pluginMethodsForInterface(
            EntityGenerator generator, PrintWriter pw, EntityDef entity,
            String capability, Object value)
    {
    }
    
    /**
     * No per-entity implementation code is contributed either.
     */
    @Override
    public void pluginMethods(EntityGenerator generator, PrintWriter pw,
            EntityDef entity, String capability, Object value)
    {
    }

   
    /**
     * Emits the map field declaration; it starts null and is filled only when the emitted init
     * method runs.
     */
    @Override
    public void pluginTypeRegistryAttribute(PrintWriter pw)
    {
        pw.println("    private Map< Class<? extends oracle.communications.inventory.api.entity.common.FileAttachmentEnabled>, ");
        pw.println("        Class< ? extends oracle.communications.inventory.api.entity.common.FileAttachment");
        pw.println("            <? extends oracle.communications.inventory.api.entity.common.FileAttachmentEnabled> > > fileAttachmentEnabledMap = null;");
    }

    /**
     * Emits the call that fills the map; the method name must match the one written by the
     * init-method hook.
     */
    @Override
    public void pluginTypeRegistryAttributeInit(PrintWriter pw) {
        pw.println();
        pw.println("        initFileAttachmentEnabledMap();");
        pw.println();
    }
    
    @Override
    public void pluginTypeRegistryAttributeInitMethod(PrintWriter pw,
            MetadataContainer metadata) {
        // Reads this listener's own metadata rather than the metadata parameter.
        Collection<EntityDef> entityDefCol = getMetadata().getEntities().values();

        pw.println();
        pw.println("    protected void initFileAttachmentEnabledMap() {");
        pw.println("        fileAttachmentEnabledMap = new java.util.HashMap< Class<? extends oracle.communications.inventory.api.entity.common.FileAttachmentEnabled>, ");
        pw.println("            Class< ? extends oracle.communications.inventory.api.entity.common.FileAttachment");
        pw.println("                <? extends oracle.communications.inventory.api.entity.common.FileAttachmentEnabled> > >();");
        // One put line is written per companion, in the collection's iteration order.
        for (Iterator<EntityDef> it = entityDefCol.iterator(); it.hasNext();) 
        {
            EntityDef entityDef = it.next();
            //Register each FileAttachment entity interface, keyed by the
            //interface of the entity it is attached to.
            String fileAttachmentCapability = (String)entityDef.getCapabilities().get(CAPABILITY_FILE_ATTACHMENT);
            // Only entities whose marker is exactly "true" are registered; owners and unrelated
            // entities are skipped.
            if (fileAttachmentCapability != null && "true".equals(fileAttachmentCapability)) 
            {
                String fileAttachmentIntf = entityDef.getJavaInterface();
                // The "entity" relationship built in parseCapability supplies the owner's
                // interface, which becomes the map key.
                RelationshipDef relDef = entityDef.getRelationship("entity");
                String fileAttachmentEnabledInterface = relDef.getJavaInterface();
                // For an owner Equipment this writes fileAttachmentEnabledMap.put(
                // ...Equipment.class, ...EquipmentFileAttachment.class ), with both names fully
                // qualified.
                pw.println("        fileAttachmentEnabledMap.put( " + fileAttachmentEnabledInterface + ".class, " + fileAttachmentIntf + ".class );");
            }
        }
        pw.println("    }");
        pw.println();
    }

    /**
     * Emits only the lookup signature for the registry interface; the body comes from the next
     * hook.
     */
    @Override
    public void pluginTypeRegistryAttributeGetterMethodInterface(PrintWriter pw)
    {
        pw.println();
        pw.println("    /**");
        pw.println("     * Get the FileAttachment entity interface for the FileAttachmentEnabled class, if any.");
        pw.println("     * @param FileAttachmentClass");
        pw.println("     * @return The Entity interface that implements the FileAttachment interface.");
        pw.println("     */");
        pw.println("    public Class<? extends oracle.communications.inventory.api.entity.common.FileAttachment");
        pw.println("        <? extends oracle.communications.inventory.api.entity.common.FileAttachmentEnabled> >");
        pw.println("            getFileAttachmentClass(Class<? extends oracle.communications.inventory.api.entity.common.FileAttachmentEnabled> fileAttachmentEnabledClass);");
        pw.println();
    }

    /**
     * Emits the lookup body, which returns null for a null class, an unresolved interface or no
     * mapping anywhere in the hierarchy.
     */
    @Override
    public void pluginTypeRegistryAttributeGetterMethod(PrintWriter pw)
    {
        pw.println();
        pw.println("    public Class<? extends oracle.communications.inventory.api.entity.common.FileAttachment");
        pw.println("        <? extends oracle.communications.inventory.api.entity.common.FileAttachmentEnabled> >");
        pw.println("            getFileAttachmentClass(Class<? extends oracle.communications.inventory.api.entity.common.FileAttachmentEnabled> fileAttachmentEnabledClass) {");
        pw.println();
        pw.println("        if (fileAttachmentEnabledClass == null) return null;");
        // Resolves the given class to its registered interface through the registry's interfaceFor
        // before consulting the map.
        pw.println("        Class intf = interfaceFor(fileAttachmentEnabledClass);");
        pw.println("        if (intf == null) return null;");
        pw.println("        Class fileAttachmentClass = fileAttachmentEnabledMap.get(intf);");
        pw.println("        if (fileAttachmentClass != null) return fileAttachmentClass;");
        // Falls back to superinterfaces recursively, so if Foo extends Equipment and only
        // Equipment is mapped, a lookup for Foo returns Equipment's attachment class; the first
        // match in getInterfaces order wins.
        pw.println("        Class [] interfaces = intf.getInterfaces();");
        pw.println("        if (interfaces != null && interfaces.length > 0) {");
        pw.println("            for (Class k : interfaces) {");
        pw.println("                Class x = getFileAttachmentClass(k);");
        pw.println("                if (x != null) return x;");
        pw.println("            }");
        pw.println("        }");
        pw.println("        return null;");
        pw.println();
        pw.println("    }");
        pw.println();
    }

}
