// Stand-in for the persistence platform's AttributeMetadata: one relationship attribute of an entity.
package oracle.communications.platform.persistence;

public class AttributeMetadata {

    private final String name;
    private final Class elementType;
    private final boolean dependent;

    public AttributeMetadata(String name, Class elementType, boolean dependent) {
        this.name = name;
        this.elementType = elementType;
        this.dependent = dependent;
    }

    public String getName() {
        return name;
    }

    /** The element type of a collection attribute, null for a single-valued one. */
    public Class getElementType() {
        return elementType;
    }

    public boolean isDependent() {
        return dependent;
    }
}
