package oracle.communications.inventory.api.framework.persistence;

import oracle.communications.platform.persistence.Finder;

/** The inventory's finder. */
public class InventoryFinder extends Finder {

    /** Finding here is never extended by the business interaction context, so there is nothing to switch. */
    public void setExtendForContext(boolean extendForContext) {
    }

    public long findTotalCounts() {
        return findMatches().size();
    }
}
