/*
 * Returns the fully qualified name of the inventory finder implementation class as a plain string,
 * without loading or checking it.
 */
package oracle.communications.inventory.tools.persistence;

import oracle.communications.tools.entityc.CapabilityBaseListener;

/* 
 * Supplies the inventory finder implementation class.
 */
public class FinderCapabilityListener extends CapabilityBaseListener {

    public String pluginFinderImplementation() {

        return "oracle.communications.inventory.api.framework.persistence.impl.InventoryFinderImpl";
    }

}
