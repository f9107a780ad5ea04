/*
 * Checks that an assembly's parts list is a view of its backing collection, the one reached
 * through getProxy, filtered by the current business interaction. Each test fills the backing list
 * with one part per object state and persists the assembly. With no business interaction the view
 * holds only p[0], p[1] and p[3]. Under one it also shows other parts, and changes made through
 * the view are tracked on the elements, not always applied to the backing list. The business
 * interaction and the attaching flag are held by UserEnvironmentFactory, not by the test, so they
 * are reset before every test.
 */
package oracle.communications.inventory.api.entity.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import oracle.communications.inventory.api.Activity;
import oracle.communications.inventory.api.LifeCycleManaged;
import oracle.communications.inventory.api.ObjectState;
import oracle.communications.inventory.api.framework.security.UserEnvironmentFactory;
import oracle.communications.platform.entity.impl.AssemblyDAO;
import oracle.communications.platform.entity.impl.AssemblyVersionDAO;
import oracle.communications.platform.entity.impl.BusinessInteractionDAO;
import oracle.communications.platform.entity.impl.Part;
import oracle.communications.platform.entity.impl.PartDAO;
import oracle.communications.platform.persistence.impl.PersistenceManagerBean;

class InvArrayListTest {

    /**
     * JUnit makes a new test instance for each test method, so every test starts from an empty
     * assembly.
     */
    AssemblyDAO a = new AssemblyDAO("A", ObjectState.ACTIVE);
    BusinessInteractionDAO bi = new BusinessInteractionDAO();

    @BeforeEach
    void noBusinessInteraction() {
        // Without this, a business interaction set by an earlier test would still filter the view.
        UserEnvironmentFactory.setBusinessInteraction(null);
        UserEnvironmentFactory.getUserEnvironment().setAttaching(false);
    }

    /** Parts of A, one per object state in ObjectState order, loaded into the backing collection. */
    static PartDAO[] load(AssemblyDAO a, Collection<Part> relationship) {
        // Indexed by ordinal, so p[i] is the part whose state is ObjectState.values()[i]; with six
        // states that is p[0] to p[5].
        PartDAO[] parts = new PartDAO[ObjectState.values().length];
        for (ObjectState state : ObjectState.values())
            ((InventoryProxy) relationship).getProxy().add(parts[state.ordinal()] = part(a, state));
        // The first test asserts the assembly is not dirty after this load.
        PersistenceManagerBean.persist(a);
        return parts;
    }

    static PartDAO part(AssemblyDAO a, ObjectState state) {
        PartDAO part = new PartDAO(state.name(), state);
        part.setAssembly(a);
        return part;
    }

    @Test
    void viewOfTheListFollowsTheBusinessInteraction() {
        PartDAO[] p = load(a, a.getParts());
        List<Part> parts = a.getParts();
        // Without a business interaction three of the six parts are hidden, and the view keeps
        // backing-list order.
        assertEquals(List.of(p[0], p[1], p[3]), List.copyOf(parts));

        UserEnvironmentFactory.setBusinessInteraction(bi);
        PartDAO added = part(a, ObjectState.PLANNED);
        assertFalse(a.isDirty());
        // Under bi the add marks the owner dirty, and the new part appears after the loaded ones,
        // together with p[2], which was hidden before.
        parts.add(added);
        assertTrue(a.isDirty());
        assertEquals(List.of(p[0], p[1], p[2], p[3], added), List.copyOf(parts));

        // Under a business interaction, remove only marks the element DELETE and hides it; the
        // backing list keeps it.
        parts.remove(p[0]);
        assertFalse(parts.contains(p[0]));
        assertEquals(Activity.DELETE, p[0].getActivity());
        assertTrue(((InventoryProxy) parts).getProxy().contains(p[0]));
    }

    @Test
    void removingAnElementNotLiveDropsItFromTheBackingList() {
        PartDAO[] p = load(a, a.getParts());
        UserEnvironmentFactory.setBusinessInteraction(bi);
        // Removing p[2], which is seen only under a business interaction, through the iterator
        // drops it from the backing list, unlike the remove of p[0] in the first test.
        for (Iterator<Part> i = a.getParts().iterator(); i.hasNext();)
            if (i.next() == p[2])
                i.remove();
        assertFalse(((InventoryProxy) a.getParts()).getProxy().contains(p[2]));
    }

    @Test
    void setReplacesTheElementInTheBackingList() {
        PartDAO[] p = load(a, a.getParts());
        PartDAO replacement = part(a, ObjectState.ACTIVE);
        // With no business interaction, index 0 of the view is p[0]; set returns it, and the
        // replacement takes its place at index 0 of the backing list.
        assertEquals(p[0], a.getParts().set(0, replacement));
        assertEquals(List.of(replacement, p[1], p[2], p[3], p[4], p[5]), List.copyOf(((InventoryProxy) a.getParts()).getProxy()));
        ((InventoryProxy) a.getParts()).resetView();
        assertEquals(replacement, a.getParts().get(0));
    }

    @Test
    void partsTheOwnersVersionHoldsAreSeenUnderItsBusinessInteractionOnly() {
        load(a, a.getParts());
        UserEnvironmentFactory.setBusinessInteraction(bi);
        PartDAO ordered = part(a, ObjectState.PLANNED);
        ((AssemblyVersionDAO) a.makeVersionObject()).getParts().add(ordered.makeVersionObject());
        assertTrue(a.getParts().contains(ordered));
        // A different business interaction does not see the part held by bi's version.
        UserEnvironmentFactory.setBusinessInteraction(new BusinessInteractionDAO());
        assertFalse(a.getParts().contains(ordered));
    }

    @Test
    void aDeletionQueuedInOneBusinessInteractionHidesTheElementThereOnly() {
        PartDAO[] p = load(a, a.getParts());
        UserEnvironmentFactory.setBusinessInteraction(bi);
        ((LifeCycleManaged) p[0].makeVersionObject()).setActivity(Activity.DELETE);
        assertFalse(a.getParts().contains(p[0]));
        ((InvArrayList) a.getParts()).setViewQueueDelete(true);
        ((InventoryProxy) a.getParts()).resetView();
        assertTrue(a.getParts().contains(p[0]));
        ((InvArrayList) a.getParts()).setViewQueueDelete(false);
        UserEnvironmentFactory.setBusinessInteraction(new BusinessInteractionDAO());
        assertTrue(a.getParts().contains(p[0]));
    }

    @Test
    void deletedAndCancelledElementsAreSeenWhenTheirVersionUndoesIt() {
        PartDAO[] p = load(a, a.getParts());
        UserEnvironmentFactory.setBusinessInteraction(bi);
        ((LifeCycleManaged) p[4].makeVersionObject()).setActivity(Activity.CREATE);
        ((LifeCycleManaged) p[5].makeVersionObject()).setActivity(Activity.UPDATE);
        assertEquals(List.of(p[0], p[1], p[2], p[3], p[4], p[5]), List.copyOf(a.getParts()));
    }

    @Test
    void addingBackARemovedDependentElementUndoesTheDelete() {
        PartDAO[] p = load(a, a.getParts());
        UserEnvironmentFactory.setBusinessInteraction(bi);
        a.getParts().remove(p[0]);
        // Adding back a part removed in the same business interaction sets its activity to UPDATE,
        // and the backing list still has six elements, with no duplicate.
        a.getParts().add(p[0]);
        assertEquals(Activity.UPDATE, p[0].getActivity());
        assertTrue(a.getParts().contains(p[0]));
        assertEquals(6, ((InventoryProxy) a.getParts()).getProxy().size());
    }

    @Test
    void attachingOrClearingWorksOnTheBackingList() {
        load(a, a.getParts());
        // While attaching, the view shows all six parts; when attaching stops, it shows the three
        // it showed with no business interaction.
        UserEnvironmentFactory.getUserEnvironment().setAttaching(true);
        assertEquals(6, a.getParts().size());
        UserEnvironmentFactory.getUserEnvironment().setAttaching(false);
        assertEquals(3, a.getParts().size());
        UserEnvironmentFactory.setBusinessInteraction(bi);
        // clear empties the backing set as well as the view, even under a business interaction.
        a.getParts().clear();
        assertTrue(a.getParts().isEmpty());
        assertTrue(((InventoryProxy) a.getParts()).getProxy().isEmpty());
    }
}
