// Stand-in for the generated entity class LogicalDeviceDAO: a plain bean on the in-memory platform, with the
// denormalized field that the runtime sets and the characteristic values that the extended characteristic tables hold.
package oracle.communications.platform.entity.impl;

import java.util.HashSet;
import java.util.Set;

import oracle.communications.inventory.api.entity.GeographicPlace;
import oracle.communications.inventory.api.entity.LogicalDevice;
import oracle.communications.inventory.api.entity.Specification;
import oracle.communications.inventory.api.entity.common.CharacteristicExtensible;
import oracle.communications.platform.persistence.impl.PersistentImpl;

public class LogicalDeviceDAO extends PersistentImpl implements LogicalDevice, CharacteristicExtensible<LogicalDeviceCharacteristicDAO> {

    private String id;
    private String name;
    private String description;
    private String deviceIdentifier;
    private String deviceIdentifierSuffixNbr;
    private Specification specification;
    private GeographicPlace propertyLocation;
    private final Set<LogicalDeviceCharacteristicDAO> characteristics = new HashSet<>();
    protected String networkLocationEntityCode;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getDisplayInfo() { return name + " (" + id + ")"; }
    public String getDeviceIdentifier() { return deviceIdentifier; }
    public void setDeviceIdentifier(String deviceIdentifier) { this.deviceIdentifier = deviceIdentifier; }
    public String getDeviceIdentifierSuffixNbr() { return deviceIdentifierSuffixNbr; }
    public void setDeviceIdentifierSuffixNbr(String suffixNbr) { this.deviceIdentifierSuffixNbr = suffixNbr; }
    public Specification getSpecification() { return specification; }
    public void setSpecification(Specification specification) { this.specification = specification; }
    public GeographicPlace getPropertyLocation() { return propertyLocation; }
    public void setPropertyLocation(GeographicPlace propertyLocation) { this.propertyLocation = propertyLocation; }
    public Set<LogicalDeviceCharacteristicDAO> getCharacteristics() { return characteristics; }
    public String getNetworkLocationEntityCode() { return networkLocationEntityCode; }

    public void setNetworkLocationEntityCode(String networkLocationEntityCode) {
        this.networkLocationEntityCode = networkLocationEntityCode;
    }
}
