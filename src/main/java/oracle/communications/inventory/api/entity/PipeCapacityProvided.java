/*
 * Has no methods; implementing it only adds this type.
 */
package oracle.communications.inventory.api.entity;

public interface PipeCapacityProvided {
}
