/*
 * Holds one configuration's settings as plain mutable fields: the names of its version, item and
 * item characteristic classes, an assignment list, a spec-required flag and a collection of
 * subclass names. Only the subclass collection is created on demand, so its getter never returns
 * null.
 */
package oracle.communications.inventory.tools.persistence;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Encapsulates configuration information: the version, item and item
 * characteristic classes, assignments and configuration enabled subclasses.
 *
 */
public class ConfigurationDef {
	private String attributeName;
	private String versionClass;
	private String itemClass;
	private String itemCharacteristicClass;
	/**
	 * Stays null until it is read or set; the getter fills it in.
	 */
	private Collection<String> configurationEnabledSubclasses =  null;

	/**
	 * Has no lazy default, so its getter returns null until it is set.
	 */
	private ArrayList<String> assignmentList;
	private boolean specRequired;

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getVersionClass() {
		return versionClass;
	}

	public void setVersionClass(String versionClass) {
		this.versionClass = versionClass;
	}

	public String getItemClass() {
		return itemClass;
	}

	public void setItemClass(String itemClass) {
		this.itemClass = itemClass;
	}

	public ArrayList<String> getAssignmentList() {
		return assignmentList;
	}

	public void setAssignmentList(ArrayList<String> assignmentList) {
		this.assignmentList = assignmentList;
	}

	public boolean getSpecRequired() {
		return specRequired;
	}

	public void setSpecRequired(boolean specRequired) {
		this.specRequired = specRequired;
	}

	public String getItemCharacteristicClass() {
		return itemCharacteristicClass;
	}

	public void setItemCharacteristicClass(String itemCharacteristicClass) {
		this.itemCharacteristicClass = itemCharacteristicClass;
	}

	/**
	 * On first read, an empty ArrayList is created and kept. Later reads return that same
	 * instance, so items added through it persist. Passing null to the setter makes the next read
	 * create a fresh list.
	 */
	public Collection<String> getConfigurationEnabledSubclasses() {
        if (configurationEnabledSubclasses == null) {
        	configurationEnabledSubclasses = new ArrayList<String>();
        }
		return configurationEnabledSubclasses;
	}

	public void setConfigurationEnabledSubclasses(Collection<String> configurationEnabledSubclasses) {
		this.configurationEnabledSubclasses = configurationEnabledSubclasses;
	}
	
}
