/*
 * Inventory admin state; PENDING_INSTALL is the only value defined.
 */
package oracle.communications.inventory.api.entity;

import oracle.communications.platform.persistence.AdminStateEnum;

public enum InventoryState implements AdminStateEnum {
    PENDING_INSTALL
}
