// Stand-in for the generated entity class LogicalDeviceDAO: a plain bean on the in-memory platform, with the
// denormalized field that the runtime sets and the characteristic values that the extended characteristic tables hold.
package oracle.communications.platform.entity.impl;

import java.util.HashSet;
import java.util.Set;

import oracle.communications.inventory.api.entity.GeographicPlace;
import oracle.communications.inventory.api.entity.LogicalDevice;
import oracle.communications.inventory.api.entity.common.CharacteristicExtensible;

public class LogicalDeviceDAO extends RootEntityDAO implements LogicalDevice, CharacteristicExtensible<LogicalDeviceCharacteristicDAO> {

    private String deviceIdentifier;
    private String deviceIdentifierSuffixNbr;
    private GeographicPlace propertyLocation;
    private final Set<LogicalDeviceCharacteristicDAO> characteristics = new HashSet<>();
    protected String networkLocationEntityCode;

    public String getDeviceIdentifier() { return deviceIdentifier; }
    public void setDeviceIdentifier(String deviceIdentifier) { this.deviceIdentifier = deviceIdentifier; }
    public String getDeviceIdentifierSuffixNbr() { return deviceIdentifierSuffixNbr; }
    public void setDeviceIdentifierSuffixNbr(String suffixNbr) { this.deviceIdentifierSuffixNbr = suffixNbr; }
    public GeographicPlace getPropertyLocation() { return propertyLocation; }
    public void setPropertyLocation(GeographicPlace propertyLocation) { this.propertyLocation = propertyLocation; }
    public Set<LogicalDeviceCharacteristicDAO> getCharacteristics() { return characteristics; }
    public String getNetworkLocationEntityCode() { return networkLocationEntityCode; }

    public void setNetworkLocationEntityCode(String networkLocationEntityCode) {
        this.networkLocationEntityCode = networkLocationEntityCode;
    }
}
