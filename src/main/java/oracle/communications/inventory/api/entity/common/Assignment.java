/*
 * Life-cycle-managed persistent link to the consumable resource it uses, with its admin state
 * narrowed to AssignmentState.
 */
package oracle.communications.inventory.api.entity.common;

import oracle.communications.inventory.api.LifeCycleManaged;
import oracle.communications.inventory.api.entity.AssignmentState;
import oracle.communications.platform.persistence.Persistent;

public interface Assignment extends Persistent, LifeCycleManaged {

    public ConsumableResource getResource();

    public AssignmentState getAdminState();
}
