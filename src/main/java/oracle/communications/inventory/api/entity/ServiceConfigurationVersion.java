/*
 * An InventoryConfigurationVersion subtype that adds no methods of its own.
 */
package oracle.communications.inventory.api.entity;

import oracle.communications.inventory.api.entity.common.InventoryConfigurationVersion;

public interface ServiceConfigurationVersion extends InventoryConfigurationVersion {
}
