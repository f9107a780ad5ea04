// Stand-in for the generated entity class IPAddressAssignmentDAO: the assignment of an IP address to a
// configuration item, a plain lifecycle-managed bean on the in-memory platform.
package oracle.communications.platform.entity.impl;

import oracle.communications.inventory.api.Activity;
import oracle.communications.inventory.api.ObjectState;
import oracle.communications.inventory.api.TimePeriod;
import oracle.communications.inventory.api.entity.AssignmentState;
import oracle.communications.inventory.api.entity.IPAddressAssignment;
import oracle.communications.inventory.api.entity.common.ConsumableResource;
import oracle.communications.platform.persistence.AdminStateEnum;
import oracle.communications.platform.persistence.impl.PersistentImpl;

public class IPAddressAssignmentDAO extends PersistentImpl implements IPAddressAssignment {

    private ConsumableResource resource;
    private Activity activity = Activity.CREATE;
    private ObjectState objectState = ObjectState.ACTIVE;
    private AssignmentState adminState = AssignmentState.ASSIGNED;
    private TimePeriod validFor;

    public ConsumableResource getResource() { return resource; }
    public void setResource(ConsumableResource resource) { this.resource = resource; }
    public Activity getActivity() { return activity; }
    public void setActivity(Activity activity) { this.activity = activity; }
    public ObjectState getObjectState() { return objectState; }
    public void setObjectState(ObjectState objectState) { this.objectState = objectState; }
    public AssignmentState getAdminState() { return adminState; }
    public void setAdminState(AdminStateEnum adminState) { this.adminState = (AssignmentState) adminState; }
    public TimePeriod getValidFor() { return validFor; }
    public void setValidFor(TimePeriod validFor) { this.validFor = validFor; }
}
