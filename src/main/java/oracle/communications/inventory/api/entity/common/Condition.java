/*
 * An interface with no members; implementing it adds only the type.
 */
package oracle.communications.inventory.api.entity.common;

public interface Condition {
}
