// Stand-in for the code that the entity compiler's VersionGenerator writes into each version class: the copy of the
// master's attributes made in a business interaction, with its own lifecycle.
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

public abstract class EntityVersionDAO extends PersistentImpl implements Version, LifeCycleManaged {

    private String id;
    private String name;
    private String description;
    private Activity activity;
    private ObjectState objectState;
    private AdminStateEnum adminState;
    private TimePeriod validFor;
    private Versioned masterVersion;
    private Persistent businessInteraction;

    void copyFrom(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public Activity getActivity() { return activity; }
    public void setActivity(Activity activity) { this.activity = activity; }
    public ObjectState getObjectState() { return objectState; }
    public void setObjectState(ObjectState objectState) { this.objectState = objectState; }
    public AdminStateEnum getAdminState() { return adminState; }
    public void setAdminState(AdminStateEnum adminState) { this.adminState = adminState; }
    public TimePeriod getValidFor() { return validFor; }
    public void setValidFor(TimePeriod validFor) { this.validFor = validFor; }
    public Versioned getMasterVersion() { return masterVersion; }
    public Persistent getBusinessInteraction() { return businessInteraction; }
    public void setBusinessInteraction(Persistent businessInteraction) { this.businessInteraction = businessInteraction; }

    /** Sets the master and adds this version to its versions. */
    public void setMasterVersion(Versioned masterVersion) {
        this.masterVersion = masterVersion;
        masterVersion.getVersions().add(this);
    }
}
