// Stand-in for the persistence platform's PersistenceManagerBean: a small in-memory working replacement.
// Stored entities are kept by oid together with a copy of their stored state; SQL goes to an in-memory
// H2 database.
package oracle.communications.platform.persistence.impl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import oracle.communications.platform.persistence.PersistenceManager;
import oracle.communications.platform.persistence.Persistent;

public class PersistenceManagerBean implements PersistenceManager {

    private static final Map<String, PersistentBaseImpl> stored = new HashMap<>();
    private static final Map<String, PersistentBaseImpl> storedState = new HashMap<>();
    private static final Set<String> madeDirty = new HashSet<>();
    private static long lastEntityId = 0;

    public static Connection getConnection() throws SQLException {
        return DriverManager.getConnection("jdbc:h2:mem:inventory;DB_CLOSE_DELAY=-1");
    }

    public static synchronized void persist(Persistent entity) {
        PersistentBaseImpl e = (PersistentBaseImpl) entity;
        if (e.entityId == 0)
            e.entityId = ++lastEntityId;
        stored.put(e.getOid(), e);
        storedState.put(e.getOid(), e.clone());
        madeDirty.remove(e.getOid());
    }

    public static synchronized void remove(Persistent entity) {
        ((PersistentBaseImpl) entity).deleted = true;
        stored.remove(entity.getOid());
        storedState.remove(entity.getOid());
    }

    public static synchronized Persistent find(String oid) {
        return stored.get(oid);
    }

    public static synchronized <T> List<T> findAll(Class<T> klass) {
        return stored.values().stream().filter(klass::isInstance).map(klass::cast).toList();
    }

    /** A fresh copy of the stored state of the entity, null if it is not stored. */
    public static synchronized Persistent findStoredState(Persistent entity) {
        PersistentBaseImpl state = storedState.get(entity.getOid());
        return state == null ? null : state.clone();
    }

    /** Names of the fields whose values differ from the stored state (none if the entity is not stored). */
    public static synchronized Set<String> dirtyAttributeNames(Persistent entity) {
        Set<String> names = new HashSet<>();
        Persistent state = storedState.get(entity.getOid());
        if (state == null)
            return names;
        for (Class c = entity.getClass(); c != PersistentBaseImpl.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()))
                    continue;
                try {
                    f.setAccessible(true);
                    if (!Objects.equals(f.get(entity), f.get(state)))
                        names.add(f.getName());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return names;
    }

    public static synchronized void makeDirty(Persistent entity) {
        madeDirty.add(entity.getOid());
    }

    /** Whether the entity was made dirty or has fields that differ from its stored state, since it was last stored. */
    public static synchronized boolean isDirty(Persistent entity) {
        return madeDirty.contains(entity.getOid()) || !dirtyAttributeNames(entity).isEmpty();
    }

    public boolean isDirty(Persistent entity, String attribute) {
        return dirtyAttributeNames(entity).contains(attribute);
    }
}
