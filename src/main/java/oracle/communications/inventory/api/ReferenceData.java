/*
 * Immutable pair of the reference class and referenced attribute name for a reference-enabled
 * entity type, read back through its two getters.
 */
package oracle.communications.inventory.api;

/** What the type registry knows of a reference-enabled entity type. */
public class ReferenceData {

    private final Class referenceClass;
    private final String referencedAttribute;

    public ReferenceData(String attribute, Class referenceClass, String referencedAttribute) {
        this.referenceClass = referenceClass;
        this.referencedAttribute = referencedAttribute;
    }

    public Class getReferenceClass() {
        return referenceClass;
    }

    public String getReferencedAttribute() {
        return referencedAttribute;
    }
}
