package oracle.communications.inventory.tools.persistence;

import java.util.HashSet;

//Class to hold State information for all states
public class StateDef {
	//fromValues holds set of 'from' states
	private HashSet<String> fromValues  = new HashSet<String>();
	//toValue holds the endState
	private String toValue;
	
	public HashSet<String> getFromValues() {
		return fromValues;
	}
	public void setFromValues(HashSet<String> fromValues) {
		this.fromValues = fromValues;
	}
	public String getToValue() {
		return toValue;
	}
	public void setToValue(String toValue) {
		this.toValue = toValue;
	}
}
