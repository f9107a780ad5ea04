// Stand-in for the generated entity class BusinessInteractionDAO: a plain bean on the in-memory platform.
package oracle.communications.platform.entity.impl;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import oracle.communications.inventory.api.Activity;
import oracle.communications.inventory.api.ObjectState;
import oracle.communications.inventory.api.TimePeriod;
import oracle.communications.inventory.api.entity.BusinessInteraction;
import oracle.communications.inventory.api.entity.BusinessInteractionChar;
import oracle.communications.inventory.api.entity.BusinessInteractionState;
import oracle.communications.platform.persistence.AdminStateEnum;

public class BusinessInteractionDAO extends RootEntityDAO implements BusinessInteraction {

    private Date effDate;
    private TimePeriod validFor;
    private Activity activity = Activity.CREATE;
    private ObjectState objectState = ObjectState.ACTIVE;
    private BusinessInteractionState adminState = BusinessInteractionState.CREATED;
    private final Set<BusinessInteractionChar> characteristics = new HashSet<>();

    public Date getEffDate() { return effDate; }
    public void setEffDate(Date effDate) { this.effDate = effDate; }
    public TimePeriod getValidFor() { return validFor; }
    public void setValidFor(TimePeriod validFor) { this.validFor = validFor; }
    public Activity getActivity() { return activity; }
    public void setActivity(Activity activity) { this.activity = activity; }
    public ObjectState getObjectState() { return objectState; }
    public void setObjectState(ObjectState objectState) { this.objectState = objectState; }
    public BusinessInteractionState getAdminState() { return adminState; }
    public void setAdminState(AdminStateEnum adminState) { this.adminState = (BusinessInteractionState) adminState; }
    public Set<BusinessInteractionChar> getCharacteristics() { return characteristics; }
}
