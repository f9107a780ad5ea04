// Stand-in for the entity compiler (entityc): an entity read from the metadata, or added by a plug-in.
package oracle.communications.tools.entityc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class EntityDef {
    private String name;
    private String schemaType;
    private String javaInterface;
    private String tableName;
    private String baseType;
    private String customizedName;
    private String managedBy;
    private String generator;
    private String hierarchyStrategy;
    private String discriminator;
    private MetadataContainer metadata;
    private EntityDef superclass;
    private long version = 1L;
    private boolean isAbstract;
    private boolean embeddable;
    private boolean transientEntity;
    private boolean searchable;
    private boolean declared;
    private boolean template;
    private boolean autoGenSubclass;
    private boolean customGenerated;
    private boolean entityExtendable;
    private boolean addToRelationshipMap;
    private boolean addToWeakReferenceMap;
    private final Collection<AttributeDef> attributes = new ArrayList<>();
    private final Collection<RelationshipDef> relationships = new ArrayList<>();
    private final Collection<CollectionDef> collections = new ArrayList<>();
    private final Collection<MethodDef> methods = new ArrayList<>();
    private final Collection<FetchGroupDef> fetchGroups = new ArrayList<>();
    private final Collection<String> imports = new LinkedHashSet<>();
    private final Collection<String> superinterfaces = new LinkedHashSet<>();
    private final Collection<String> implicitSubclasses = new LinkedHashSet<>();
    private final Collection<String> orderByAttributes = new ArrayList<>();
    private final Map<String, Object> capabilities = new LinkedHashMap<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSchemaType() { return schemaType; }
    public void setSchemaType(String schemaType) { this.schemaType = schemaType; }
    public String getJavaInterface() { return javaInterface; }
    public void setJavaInterface(String javaInterface) { this.javaInterface = javaInterface; }
    public String getTableName() { return tableName; }
    public void setTableName(String tableName) { this.tableName = tableName; }
    public String getBaseType() { return baseType; }
    public void setBaseType(String baseType) { this.baseType = baseType; }
    public String getCustomizedName() { return customizedName; }
    public void setCustomizedName(String customizedName) { this.customizedName = customizedName; }
    public String getManagedBy() { return managedBy; }
    public void setManagedBy(String managedBy) { this.managedBy = managedBy; }
    public String getGenerator() { return generator; }
    public void setGenerator(String generator) { this.generator = generator; }
    public String getHierarchyStrategy() { return hierarchyStrategy; }
    public void setHierarchyStrategy(String hierarchyStrategy) { this.hierarchyStrategy = hierarchyStrategy; }
    public String getDiscriminator() { return discriminator; }
    public void setDiscriminator(String discriminator) { this.discriminator = discriminator; }
    public MetadataContainer getMetadata() { return metadata; }
    public void setMetadata(MetadataContainer metadata) { this.metadata = metadata; }
    public EntityDef getSuperclass() { return superclass; }
    public void setSuperclass(EntityDef superclass) { this.superclass = superclass; }
    public long getVersion() { return version; }
    public void setVersion(long version) { this.version = version; }
    public boolean isAbstract() { return isAbstract; }
    public void setAbstract(boolean isAbstract) { this.isAbstract = isAbstract; }
    public boolean isEmbeddable() { return embeddable; }
    public boolean isTransient() { return transientEntity; }
    public boolean isFieldExtensible() { return false; }
    public boolean isSearchable() { return searchable; }
    public void setSearchable(boolean searchable) { this.searchable = searchable; }
    public boolean isDeclared() { return declared; }
    public void setDeclared(boolean declared) { this.declared = declared; }
    public boolean isTemplate() { return template; }
    public void setTemplate(boolean template) { this.template = template; }
    public void setAutoGenSubclass(boolean autoGenSubclass) { this.autoGenSubclass = autoGenSubclass; }
    public void setCustomGenerated(boolean customGenerated) { this.customGenerated = customGenerated; }
    public void setEntityExtendable(boolean entityExtendable) { this.entityExtendable = entityExtendable; }
    public void setAddToRelationshipMap(boolean addToRelationshipMap) { this.addToRelationshipMap = addToRelationshipMap; }
    public void setAddToWeakReferenceMap(boolean addToWeakReferenceMap) { this.addToWeakReferenceMap = addToWeakReferenceMap; }
    public Collection<AttributeDef> getAttributes() { return attributes; }
    public Collection<RelationshipDef> getRelationships() { return relationships; }
    public Collection<CollectionDef> getCollections() { return collections; }
    public Collection<MethodDef> getMethods() { return methods; }
    public Collection<FetchGroupDef> getFetchGroups() { return fetchGroups; }
    public Collection<String> getImports() { return imports; }
    public Collection<String> getSuperinterfaces() { return superinterfaces; }
    public Collection<String> getImplicitSubclasses() { return implicitSubclasses; }
    public Collection<String> getOrderByAttributes() { return orderByAttributes; }
    /** The capabilities this entity declares: name to the value its listener parsed. */
    public Map<String, Object> getCapabilities() { return capabilities; }
    public Object getCapability(String name) { return capabilities.get(name); }

    /** Generated entity classes live in the platform's implementation package. */
    public String getImplPackage() {
        return "oracle.communications.platform.entity.impl";
    }

    public AttributeDef getAttribute(String attrName) {
        for (AttributeDef attr : attributes) {
            if (attr.getName().equals(attrName)) return attr;
        }
        return null;
    }

    public RelationshipDef getRelationship(String relName) {
        for (RelationshipDef rel : relationships) {
            if (rel.getName().equals(relName)) return rel;
        }
        return null;
    }

    /** True when a superclass already declares the capability. */
    public boolean inheritCapability(String capability) {
        for (EntityDef s = superclass; s != null; s = s.getSuperclass()) {
            if (s.getCapabilities().containsKey(capability)) return true;
        }
        return false;
    }

    public boolean implementsInterface(String intf) {
        return superinterfaces.contains(intf) || (superclass != null && superclass.implementsInterface(intf));
    }
}
