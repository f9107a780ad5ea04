// Stand-in for the persistence platform's PersistentImpl: adds the dirty attributes of an entity.
package oracle.communications.platform.persistence.impl;

import java.util.Set;

import oracle.communications.platform.persistence.Persistent;

public class PersistentImpl extends PersistentBaseImpl {

    public Set<String> getDirtyAttributeNames(Persistent entity) {
        return PersistenceManagerBean.dirtyAttributeNames(entity);
    }
}
