// Stand-in for the persistence platform's PersistenceManager: dirty checks of stored entities.
package oracle.communications.platform.persistence;

public interface PersistenceManager {

    public boolean isDirty(Persistent entity, String attribute);
}
