// Stand-in for the generated entity class EquipmentDAO: a plain bean on the in-memory platform, with the
// denormalized field that the runtime sets.
package oracle.communications.platform.entity.impl;

import oracle.communications.inventory.api.entity.Equipment;
import oracle.communications.inventory.api.entity.GeographicPlace;

public class EquipmentDAO extends RootEntityDAO implements Equipment {

    private GeographicPlace propertyLocation;
    protected String networkLocationCode;

    public GeographicPlace getPropertyLocation() { return propertyLocation; }
    public void setPropertyLocation(GeographicPlace propertyLocation) { this.propertyLocation = propertyLocation; }
    public String getNetworkLocationCode() { return networkLocationCode; }

    public void setNetworkLocationCode(String networkLocationCode) {
        this.networkLocationCode = networkLocationCode;
    }
}
