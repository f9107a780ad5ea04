// Stand-in for the entity compiler (entityc): the generator of an entity's implementation class.
// Each generate* method writes plainly, from the EntityDef, what its name says.
package oracle.communications.tools.entityc;

import java.io.PrintWriter;
import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public class ClassGenerator {
    protected MetadataContainer metadata;
    protected Configuration config;
    protected CapabilityManager capabilityManager = new CapabilityManager();
    protected EntityDef def;
    protected PrintWriter writer;
    protected String dir;
    protected String className;
    protected String packageName;
    protected String interfaceName;
    protected String javaInterface;
    protected JavaClassName nameHelper;
    protected Collection<CollectionDef> collections;
    /** The attributes of the entity being generated: follows def.getAttributes(). */
    protected Collection<AttributeDef> attrs = new AbstractCollection<AttributeDef>() {
        public Iterator<AttributeDef> iterator() { return def.getAttributes().iterator(); }
        public int size() { return def.getAttributes().size(); }
    };

    public ClassGenerator(MetadataContainer metadata, Configuration config) throws SemanticError {
        this.metadata = metadata;
        this.config = config;
    }

    public String getterName(String name) {
        return EntityGenerator.getterName(name);
    }

    public String setterName(String name) {
        return EntityGenerator.setterName(name);
    }

    /** The type of a relationship property as seen through the entity's interface. */
    public String getRelPropertyType(RelationshipDef rel) {
        String type = rel.getOtherEntity().getJavaInterface();
        if (rel.isSingleEnded()) return type;
        return (rel.getCollectionType().endsWith("Set") ? "java.util.Set<" : "java.util.List<") + type + ">";
    }

    /** The implementation class at the other end of a relationship. */
    public String getRelPropertyTypeForImpl(RelationshipDef rel) {
        EntityDef other = rel.getOtherEntity();
        return other.getImplPackage() + "." + other.getName() + "DAO";
    }

    public String getSetterRelPropertyType(RelationshipDef rel) {
        return getRelPropertyType(rel);
    }

    protected void generateClassHeader() {
        writer.println("@Entity(name=\"" + def.getName() + "\")");
        writer.println("@Table(name=\"" + (def.getTableName() == null ? def.getName() : def.getTableName()) + "\")");
        writer.print("public " + (def.isAbstract() ? "abstract " : "") + "class " + className);
        if (def.getSuperclass() != null) {
            writer.print(" extends " + def.getImplPackage() + "." + def.getSuperclass().getName() + "DAO");
        }
        writer.println(" implements " + def.getJavaInterface());
        writer.println("{");
    }

    protected void generatePrimitiveAttributes() {
        for (AttributeDef attr : attrs) {
            writer.println("    protected " + (attr.isTransient() ? "transient " : "") + attr.getJavaType() + " " + attr.getName()
                    + (attr.getDefaultValue() == null ? "" : " = " + attr.getDefaultValue()) + ";");
        }
    }

    protected void generateRelationshipAttributes() {
        for (RelationshipDef rel : def.getRelationships()) {
            String init = rel.isSingleEnded() ? "" : " = new " + rel.getCollectionType() + "<>()";
            writer.println("    protected " + getRelPropertyType(rel) + " " + rel.getName() + init + ";");
        }
    }

    protected void generatePrimitiveTypeMethods() {
        for (AttributeDef attr : attrs) {
            writer.println("    public " + attr.getJavaType() + " " + getterName(attr.getName()) + "() { return this." + attr.getName() + "; }");
            writer.println("    public void " + setterName(attr.getName()) + "(" + attr.getJavaType() + " " + attr.getName()
                    + ") { this." + attr.getName() + " = " + attr.getName() + "; }");
        }
    }

    protected void generateRelationshipMethods() {
        for (RelationshipDef rel : def.getRelationships()) {
            String type = getRelPropertyType(rel);
            writer.println("    public " + type + " " + getterName(rel.getName()) + "() { return this." + rel.getName() + "; }");
            writer.println("    public void " + setterName(rel.getName()) + "(" + type + " " + rel.getName()
                    + ") { this." + rel.getName() + " = " + rel.getName() + "; }");
        }
    }

    /** Getters and setters of the entity's attributes and relationships; enum attributes are left to the generators. */
    public void generateGetterSetterImpl(PrintWriter writer, EntityDef def, boolean isMaster) throws SemanticError {
        for (AttributeDef attr : def.getAttributes()) {
            if (attr.isEnumAttr()) continue;
            writer.println("    public " + attr.getJavaType() + " " + getterName(attr.getName()) + "() { return this." + attr.getName() + "; }");
            writer.println("    public void " + setterName(attr.getName()) + "(" + attr.getJavaType() + " " + attr.getName()
                    + ") { this." + attr.getName() + " = " + attr.getName() + "; }");
        }
        for (RelationshipDef rel : def.getRelationships()) {
            String type = getRelPropertyType(rel);
            writer.println("    public " + type + " " + getterName(rel.getName()) + "() { return this." + rel.getName() + "; }");
            writer.println("    public void " + setterName(rel.getName()) + "(" + type + " " + rel.getName()
                    + ") { this." + rel.getName() + " = " + rel.getName() + "; }");
        }
    }

    /** A setter that takes the value and drops it. */
    protected void generateDummySetterImpl(PrintWriter writer, String type, String name) {
        writer.println("    public void " + setterName(name) + "(" + type + " " + name + ") { }");
    }

    /** Rejects a string longer than the attribute's maximum length. */
    protected void writeSetterValidationImpl(PrintWriter writer, String type, String name) {
        AttributeDef attr = def.getAttribute(name);
        if ("java.lang.String".equals(type) && attr != null && attr.getMaxLength() > 0) {
            writer.println("        if (" + name + " != null && " + name + ".length() > " + attr.getMaxLength() + ")");
            writer.println("            throw new IllegalArgumentException(\"" + name + " is longer than " + attr.getMaxLength() + "\");");
        }
    }

    protected void generateCloneStatement(PrintWriter writer, AttributeDef attr) {
        generateCloneStatement(writer, attr, "");
    }

    protected void generateCloneStatement(PrintWriter writer, AttributeDef attr, String indent) {
        writer.println(indent + "        obj." + attr.getName() + " = this." + attr.getName() + ";");
    }

    protected void generateCloneStatement(PrintWriter writer, CollectionDef collection) {
        generateCloneStatement(writer, collection, "");
    }

    protected void generateCloneStatement(PrintWriter writer, CollectionDef collection, String indent) {
        String name = collection.getAttributeName();
        writer.println(indent + "        obj." + name + " = new java.util.ArrayList<>(this." + name + ");");
    }

    protected void generateMiscMethods() {
        writer.println("    public Class<?> getInterfaceClass() { return " + def.getJavaInterface() + ".class; }");
    }

    protected void generateLifeCycleMethods() {
        writer.println("    @PrePersist public void prePersist() { }");
        writer.println("    @PreUpdate public void preUpdate() { }");
        writer.println("    @PreRemove public void preRemove() { }");
        writer.println("    @PostLoad public void postLoad() { }");
    }

    protected void generateMetaMethods() {
        writer.println("    public String getEntityName() { return \"" + def.getName() + "\"; }");
    }

    protected void generateToString() {
        writer.println("    public String toString() {");
        writer.print("        return \"" + className + "[\"");
        String sep = "";
        for (AttributeDef attr : attrs) {
            writer.print(" + \"" + sep + attr.getName() + "=\" + " + attr.getName());
            sep = ", ";
        }
        writer.println(" + \"]\";");
        writer.println("    }");
    }
}
