/*
 * The four actions a business interaction item can record against its target.
 */
package oracle.communications.inventory.api.entity;

public enum BusinessInteractionItemAction {
    ADD, DELETE, CHANGE, ASSOC_TO_CONFIG
}
