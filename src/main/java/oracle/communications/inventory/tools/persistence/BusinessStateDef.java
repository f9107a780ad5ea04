/*
 * Holds the settings of one business state on top of what ObjectStateDef carries: its enum type,
 * its name, and whether a characteristic drives it, with the name of that characteristic's spec,
 * all set and read through plain accessors.
 */
package oracle.communications.inventory.tools.persistence;

import oracle.communications.tools.entityc.EnumDef;

/**
 * Encapsulates information about a business state: its enum type, its name,
 * and whether it is driven by a characteristic.
 *
 */
public class BusinessStateDef extends ObjectStateDef {
	private EnumDef stateEnumType;
	/**
	 * Nothing here ties this flag to charSpecName, so callers that set one must keep the other
	 * consistent.
	 */
	private boolean byCharacteristic;
	private String charSpecName;
	private String stateName;
	
	public boolean isByCharacteristic() {
		return byCharacteristic;
	}

	public void setByCharacteristic(boolean byCharacteristic) {
		this.byCharacteristic = byCharacteristic;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public EnumDef getStateEnumType() {
		return stateEnumType;
	}

	public void setStateEnumType(EnumDef stateEnumType) {
		this.stateEnumType = stateEnumType;
	}

	public String getCharSpecName() {
		return charSpecName;
	}

	public void setCharSpecName(String charSpecName) {
		this.charSpecName = charSpecName;
	}

}
