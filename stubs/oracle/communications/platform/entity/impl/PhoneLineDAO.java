// Stand-in for a generated business-interaction enabled entity class: a phone line, a consumer of resources,
// with extension lines (a relationship the type registry marks dependent) and the static history and visibility
// settings that BiCapabilityListener writes into each such class.
package oracle.communications.platform.entity.impl;

import java.util.HashSet;
import java.util.Set;

import oracle.communications.inventory.api.entity.BusinessInteractionItemVisibility;
import oracle.communications.inventory.api.entity.common.EntityConsumer;

public class PhoneLineDAO extends VersionedEntityDAO implements EntityConsumer {

    private static boolean keepHistory = false;
    protected static BusinessInteractionItemVisibility visibility = BusinessInteractionItemVisibility.SHOW;

    private final Set<PhoneLineDAO> extensions = new HashSet<>();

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

    public Set<PhoneLineDAO> getExtensions() {
        return extensions;
    }

    public PhoneLineVersionDAO makeVersionObject() {
        return new PhoneLineVersionDAO();
    }
}
