/*
 * Persistent entity type that adds no methods of its own.
 */
package oracle.communications.inventory.api.entity;

import oracle.communications.platform.persistence.Persistent;

public interface InventoryRole extends Persistent {
}
