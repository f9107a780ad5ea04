// Stand-in for the generated entity class PhysicalDeviceDAO: the base of PhysicalDevice beans on the in-memory platform,
// with the denormalized field that the runtime sets.
package oracle.communications.platform.entity.impl;

import oracle.communications.inventory.api.entity.PhysicalDevice;
import oracle.communications.platform.persistence.impl.PersistentImpl;

public abstract class PhysicalDeviceDAO extends PersistentImpl implements PhysicalDevice {

    protected String networkLocationCode;

    public void setNetworkLocationCode(String networkLocationCode) {
        this.networkLocationCode = networkLocationCode;
    }
}
