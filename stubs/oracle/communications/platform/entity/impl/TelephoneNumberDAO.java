// Stand-in for a generated business-interaction enabled entity class: a telephone number, a consumable resource,
// with the static history and visibility settings that BiCapabilityListener writes into each such class.
package oracle.communications.platform.entity.impl;

import oracle.communications.inventory.api.entity.BusinessInteractionItemVisibility;
import oracle.communications.inventory.api.entity.common.ConsumableResource;

public class TelephoneNumberDAO extends VersionedEntityDAO implements ConsumableResource {

    private static boolean keepHistory = true;
    protected static BusinessInteractionItemVisibility visibility = BusinessInteractionItemVisibility.SHOW;

    public static boolean isKeepHistory() {
        return keepHistory;
    }

    public static void setKeepHistory(boolean flag) {
        keepHistory = flag;
    }

    public static BusinessInteractionItemVisibility getVisibility() {
        return visibility;
    }

    public static void setVisibility(BusinessInteractionItemVisibility displayLevel) {
        visibility = displayLevel;
    }

    public TelephoneNumberVersionDAO makeVersionObject() {
        return new TelephoneNumberVersionDAO();
    }
}
