/*
 * Builds an assembly whose parts and spares collections are loaded with one stored part per object
 * state, then adds, removes, replaces and clears entries with and without a current business
 * interaction. After each step it prints both the view that the collection returns and the backing
 * collection behind it. The current interaction lives in the shared UserEnvironment, so each show
 * result depends on whether null, BI-1 or BI-2 was set just before. Versions recorded under BI-1
 * are followed by resetView on each collection before the assembly is shown again.
 */
package oracle.communications.inventory.example;

import java.util.Collection;
import java.util.Iterator;

import oracle.communications.inventory.api.Activity;
import oracle.communications.inventory.api.LifeCycleManaged;
import oracle.communications.inventory.api.ObjectState;
import oracle.communications.inventory.api.entity.common.InventoryProxy;
import oracle.communications.inventory.api.framework.security.UserEnvironment;
import oracle.communications.inventory.api.framework.security.UserEnvironmentFactory;
import oracle.communications.platform.entity.impl.AssemblyDAO;
import oracle.communications.platform.entity.impl.AssemblyVersionDAO;
import oracle.communications.platform.entity.impl.BusinessInteractionDAO;
import oracle.communications.platform.entity.impl.Part;
import oracle.communications.platform.entity.impl.PartDAO;
import oracle.communications.platform.persistence.impl.PersistenceManagerBean;

/**
 * The business-interaction views of an assembly's list of parts and set of spares (one-to-many, dependent)
 * and of its shared parts (many-to-many). The server's part: it loads the stored relationships into the backing
 * collections, sets the current business interaction and records versions.
 */
public class CollectionsExample {

    static void run() {
        System.out.println("Business-interaction views of relationship collections");
        UserEnvironment env = UserEnvironmentFactory.getUserEnvironment();
        // Cleared so the loading and the first show run without a business interaction.
        env.setBusinessInteraction(null);
        AssemblyDAO a = new AssemblyDAO("A", ObjectState.ACTIVE);
        // p and s hold the loaded parts and spares indexed by ObjectState ordinal. p[0] and s[0]
        // are the ones removed later.
        PartDAO[] p = load(a, a.getParts(), "p-"), s = load(a, a.getSpares(), "s-");
        PersistenceManagerBean.persist(a);
        show("no business interaction", a);
        // The attaching flag is on for this one show only.
        env.setAttaching(true);
        show("attaching", a);
        env.setAttaching(false);

        BusinessInteractionDAO bi1 = new BusinessInteractionDAO(), bi2 = new BusinessInteractionDAO();
        env.setBusinessInteraction(bi1);
        // BI-1 has planned a part and a spare; the stored version of A in BI-1 holds their versions
        AssemblyVersionDAO version = (AssemblyVersionDAO) a.makeVersionObject();
        version.getParts().add(part(a, "p-ordered", ObjectState.PLANNED).makeVersionObject());
        version.getSpares().add(part(a, "s-ordered", ObjectState.PLANNED).makeVersionObject());
        show("under BI-1", a);

        PartDAO pNew = part(a, "p-new", ObjectState.PLANNED), sNew = part(a, "s-new", ObjectState.PLANNED);
        // isDirty is printed before and after the two adds.
        System.out.print("  add p-new, s-new: A dirty before " + a.isDirty());
        a.getParts().add(pNew);
        a.getSpares().add(sNew);
        System.out.println(", after " + a.isDirty());
        show("", a);
        // The shared-parts relationship is many-to-many. The printout shows both sides,
        // A.sharedParts and p-new.assemblies, each with its backing collection.
        a.getSharedParts().add(pNew);
        System.out.println("  share p-new: A.sharedParts " + a.getSharedParts() + " (backing " + backing(a.getSharedParts())
                + "), p-new.assemblies " + pNew.getAssemblies() + " (backing " + backing(pNew.getAssemblies()) + ")");

        a.getParts().remove(p[0]);
        a.getSpares().remove(s[0]);
        // Prints the activity of each removed part after the view's remove.
        System.out.println("  remove p-active, s-active: activity " + p[0].getActivity() + ", " + s[0].getActivity());
        show("", a);
        // Goes through the whole collection and removes every element whose toString equals the
        // name, not only the first.
        removeWithIterator(a.getParts(), "p-planned");
        removeWithIterator(a.getSpares(), "s-planned");
        show("iterator().remove() p-planned, s-planned", a);

        // Replaces the element at index 0 of the parts view. The printout shows the view next to
        // its backing collection.
        a.getParts().set(0, part(a, "p-replacement", ObjectState.PLANNED));
        System.out.println("  set(0, p-replacement): parts " + a.getParts() + " (backing " + backing(a.getParts()) + ")");

        // the server stores BI-1's work: the removals are kept in the parts' BI-1 versions
        ((LifeCycleManaged) p[0].makeVersionObject()).setActivity(Activity.DELETE);
        ((LifeCycleManaged) s[0].makeVersionObject()).setActivity(Activity.DELETE);
        ((InventoryProxy) a.getParts()).resetView();
        ((InventoryProxy) a.getSpares()).resetView();
        ((InventoryProxy) a.getSharedParts()).resetView();
        show("resetView()", a);
        System.out.println("  resetView(): A.sharedParts " + a.getSharedParts());
        // The same assembly is then shown under BI-2 and under no interaction, after BI-1's
        // versions were recorded.
        env.setBusinessInteraction(bi2);
        show("under BI-2", a);
        env.setBusinessInteraction(null);
        show("no business interaction", a);
        env.setBusinessInteraction(bi1);
        // clear() runs on the spares view under BI-1; the backing collection is printed alongside
        // it.
        a.getSpares().clear();
        show("clear() spares under BI-1", a);
        env.setBusinessInteraction(null);
    }

    /** Six parts, one in each object state, loaded into the backing collection the way the platform loads stored ones. */
    static PartDAO[] load(AssemblyDAO a, Collection<Part> relationship, String prefix) {
        // The array has one slot per ObjectState constant, and each part is stored at its state's
        // ordinal.
        PartDAO[] parts = new PartDAO[ObjectState.values().length];
        for (ObjectState state : ObjectState.values())
            ((InventoryProxy) relationship).getProxy().add(parts[state.ordinal()] = part(a, prefix + state.name().toLowerCase(), state));
        return parts;
    }

    static PartDAO part(AssemblyDAO a, String name, ObjectState state) {
        // Links the part to the assembly and persists it before returning.
        PartDAO part = new PartDAO(name, state);
        part.setAssembly(a);
        PersistenceManagerBean.persist(part);
        return part;
    }

    static void removeWithIterator(Collection<Part> relationship, String name) {
        for (Iterator<Part> i = relationship.iterator(); i.hasNext();)
            if (i.next().toString().equals(name))
                i.remove();
    }

    static Collection backing(Collection relationship) {
        // Casts to InventoryProxy, so a collection that is not one throws ClassCastException.
        return ((InventoryProxy) relationship).getProxy();
    }

    static void show(String title, AssemblyDAO a) {
        // An empty title prints the collections without a label.
        System.out.println("  " + (title.isEmpty() ? "" : title + ": ") + "parts " + a.getParts() + " spares " + a.getSpares()
                + " (backing " + backing(a.getParts()) + " " + backing(a.getSpares()) + ")");
    }
}
