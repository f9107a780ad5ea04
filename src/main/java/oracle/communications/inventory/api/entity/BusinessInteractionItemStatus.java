/*
 * Business interaction item status; IN_PROGRESS is the only value defined.
 */
package oracle.communications.inventory.api.entity;

public enum BusinessInteractionItemStatus {
    IN_PROGRESS
}
