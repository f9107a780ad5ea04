/*
 * An InventoryConfigurationItem subtype that adds no methods of its own.
 */
package oracle.communications.inventory.api.entity;

import oracle.communications.inventory.api.entity.common.InventoryConfigurationItem;

public interface PlaceConfigurationItem extends InventoryConfigurationItem {
}
