/*
 * Has no methods; implementing it only gives a class this type.
 */
package oracle.communications.inventory.api.entity;

public interface PlaceRel {
}
