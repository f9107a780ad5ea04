// Stand-in for the entity compiler (entityc): a relationship of an entity to another.
package oracle.communications.tools.entityc;

public class RelationshipDef {
    private String name;
    private String schemaType;
    private String javaInterface;
    private String attribute;
    private String collectionType;
    private String joinTable;
    private String joinColumn;
    private String orderBy;
    private String javadoc;
    private boolean inverse;
    private boolean inverseOwner;
    private boolean dependent;
    private boolean resetForDelete;
    private EntityDef otherEntity;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /** The schema type of the entity at the other end. */
    public String getSchemaType() { return schemaType; }
    public void setSchemaType(String schemaType) { this.schemaType = schemaType; }
    public String getJavaInterface() { return javaInterface; }
    public void setJavaInterface(String javaInterface) { this.javaInterface = javaInterface; }
    /** The name of the relationship on the other side. */
    public String getAttribute() { return attribute; }
    public void setAttribute(String attribute) { this.attribute = attribute; }
    /** The collection class (java.util.ArrayList, java.util.HashSet), null for a single-ended relationship. */
    public String getCollectionType() { return collectionType; }
    public void setCollectionType(String collectionType) { this.collectionType = collectionType; }
    public String getJoinTable() { return joinTable; }
    public void setJoinTable(String joinTable) { this.joinTable = joinTable; }
    public String getJoinColumn() { return joinColumn; }
    public void setJoinColumn(String joinColumn) { this.joinColumn = joinColumn; }
    public String getOrderBy() { return orderBy; }
    public void setOrderBy(String orderBy) { this.orderBy = orderBy; }
    public String getJavadoc() { return javadoc; }
    public void setJavadoc(String javadoc) { this.javadoc = javadoc; }
    public boolean isInverse() { return inverse; }
    public void setInverse(boolean inverse) { this.inverse = inverse; }
    public boolean isInverseOwner() { return inverseOwner; }
    public void setInverseOwner(boolean inverseOwner) { this.inverseOwner = inverseOwner; }
    public boolean isDependent() { return dependent; }
    public void setDependent(boolean dependent) { this.dependent = dependent; }
    public boolean isResetForDelete() { return resetForDelete; }
    public void setResetForDelete(boolean resetForDelete) { this.resetForDelete = resetForDelete; }
    public EntityDef getOtherEntity() { return otherEntity; }
    public void setOtherEntity(EntityDef otherEntity) { this.otherEntity = otherEntity; }

    /** The relationship of the other entity that points back here, if it has one. */
    public RelationshipDef getOtherSide() {
        return otherEntity == null || attribute == null ? null : otherEntity.getRelationship(attribute);
    }

    public String getCollectionInterface() throws SemanticError {
        if (collectionType == null) return null;
        if (collectionType.endsWith("Set")) return "java.util.Set";
        if (collectionType.endsWith("List")) return "java.util.List";
        throw new SemanticError("unknown collection type " + collectionType + " of relationship " + name);
    }

    public boolean isSingleEnded() { return collectionType == null; }
    public boolean isCardinalityMany() { return collectionType != null; }

    public boolean isOne2One() {
        RelationshipDef otherSide = getOtherSide();
        return isSingleEnded() && otherSide != null && otherSide.isSingleEnded();
    }

    /** A single-ended relationship that is not mapped by the other side keeps the foreign key. */
    public boolean holdsForeignKey() {
        return isSingleEnded() && !inverse;
    }
}
