// Stand-in for the generated base of versioned, life-cycle-managed entity classes (here parts and assemblies):
// a plain bean whose versions are kept one per business interaction.
package oracle.communications.platform.entity.impl;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import oracle.communications.inventory.api.Activity;
import oracle.communications.inventory.api.LifeCycleManaged;
import oracle.communications.inventory.api.ObjectState;
import oracle.communications.inventory.api.TimePeriod;
import oracle.communications.inventory.api.Version;
import oracle.communications.inventory.api.Versioned;
import oracle.communications.inventory.api.entity.BusinessInteraction;
import oracle.communications.inventory.api.framework.security.UserEnvironmentFactory;
import oracle.communications.platform.persistence.AdminStateEnum;
import oracle.communications.platform.persistence.Persistent;
import oracle.communications.platform.persistence.impl.PersistentImpl;

public abstract class PartBaseDAO extends PersistentImpl implements LifeCycleManaged, Versioned {

    private final String name;
    private Activity activity;
    private ObjectState objectState;
    private AdminStateEnum adminState;
    private TimePeriod validFor;
    private boolean ignoreVersion;
    private final Set<Version> versions = new HashSet<>();

    protected PartBaseDAO(String name, ObjectState objectState) {
        this.name = name;
        this.objectState = objectState;
    }

    public Activity getActivity() { return activity; }
    public void setActivity(Activity activity) { this.activity = activity; }
    public ObjectState getObjectState() { return objectState; }
    public AdminStateEnum getAdminState() { return adminState; }
    public void setAdminState(AdminStateEnum adminState) { this.adminState = adminState; }
    public TimePeriod getValidFor() { return validFor; }
    public void setValidFor(TimePeriod validFor) { this.validFor = validFor; }
    public boolean isIgnoreVersion() { return ignoreVersion; }
    public void setIgnoreVersion(boolean ignoreVersion) { this.ignoreVersion = ignoreVersion; }
    public Set getVersions() { return versions; }

    /** The version of the current business interaction, null if there is none or no version of it. */
    public Version getVersionObject() {
        return getVersionObject(false);
    }

    public Version getVersionObject(boolean returnDeleted) {
        BusinessInteraction bi = UserEnvironmentFactory.getBusinessInteraction();
        if (bi != null)
            for (Version version : versions)
                if (bi.getOid().equals(version.getBusinessInteraction().getOid()) && (returnDeleted || !((Persistent) version).isDeleted()))
                    return version;
        return null;
    }

    public void setVersionObject(Version version) {
        versions.add(version);
    }

    /** A new version of this entity in the current business interaction. */
    public Version makeVersionObject() {
        Version version = newVersion();
        version.setMasterVersion(this);
        version.setBusinessInteraction(UserEnvironmentFactory.getBusinessInteraction());
        setVersionObject(version);
        return version;
    }

    protected abstract Version newVersion();

    public void copyToVersionObject(Version version) { throw new UnsupportedOperationException("copyToVersionObject"); }
    public void copyToVersionedObject(Versioned versioned) { throw new UnsupportedOperationException("copyToVersionedObject"); }
    public void setCreatedObjectsForVersioning(Collection objects) { throw new UnsupportedOperationException("setCreatedObjectsForVersioning"); }
    public void setUpdatedObjectsForVersioning(Collection objects) { throw new UnsupportedOperationException("setUpdatedObjectsForVersioning"); }
    public void setDeletedObjectsForVersioning(Collection objects) { throw new UnsupportedOperationException("setDeletedObjectsForVersioning"); }

    public String toString() {
        return name;
    }
}
