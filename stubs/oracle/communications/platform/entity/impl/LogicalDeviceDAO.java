// Stand-in for the generated entity class LogicalDeviceDAO: the base of LogicalDevice beans on the in-memory platform,
// with the denormalized field that the runtime sets.
package oracle.communications.platform.entity.impl;

import oracle.communications.inventory.api.entity.LogicalDevice;
import oracle.communications.platform.persistence.impl.PersistentImpl;

public abstract class LogicalDeviceDAO extends PersistentImpl implements LogicalDevice {

    protected String networkLocationEntityCode;

    public void setNetworkLocationEntityCode(String networkLocationEntityCode) {
        this.networkLocationEntityCode = networkLocationEntityCode;
    }
}
