/*
 * Checks the set-valued relationships of an assembly, spares and sharedParts, which follow the
 * same view rules as the parts list and reuse its load and part helpers. The spares view is
 * filtered by the current business interaction over a backing set. For sharedParts the test checks
 * both sides: a change under a business interaction shows in the other side's view, though the
 * backing set there stays empty. Removing an element that was only visible through the view drops
 * it from the backing set and leaves its activity null, instead of marking it DELETE.
 */
package oracle.communications.inventory.api.entity.common;

import static oracle.communications.inventory.api.entity.common.InvArrayListTest.load;
import static oracle.communications.inventory.api.entity.common.InvArrayListTest.part;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import oracle.communications.inventory.api.Activity;
import oracle.communications.inventory.api.ObjectState;
import oracle.communications.inventory.api.framework.security.UserEnvironmentFactory;
import oracle.communications.platform.entity.impl.AssemblyDAO;
import oracle.communications.platform.entity.impl.AssemblyVersionDAO;
import oracle.communications.platform.entity.impl.BusinessInteractionDAO;
import oracle.communications.platform.entity.impl.Part;
import oracle.communications.platform.entity.impl.PartDAO;

class InvHashSetTest {

    AssemblyDAO a = new AssemblyDAO("A", ObjectState.ACTIVE);
    BusinessInteractionDAO bi = new BusinessInteractionDAO();

    @BeforeEach
    void noBusinessInteraction() {
        UserEnvironmentFactory.setBusinessInteraction(null);
        UserEnvironmentFactory.getUserEnvironment().setAttaching(false);
    }

    @Test
    void viewOfTheSetFollowsTheBusinessInteraction() {
        PartDAO[] p = load(a, a.getSpares());
        Set<Part> spares = a.getSpares();
        // Set comparisons ignore order, so only membership is checked: three of the six loaded
        // parts, as in the list view.
        assertEquals(Set.of(p[0], p[1], p[3]), Set.copyOf(spares));

        UserEnvironmentFactory.setBusinessInteraction(bi);
        PartDAO added = part(a, ObjectState.PLANNED);
        assertFalse(a.isDirty());
        spares.add(added);
        // Adding under bi marks the owner dirty, as it does for the list.
        assertTrue(a.isDirty());
        assertEquals(Set.of(p[0], p[1], p[2], p[3], added), Set.copyOf(spares));

        spares.remove(p[0]);
        assertFalse(spares.contains(p[0]));
        assertEquals(Activity.DELETE, p[0].getActivity());
        // The removed spare stays in the backing set, marked DELETE.
        assertTrue(((InventoryProxy) spares).getProxy().contains(p[0]));
    }

    @Test
    void manyToManyChangesUnderABusinessInteractionReachTheOtherSidesView() {
        UserEnvironmentFactory.setBusinessInteraction(bi);
        PartDAO shared = part(a, ObjectState.ACTIVE);
        a.getSharedParts().add(shared);
        // The other side's view shows a, but its backing set is still empty.
        assertTrue(shared.getAssemblies().contains(a));
        assertTrue(((InventoryProxy) shared.getAssemblies()).getProxy().isEmpty());
        a.getSharedParts().remove(shared);
        assertFalse(shared.getAssemblies().contains(a));
        // Removing a link added in the same business interaction leaves the part's activity null
        // rather than DELETE.
        assertNull(shared.getActivity());
    }

    @Test
    void resetViewKeepsOnlyWhatTheBackingSetHolds() {
        UserEnvironmentFactory.setBusinessInteraction(bi);
        PartDAO shared = part(a, ObjectState.ACTIVE);
        a.getSharedParts().add(shared);
        ((InventoryProxy) a.getSharedParts()).resetView();
        assertTrue(a.getSharedParts().isEmpty());
    }

    @Test
    void removingAnElementNotLiveDropsItFromTheBackingSet() {
        PartDAO[] p = load(a, a.getSpares());
        UserEnvironmentFactory.setBusinessInteraction(bi);
        for (var i = a.getSpares().iterator(); i.hasNext();)
            if (i.next() == p[2])
                i.remove();
        assertFalse(((InventoryProxy) a.getSpares()).getProxy().contains(p[2]));
        // Unlike removing a backing element, dropping p[2] sets no activity on it.
        assertNull(p[2].getActivity());
    }

    @Test
    void sparesTheOwnersVersionHoldsAreSeenUnderItsBusinessInteraction() {
        load(a, a.getSpares());
        UserEnvironmentFactory.setBusinessInteraction(bi);
        PartDAO ordered = part(a, ObjectState.PLANNED);
        ((AssemblyVersionDAO) a.makeVersionObject()).getSpares().add(ordered.makeVersionObject());
        assertTrue(a.getSpares().contains(ordered));
    }
}
