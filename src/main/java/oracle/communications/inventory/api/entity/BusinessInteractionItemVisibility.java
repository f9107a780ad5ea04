/*
 * Whether a business interaction item is shown or hidden.
 */
package oracle.communications.inventory.api.entity;

public enum BusinessInteractionItemVisibility {
    SHOW, HIDE
}
