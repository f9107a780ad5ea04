/*
 * Contract for an entity kept in versions. It makes, returns and sets its Version object, copies
 * state to a version or another versioned entity, takes the created, updated and deleted objects,
 * and carries an ignore-version flag.
 */
package oracle.communications.inventory.api;

import java.util.Collection;
import java.util.Set;

public interface Versioned {

    public boolean isIgnoreVersion();

    public void setIgnoreVersion(boolean ignoreVersion);

    public Version getVersionObject();

    public Version getVersionObject(boolean returnDeleted);

    public void setVersionObject(Version version);

    public Version makeVersionObject();

    public void copyToVersionObject(Version version);

    public void copyToVersionedObject(Versioned versioned);

    public void setCreatedObjectsForVersioning(Collection objects);

    public void setUpdatedObjectsForVersioning(Collection objects);

    public void setDeletedObjectsForVersioning(Collection objects);

    public Set getVersions();
}
