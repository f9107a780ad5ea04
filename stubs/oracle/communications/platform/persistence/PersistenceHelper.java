// Stand-in for the persistence platform's PersistenceHelper, which the runtime looks up by name:
// the type registry, finders, and the business interaction and transition managers.
package oracle.communications.platform.persistence;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.communications.inventory.api.Activity;
import oracle.communications.inventory.api.LifeCycleManaged;
import oracle.communications.inventory.api.ObjectState;
import oracle.communications.inventory.api.entity.BusinessInteraction;
import oracle.communications.inventory.api.entity.BusinessInteractionItem;
import oracle.communications.inventory.api.framework.persistence.InventoryFinder;
import oracle.communications.platform.entity.impl.BusinessInteractionItemDAO;
import oracle.communications.platform.persistence.impl.PersistenceManagerBean;
import oracle.communications.platform.persistence.impl.TypeRegistryBean;

public class PersistenceHelper {

    public static TypeRegistry typeRegistry = TypeRegistryBean.getInstance();

    public static Finder makeFinder() {
        return new InventoryFinder();
    }

    public static BusinessInteractionManager makeBusinessInteractionManager() {
        return new BusinessInteractionManager();
    }

    public static TransitionManager makeTransitionManager() {
        return new TransitionManager();
    }

    public static class BusinessInteractionManager {

        /** The stored item of the business interaction for the entity, null if there is none. */
        public BusinessInteractionItem getBusinessInteractionItem(Persistent entity, BusinessInteraction bi) {
            for (BusinessInteractionItemDAO item : PersistenceManagerBean.findAll(BusinessInteractionItemDAO.class))
                if (item.getToEntity() == entity.connect() && item.getBusinessInteraction() == bi.connect())
                    return item;
            return null;
        }

        public void deleteEntity(Persistent entity) {
            PersistenceManagerBean.remove(entity);
        }
    }

    /** Applies the transition registered for the entity's type (or a superclass) and the business action or activity. */
    public static class TransitionManager {

        private record Transition(AdminStateEnum adminState, ObjectState objectState, Activity activity) {
        }

        private static final Map<Class, Map<Object, Transition>> transitions = new ConcurrentHashMap<>();

        /** Registers the states an entity of the type takes on the business action or activity; null leaves a state as it is. */
        public static void register(Class type, Object actionOrActivity, AdminStateEnum adminState, ObjectState objectState, Activity activity) {
            transitions.computeIfAbsent(type, k -> new ConcurrentHashMap<>()).put(actionOrActivity, new Transition(adminState, objectState, activity));
        }

        /** Whether a transition was registered and applied. */
        public Boolean transition(LifeCycleManaged entity, Object businessAction, Activity activity) throws ReflectiveOperationException {
            Object on = businessAction != null ? businessAction : activity;
            for (Class c = entity.getClass(); c != null && on != null; c = c.getSuperclass()) {
                Transition t = transitions.getOrDefault(c, Map.of()).get(on);
                if (t == null)
                    continue;
                if (t.adminState() != null)
                    entity.setAdminState(t.adminState());
                if (t.objectState() != null) // the generated entity classes have the setter; LifeCycleManaged has none
                    entity.getClass().getMethod("setObjectState", ObjectState.class).invoke(entity, t.objectState());
                if (t.activity() != null)
                    entity.setActivity(t.activity());
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        }
    }
}
