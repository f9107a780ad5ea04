/*
 * Enum type that declares no constants; a variable of it can only hold null.
 */
package oracle.communications.inventory.api.entity;

public enum ConfigurationAction {
}
