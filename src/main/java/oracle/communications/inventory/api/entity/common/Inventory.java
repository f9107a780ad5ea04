/*
 * Marker type for inventory root entities; it adds nothing to RootEntity.
 */
package oracle.communications.inventory.api.entity.common;

public interface Inventory extends RootEntity {

}
