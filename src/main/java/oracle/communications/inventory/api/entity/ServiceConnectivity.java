/*
 * A Connectivity subtype that adds nothing beyond the identifier.
 */
package oracle.communications.inventory.api.entity;

public interface ServiceConnectivity extends Connectivity {
}
