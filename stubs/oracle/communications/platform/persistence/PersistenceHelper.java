// Stand-in for the persistence platform's PersistenceHelper, which the runtime looks up by name:
// the type registry, finders, and the business interaction and transition managers.
package oracle.communications.platform.persistence;

import oracle.communications.inventory.api.Activity;
import oracle.communications.inventory.api.LifeCycleManaged;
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

    public static class TransitionManager {

        /** Whether the entity changed state; no transitions are registered in this stand-in yet. */
        public Boolean transition(LifeCycleManaged entity, Object businessAction, Activity activity) {
            return Boolean.FALSE;
        }
    }
}
