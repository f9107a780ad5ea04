// Stand-in for the generated entity class EquipmentDAO: the base of Equipment beans on the in-memory platform,
// with the denormalized field that the runtime sets.
package oracle.communications.platform.entity.impl;

import oracle.communications.inventory.api.entity.Equipment;
import oracle.communications.platform.persistence.impl.PersistentImpl;

public abstract class EquipmentDAO extends PersistentImpl implements Equipment {

    protected String networkLocationCode;

    public void setNetworkLocationCode(String networkLocationCode) {
        this.networkLocationCode = networkLocationCode;
    }
}
