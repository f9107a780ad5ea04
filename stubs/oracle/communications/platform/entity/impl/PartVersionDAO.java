// Stand-in for a generated version class: the state of a part in one business interaction.
package oracle.communications.platform.entity.impl;

import oracle.communications.inventory.api.Activity;
import oracle.communications.inventory.api.LifeCycleManaged;
import oracle.communications.inventory.api.ObjectState;
import oracle.communications.inventory.api.TimePeriod;
import oracle.communications.inventory.api.Version;
import oracle.communications.inventory.api.Versioned;
import oracle.communications.platform.persistence.AdminStateEnum;
import oracle.communications.platform.persistence.Persistent;
import oracle.communications.platform.persistence.impl.PersistentImpl;

public class PartVersionDAO extends PersistentImpl implements Version, LifeCycleManaged {

    private Versioned masterVersion;
    private Persistent businessInteraction;
    private Activity activity;
    private ObjectState objectState;
    private AdminStateEnum adminState;
    private TimePeriod validFor;

    public Versioned getMasterVersion() { return masterVersion; }
    public void setMasterVersion(Versioned masterVersion) { this.masterVersion = masterVersion; }
    public Persistent getBusinessInteraction() { return businessInteraction; }
    public void setBusinessInteraction(Persistent businessInteraction) { this.businessInteraction = businessInteraction; }
    public Activity getActivity() { return activity; }
    public void setActivity(Activity activity) { this.activity = activity; }
    public ObjectState getObjectState() { return objectState; }
    public AdminStateEnum getAdminState() { return adminState; }
    public void setAdminState(AdminStateEnum adminState) { this.adminState = adminState; }
    public TimePeriod getValidFor() { return validFor; }
    public void setValidFor(TimePeriod validFor) { this.validFor = validFor; }
}
