/*
 * Has no members, so implementing it only tags a class as row-lock enabled.
 */
package oracle.communications.inventory.api.entity.common;

public interface RowLockEnabled {
    // marker interface
}
