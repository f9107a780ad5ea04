package oracle.communications.inventory.tools.persistence;

//Class to hold the state of an entity under a business interaction of a given specification
public class BusinessInteractionStateDef extends StateDef {
	//specName holds the business interaction specification name, null for any
	private String specName;
	//parent holds the object or business state this state belongs to
	private ObjectStateDef parent;

	public String getSpecName() {
		return specName;
	}
	public void setSpecName(String specName) {
		this.specName = specName;
	}
	public ObjectStateDef getParent() {
		return parent;
	}
	public void setParent(ObjectStateDef parent) {
		this.parent = parent;
	}
}
