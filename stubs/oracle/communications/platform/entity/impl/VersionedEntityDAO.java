// Stand-in for the master code that the entity compiler's MasterGenerator writes into each business-interaction
// enabled entity class: root entity and lifecycle attributes, the versions kept per business interaction, and the
// objects the versioning hands to the flush. The static keepHistory/visibility go in each entity class, as written.
package oracle.communications.platform.entity.impl;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import oracle.communications.inventory.api.Activity;
import oracle.communications.inventory.api.BusinessInteractionEnabled;
import oracle.communications.inventory.api.LifeCycleManaged;
import oracle.communications.inventory.api.ObjectState;
import oracle.communications.inventory.api.TimePeriod;
import oracle.communications.inventory.api.Version;
import oracle.communications.inventory.api.Versioned;
import oracle.communications.inventory.api.entity.BusinessInteraction;
import oracle.communications.inventory.api.framework.security.UserEnvironmentFactory;
import oracle.communications.platform.persistence.AdminStateEnum;

public abstract class VersionedEntityDAO extends RootEntityDAO implements LifeCycleManaged, Versioned, BusinessInteractionEnabled {

    private Activity activity;
    private ObjectState objectState;
    private AdminStateEnum adminState;
    private TimePeriod validFor;
    private final Set<Version> versions = new HashSet<>();
    protected transient boolean ignoreVersion = false;
    protected transient Collection createdObjectsForVersioning = null;
    protected transient Collection updatedObjectsForVersioning = null;
    protected transient Collection deletedObjectsForVersioning = null;
    protected transient Boolean isForTransfer = false;

    public Activity getActivity() { return activity; }
    public void setActivity(Activity activity) { this.activity = activity; }
    public ObjectState getObjectState() { return objectState; }
    public void setObjectState(ObjectState objectState) { this.objectState = objectState; }
    public AdminStateEnum getAdminState() { return adminState; }
    public void setAdminState(AdminStateEnum adminState) { this.adminState = adminState; }
    public TimePeriod getValidFor() { return validFor; }
    public void setValidFor(TimePeriod validFor) { this.validFor = validFor; }
    public Set getVersions() { return versions; }
    public boolean isIgnoreVersion() { return ignoreVersion; }
    public void setIgnoreVersion(boolean ignoreVersion) { this.ignoreVersion = ignoreVersion; }
    public Collection getCreatedObjectsForVersioning() { return createdObjectsForVersioning; }
    public void setCreatedObjectsForVersioning(Collection objects) { createdObjectsForVersioning = objects; }
    public Collection getUpdatedObjectsForVersioning() { return updatedObjectsForVersioning; }
    public void setUpdatedObjectsForVersioning(Collection objects) { updatedObjectsForVersioning = objects; }
    public Collection getDeletedObjectsForVersioning() { return deletedObjectsForVersioning; }
    public void setDeletedObjectsForVersioning(Collection objects) { deletedObjectsForVersioning = objects; }
    public void setIsForTransfer(Boolean isForTransfer) { this.isForTransfer = isForTransfer; }
    public Boolean isForTransfer() { return isForTransfer; }

    public Version getVersionObject() {
        return getVersionObject(false);
    }

    /** The version of the current business interaction, null without one. */
    public Version getVersionObject(boolean returnDeleted) {
        BusinessInteraction bi = UserEnvironmentFactory.getBusinessInteraction();
        for (Version v : versions)
            if (bi != null && v.getBusinessInteraction() != null && v.getBusinessInteraction().getOid().equals(bi.getOid())
                    && (returnDeleted || !((EntityVersionDAO) v).isDeleted()))
                return v;
        return null;
    }

    /** Nothing to keep: the version is found among the versions by the current business interaction. */
    public void setVersionObject(Version version) {
    }

    public void copyToVersionObject(Version version) {
        ((EntityVersionDAO) version).copyFrom(getId(), getName(), getDescription());
    }

    public void copyToVersionedObject(Versioned versioned) {
        VersionedEntityDAO master = (VersionedEntityDAO) versioned;
        master.setId(getId());
        master.setName(getName());
        master.setDescription(getDescription());
        master.setAdminState(getAdminState());
    }
}
