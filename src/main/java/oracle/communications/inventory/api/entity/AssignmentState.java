/*
 * Admin states of an assignment: assigned, or pending unassign.
 */
package oracle.communications.inventory.api.entity;

import oracle.communications.platform.persistence.AdminStateEnum;

public enum AssignmentState implements AdminStateEnum {
    ASSIGNED, PENDING_UNASSIGN
}
