// Stand-in for the persistence platform's RelationshipData: one relationship of an entity class
// (for a collection, the attribute type is the element type).
package oracle.communications.platform.persistence;

public class RelationshipData {

    private final String attributeName;
    private final Class attributeType;
    private final boolean dependent;

    public RelationshipData(String attributeName, Class attributeType, boolean dependent) {
        this.attributeName = attributeName;
        this.attributeType = attributeType;
        this.dependent = dependent;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public Class getAttributeType() {
        return attributeType;
    }

    public boolean isDependent() {
        return dependent;
    }
}
