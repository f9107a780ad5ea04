// Stand-in for the generated entity class PhysicalDeviceDAO: a plain bean on the in-memory platform, with the
// denormalized field that the runtime sets.
package oracle.communications.platform.entity.impl;

import oracle.communications.inventory.api.entity.PhysicalDevice;
import oracle.communications.inventory.api.entity.GeographicPlace;
import oracle.communications.inventory.api.entity.Specification;
import oracle.communications.platform.persistence.impl.PersistentImpl;

public class PhysicalDeviceDAO extends PersistentImpl implements PhysicalDevice {

    private String id;
    private String name;
    private String description;
    private Specification specification;
    private GeographicPlace propertyLocation;
    protected String networkLocationCode;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getDisplayInfo() { return name + " (" + id + ")"; }
    public Specification getSpecification() { return specification; }
    public void setSpecification(Specification specification) { this.specification = specification; }
    public GeographicPlace getPropertyLocation() { return propertyLocation; }
    public void setPropertyLocation(GeographicPlace propertyLocation) { this.propertyLocation = propertyLocation; }
    public String getNetworkLocationCode() { return networkLocationCode; }

    public void setNetworkLocationCode(String networkLocationCode) {
        this.networkLocationCode = networkLocationCode;
    }
}
