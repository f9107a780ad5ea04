/*
 * Root entity type that an Assignment can return as its resource.
 */
package oracle.communications.inventory.api.entity.common;

public interface ConsumableResource extends RootEntity {
}
