/*
 * Holds one dependant attribute's settings: its name, whether it is a collection, a weak reference
 * name, an activity flag and a list of transition definition names, each read and written through
 * a plain getter and setter pair.
 */
package oracle.communications.inventory.tools.persistence;

import java.util.ArrayList;

/**
 * Encapsulates information about attribute dependants such as child collection entities.
 *
 */
public class DependantDef {
	private String attributeName;
	private boolean collection;
	private String weakReference;
	private boolean useDependentObjectActivity;

	/**
	 * Has no default list, so the getter returns null until it is set. The setter keeps the
	 * caller's list itself, not a copy.
	 */
	private ArrayList<String> transitionDefNames;
	
	public String getAttributeName() {
		return attributeName;
	}
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}
	public boolean isCollection() {
		return collection;
	}
	public void setCollection(boolean collection) {
		this.collection = collection;
	}
	public ArrayList<String> getTransitionDefNames() {
		return transitionDefNames;
	}
	public void setTransitionDefNames(ArrayList<String> transitionDefNames) {
		this.transitionDefNames = transitionDefNames;
	}
	public String getWeakReference() {
		return weakReference;
	}
	public void setWeakReference(String weakReference) {
		this.weakReference = weakReference;
	}
	public boolean isUseDependentObjectActivity() {
		return useDependentObjectActivity;
	}
	public void setUseDependentObjectActivity(boolean useDependentObjectActivity) {
		this.useDependentObjectActivity = useDependentObjectActivity;
	}
}
