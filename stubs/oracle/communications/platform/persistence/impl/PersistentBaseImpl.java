// Stand-in for the persistence platform's PersistentBaseImpl: the base of the entity classes, working
// on the in-memory PersistenceManagerBean.
package oracle.communications.platform.persistence.impl;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicLong;

import javax.persistence.EntityManager;

import oracle.communications.platform.persistence.EntityMetadata;
import oracle.communications.platform.persistence.Persistent;

public class PersistentBaseImpl implements Persistent, Cloneable {

    private static final AtomicLong lastOid = new AtomicLong();

    private final String oid = getClass().getSimpleName() + "-" + lastOid.incrementAndGet();
    long entityId;
    boolean deleted;

    public String getOid() {
        return oid;
    }

    public long getEntityId() {
        return entityId;
    }

    public Class getEntityType() {
        return TypeRegistryBean.getInstance().interfaceFor(getClass());
    }

    public boolean isNew() {
        return entityId == 0;
    }

    public boolean isPersistent() {
        return entityId != 0 && !deleted;
    }

    public boolean isTransient() {
        return !isPersistent();
    }

    public boolean isDeleted() {
        return deleted;
    }

    /** The stored instance of this entity, or this one if it is not stored. */
    public Persistent connect() {
        Persistent p = PersistenceManagerBean.find(oid);
        return p == null ? this : p;
    }

    public Persistent connect(Persistent entity) {
        return entity.connect();
    }

    /** A copy of the entity as it is stored, outside the current changes. */
    public Persistent findNonManagedEntity(Persistent entity) {
        return PersistenceManagerBean.findStoredState(entity);
    }

    /** An EntityManager serving persist and remove on the in-memory store. */
    public EntityManager getPersistenceManager() {
        return (EntityManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { EntityManager.class },
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "persist": PersistenceManagerBean.persist((Persistent) args[0]); return null;
                    case "remove": PersistenceManagerBean.remove((Persistent) args[0]); return null;
                    default: throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    /** Marks the entity changed, so that it is stored with the current work even if none of its own fields differs. */
    public void makeDirty(Persistent entity) {
        PersistenceManagerBean.makeDirty(entity);
    }

    public boolean isDirty() {
        return PersistenceManagerBean.isDirty(this);
    }

    public EntityMetadata getEntityMetadata(Persistent entity) {
        return new EntityMetadata(entity.getClass(), TypeRegistryBean.getInstance().getRelationshipData(entity.getClass()));
    }

    public void deleteEntity(Persistent entity) {
        PersistenceManagerBean.remove(entity);
    }

    public static String getterName(String attribute) {
        return "get" + Character.toUpperCase(attribute.charAt(0)) + attribute.substring(1);
    }

    /** The public getter of the attribute on the class, null if there is none. */
    public static Method getter(Class klass, String attribute) {
        try {
            return klass.getMethod(getterName(attribute));
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    protected PersistentBaseImpl clone() {
        try {
            return (PersistentBaseImpl) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
