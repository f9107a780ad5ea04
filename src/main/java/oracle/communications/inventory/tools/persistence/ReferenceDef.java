/*
 * Describes one reference: the attribute holding it, the class it points to, and the attribute in
 * that class being referenced.
 */
package oracle.communications.inventory.tools.persistence;

public class ReferenceDef {
	private String attributeName;
	private String referenceClass;
	/**
	 * Has no setter, so it can be given only through the constructor.
	 */
	private String referencedAttribute;
	
	public ReferenceDef(String attributeName, String referenceClass, String referencedAttribute) {
		this.attributeName = attributeName;
		this.referenceClass = referenceClass;
		this.referencedAttribute = referencedAttribute;
	}
	
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}
	
	public String getAttributeName() {
		return attributeName;
	}
	
	public void setReferenceClass(String referenceClass) {
		this.referenceClass = referenceClass;
	}
	
	public String getReferenceClass() {
		return referenceClass;
	}
	
	public String getReferencedAttribute() {
		return referencedAttribute;
	}

}
