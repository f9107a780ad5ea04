/*
 * Admin states of a business interaction: created, in progress, completed.
 */
package oracle.communications.inventory.api.entity;

import oracle.communications.platform.persistence.AdminStateEnum;

public enum BusinessInteractionState implements AdminStateEnum {
    CREATED, IN_PROGRESS, COMPLETED
}
