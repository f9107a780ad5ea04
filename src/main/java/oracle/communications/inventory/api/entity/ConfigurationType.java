/*
 * Configuration type; CONFIG is the only value defined.
 */
package oracle.communications.inventory.api.entity;

public enum ConfigurationType {
    CONFIG
}
