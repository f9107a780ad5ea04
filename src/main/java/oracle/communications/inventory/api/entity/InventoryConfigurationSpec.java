/*
 * A Specification subtype that adds nothing beyond the name.
 */
package oracle.communications.inventory.api.entity;

public interface InventoryConfigurationSpec extends Specification {
}
