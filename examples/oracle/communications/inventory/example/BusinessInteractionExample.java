/*
 * Walks telephone numbers and phone lines through versioned changes under a business interaction,
 * then runs the interaction's validity, read-only and due-date checks, printing each result. run
 * first attaches a log handler and registers the server's transitions and the phone-line
 * relationship, because the steps after it call into those registrations. The current business
 * interaction is shared state held by UserEnvironmentFactory: run switches it between BI-1, BI-2
 * and null, and consumer also sets it, so each step's result depends on the order of the steps
 * before it. flush persists an entity together with the objects its versioning collected.
 */
package oracle.communications.inventory.example;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import oracle.communications.inventory.api.Activity;
import oracle.communications.inventory.api.ObjectState;
import oracle.communications.inventory.api.TimePeriod;
import oracle.communications.inventory.api.entity.BusinessInteractionAction;
import oracle.communications.inventory.api.entity.BusinessInteractionItemVisibility;
import oracle.communications.inventory.api.entity.BusinessInteractionState;
import oracle.communications.inventory.api.entity.InventoryState;
import oracle.communications.inventory.api.entity.common.ConsumableResource;
import oracle.communications.inventory.api.entity.common.EntityConsumer;
import oracle.communications.inventory.api.entity.utils.BusinessInteractionUtils;
import oracle.communications.inventory.api.exception.InvalidBusinessInteractionException;
import oracle.communications.inventory.api.exception.ReadOnlyEntityException;
import oracle.communications.inventory.api.exception.ValidationException;
import oracle.communications.inventory.api.framework.security.UserEnvironmentFactory;
import oracle.communications.platform.entity.impl.BusinessInteractionDAO;
import oracle.communications.platform.entity.impl.BusinessInteractionItemDAO;
import oracle.communications.platform.entity.impl.PhoneLineDAO;
import oracle.communications.platform.entity.impl.PhoneLineVersionDAO;
import oracle.communications.platform.entity.impl.EntityVersionDAO;
import oracle.communications.platform.entity.impl.TelephoneNumberDAO;
import oracle.communications.platform.entity.impl.TelephoneNumberVersionDAO;
import oracle.communications.platform.entity.impl.VersionedEntityDAO;
import oracle.communications.platform.persistence.PersistenceHelper.TransitionManager;
import oracle.communications.platform.persistence.Persistent;
import oracle.communications.platform.persistence.RelationshipData;
import oracle.communications.platform.persistence.impl.PersistenceManagerBean;
import oracle.communications.platform.persistence.impl.TypeRegistryBean;

/** Versioning under a business interaction, and its checks (BusinessInteractionUtils). */
public class BusinessInteractionExample {

    /**
     * Named after BusinessInteractionUtils' class. run adds a handler to this logger so the
     * utility's log records print among the example's own lines, and removes the handler again at
     * the end.
     */
    private static final Logger biLog = Logger.getLogger(BusinessInteractionUtils.class.getName());

    public static void run() {
        System.out.println("Versioning under a business interaction");
        // what BusinessInteractionUtils logs is shown in line with the example's output
        Handler shown = new Handler() {
            // Prints each record's level and message, indented under the step that produced it.
            public void publish(LogRecord r) {
                System.out.println("    log " + r.getLevel() + ": " + r.getMessage());
            }

            // Nothing is buffered or held open, since publish writes straight to System.out, so
            // flush and close are empty.
            public void flush() {
            }

            public void close() {
            }
        };
        // Without this, each record would also reach the parent handlers (by default the root
        // logger's console handler) and would appear twice.
        biLog.setUseParentHandlers(false);
        biLog.addHandler(shown);
        // the server's setup: the lifecycle transitions (as the generated transition registry has them) and the
        // dependent relationship of phone lines (as the generated type registry has it)
        TransitionManager.register(BusinessInteractionDAO.class, BusinessInteractionAction.PROCESS, BusinessInteractionState.IN_PROGRESS, null, null);
        // The four classes, both the live entities and their version classes, get the same CREATE
        // transition to PENDING_INSTALL and PLANNED. The later transition(..., CREATE) calls on
        // TN-1 and PL-2/PL-3 use this registration.
        for (Class type : new Class[] { TelephoneNumberDAO.class, TelephoneNumberVersionDAO.class, PhoneLineDAO.class, PhoneLineVersionDAO.class })
            TransitionManager.register(type, Activity.CREATE, InventoryState.PENDING_INSTALL, ObjectState.PLANNED, null);
        // The entry is keyed by PhoneLineDAO.class under the name extensions, the same
        // relationship that getExtensions fills for PL-1 further down.
        TypeRegistryBean.getInstance().getRelationshipData(PhoneLineDAO.class).put("extensions", new RelationshipData("extensions", PhoneLineDAO.class, true));

        // TN-2 is stored with NO_CHANGE before any business interaction is set, so it is already
        // an existing entity when it is renamed under BI-1 later.
        TelephoneNumberDAO tn2 = entity(new TelephoneNumberDAO(), "TN-2", "555-0199");
        tn2.setActivity(Activity.NO_CHANGE);
        PersistenceManagerBean.persist(tn2);

        // BI-1's effective date is 7 days from now. It becomes the current interaction, so the
        // next versioning calls run under it.
        BusinessInteractionDAO bi1 = businessInteraction("BI-1", 7);
        UserEnvironmentFactory.setBusinessInteraction(bi1);
        TelephoneNumberDAO tn1 = entity(new TelephoneNumberDAO(), "TN-1", "555-0100");
        // TN-1 is new and not yet stored when it is versioned. The call's result is cast to
        // EntityVersionDAO to read its activity and states.
        EntityVersionDAO v1 = (EntityVersionDAO) BusinessInteractionUtils.preStoreVersioned(tn1);
        // Called before the item lookup, so the objects that versioning created are already
        // persisted when getBusinessInteractionItem runs.
        flush(tn1);
        BusinessInteractionItemDAO item1 = (BusinessInteractionItemDAO) BusinessInteractionUtils.getBusinessInteractionItem(bi1, tn1);
        System.out.println("  preStoreVersioned(new TN-1) in BI-1: " + v1.getClass().getSimpleName() + " activity " + v1.getActivity() + ", admin state "
                + v1.getAdminState() + ", object state " + v1.getObjectState() + "; item " + item1.getAction() + " " + item1.getStatus() + " "
                + item1.getVisibilityLevel() + "; BI-1 admin state CREATED -> " + bi1.getAdminState());
        // A null action with activity CREATE moves the live entity's states, not the version's.
        // The boolean reports whether a transition happened.
        boolean moved = BusinessInteractionUtils.transition(tn1, null, Activity.CREATE); // the live entity's own lifecycle
        System.out.println("  transition(TN-1, CREATE): " + moved + ", " + tn1.getAdminState() + " " + tn1.getObjectState() + " " + tn1.getActivity()
                + "; transition(BI-1, COMPLETE): " + BusinessInteractionUtils.transition(bi1, "COMPLETE", null));
        // Stored again so the persisted TN-1 carries the states set by the transition.
        PersistenceManagerBean.persist(tn1);

        // The rename and UPDATE are set before preStoreVersioned. The printout then compares the
        // version's name and activity with those of the live TN-2.
        tn2.setName("555-0111");
        tn2.setActivity(Activity.UPDATE);
        EntityVersionDAO v2 = (EntityVersionDAO) BusinessInteractionUtils.preStoreVersioned(tn2);
        flush(tn2);
        System.out.println("  preStoreVersioned(existing TN-2 renamed) in BI-1: version activity " + v2.getActivity() + ", name " + v2.getName() + "; item "
                + ((BusinessInteractionItemDAO) BusinessInteractionUtils.getBusinessInteractionItem(bi1, tn2)).getAction() + "; live TN-2 keeps "
                + tn2.getName() + " " + tn2.getActivity());

        // TN-3 is stored without versioning and then associated directly with BI-1.
        TelephoneNumberDAO tn3 = entity(new TelephoneNumberDAO(), "TN-3", "555-0133");
        PersistenceManagerBean.persist(tn3);
        // The object returned by associateWithBusinessInteraction is persisted so that the
        // following lookup can find the item.
        PersistenceManagerBean.persist(BusinessInteractionUtils.associateWithBusinessInteraction(bi1, tn3));
        BusinessInteractionItemDAO item3 = (BusinessInteractionItemDAO) BusinessInteractionUtils.getBusinessInteractionItem(bi1, tn3);
        // The item found before this call is kept in item3, so its deleted flag can still be
        // printed afterwards.
        BusinessInteractionUtils.disassociateWithBusinessInteraction(tn3);
        System.out.println("  associateWithBusinessInteraction(BI-1, TN-3): item " + item3.getAction() + " " + item3.getStatus()
                + "; disassociateWithBusinessInteraction(TN-3): item deleted " + item3.isDeleted() + ", item found again "
                + (BusinessInteractionUtils.getBusinessInteractionItem(bi1, tn3) != null));

        PhoneLineDAO line1 = entity(new PhoneLineDAO(), "PL-1", "front desk");
        // Each extension is persisted before it is added to PL-1, so each has an oid for the find
        // check after the deletion.
        for (String extension : new String[] { "201", "202" }) {
            PhoneLineDAO e = entity(new PhoneLineDAO(), "PL-1-" + extension, "extension " + extension);
            PersistenceManagerBean.persist(e);
            line1.getExtensions().add(e);
        }
        PersistenceManagerBean.persist(line1);
        BusinessInteractionUtils.deleteDependents(line1);
        // allMatch reports whether every extension is flagged deleted. The count gives how many of
        // them find() still returns by oid.
        System.out.println("  deleteDependents(PL-1): extensions deleted " + line1.getExtensions().stream().allMatch(Persistent::isDeleted)
                + ", still stored " + line1.getExtensions().stream().filter(e -> PersistenceManagerBean.find(e.getOid()) != null).count());

        // The current values are read before each setter, so the printout shows each setting as
        // before -> after.
        boolean history = BusinessInteractionUtils.isKeepHistory(TelephoneNumberDAO.class);
        BusinessInteractionUtils.setKeepHistory(TelephoneNumberDAO.class, false);
        BusinessInteractionItemVisibility visibility = BusinessInteractionUtils.getVisibility(TelephoneNumberDAO.class);
        BusinessInteractionUtils.setVisibility(TelephoneNumberDAO.class, BusinessInteractionItemVisibility.HIDE);
        boolean transfer = BusinessInteractionUtils.isForTransfer(tn2);
        BusinessInteractionUtils.setIsForTransferToTrue(tn2);
        System.out.println("  TelephoneNumber keepHistory " + history + " -> " + BusinessInteractionUtils.isKeepHistory(TelephoneNumberDAO.class)
                + ", visibility " + visibility + " -> " + BusinessInteractionUtils.getVisibility(TelephoneNumberDAO.class) + "; TN-2 forTransfer "
                + transfer + " -> " + BusinessInteractionUtils.isForTransfer(tn2));
        // Sets TelephoneNumber back to keeping history and SHOW visibility after the printout.
        BusinessInteractionUtils.setKeepHistory(TelephoneNumberDAO.class, true);
        BusinessInteractionUtils.setVisibility(TelephoneNumberDAO.class, BusinessInteractionItemVisibility.SHOW);

        System.out.println("Business-interaction checks");
        // BI-0 was effective 30 days ago, and its validFor period ended yesterday, days(-1). Only
        // a thrown InvalidBusinessInteractionException prints anything; if validation passes, the
        // step is silent.
        BusinessInteractionDAO bi0 = businessInteraction("BI-0", -30);
        TimePeriod ended = new TimePeriod();
        ended.setEndDate(days(-1));
        bi0.setValidFor(ended);
        bi0.setObjectState(ObjectState.INACTIVE);
        try {
            BusinessInteractionUtils.validateBusinessInteraction(bi0);
        } catch (InvalidBusinessInteractionException e) {
            System.out.println("  validateBusinessInteraction(BI-0, ended yesterday): " + e.getClass().getSimpleName());
        }

        // BI-2, due in 3 days, becomes current while TN-1 is still pending in BI-1, which is what
        // the isReadOnly and logUpdateOnReadOnly calls below look at.
        BusinessInteractionDAO bi2 = businessInteraction("BI-2", 3);
        UserEnvironmentFactory.setBusinessInteraction(bi2);
        System.out.println("  under BI-2: isReadOnly(TN-1, pending in BI-1) " + BusinessInteractionUtils.isReadOnly(tn1));
        try {
            BusinessInteractionUtils.logUpdateOnReadOnly(tn1);
        } catch (ReadOnlyEntityException e) {
            System.out.println("  logUpdateOnReadOnly(TN-1): " + e.getClass().getSimpleName());
        }
        // Returning to BI-1, the interaction TN-1 was versioned in, for the same isReadOnly
        // question.
        UserEnvironmentFactory.setBusinessInteraction(bi1);
        System.out.println("  under BI-1: isReadOnly(TN-1) " + BusinessInteractionUtils.isReadOnly(tn1));

        // consumer leaves its interaction current, so after these two calls BI-3 stays current
        // until the reset at the end. With BI-2 due in 3 days, BI-1 in 7 and BI-3 in 10, PL-2 is
        // due before TN-1 and PL-3 after it.
        PhoneLineDAO early = consumer("PL-2", bi2);
        PhoneLineDAO late = consumer("PL-3", businessInteraction("BI-3", 10));
        // If the first check throws, the second check and the "passes" line are skipped, and only
        // the exception is printed.
        try {
            System.out.println("  validateEffectiveDate(PL-2 due in BI-2, TN-1 due in BI-1):");
            BusinessInteractionUtils.validateEffectiveDate((EntityConsumer) early, (ConsumableResource) tn1);
            System.out.println("  validateEffectiveDate(PL-3 due in BI-3, TN-1 due in BI-1):");
            BusinessInteractionUtils.validateEffectiveDate((EntityConsumer) late, (ConsumableResource) tn1);
            System.out.println("    (nothing logged: passes)");
        } catch (ValidationException e) {
            System.out.println("  " + e);
        }
        System.out.println("  getDueDate(TN-1): " + BusinessInteractionUtils.getDueDate(tn1) + " (BI-1 effective date " + bi1.getEffDate() + ")");
        System.out.println("  getEntityDisplayInfo: TN-1 '" + BusinessInteractionUtils.getEntityDisplayInfo(tn1) + "', PL-2 '"
                + BusinessInteractionUtils.getEntityDisplayInfo(early) + "'");
        // Clears the current interaction and restores the logger's normal handlers, so later
        // examples start without either.
        UserEnvironmentFactory.setBusinessInteraction(null);
        biLog.removeHandler(shown);
        biLog.setUseParentHandlers(true);
    }

    /**
     * Returns the same instance it was given, so callers can build, name and persist in one
     * expression.
     */
    private static <T extends VersionedEntityDAO> T entity(T entity, String id, String name) {
        entity.setId(id);
        entity.setName(name);
        return entity;
    }

    private static Date days(int days) {
        // The L suffix makes the multiplication long, so large day counts cannot overflow int. For
        // example, days(-1) is 86,400,000 ms before now, keeping the current time of day.
        return new Date(System.currentTimeMillis() + days * 86_400_000L);
    }

    /** A stored, ACTIVE business interaction due in the number of days. */
    private static BusinessInteractionDAO businessInteraction(String id, int dueInDays) {
        BusinessInteractionDAO bi = new BusinessInteractionDAO();
        bi.setId(id);
        bi.setName("order " + id);
        // The effective date is dueInDays from now, negative for the past. For example, BI-1 gets
        // 7 and BI-0 gets -30.
        bi.setEffDate(days(dueInDays));
        PersistenceManagerBean.persist(bi);
        return bi;
    }

    /** A phone line created in the business interaction and stored, as the server does it. */
    private static PhoneLineDAO consumer(String id, BusinessInteractionDAO bi) {
        // The interaction set here is not reset, so it stays current for the caller.
        UserEnvironmentFactory.setBusinessInteraction(bi);
        PhoneLineDAO co = entity(new PhoneLineDAO(), id, "line " + id);
        // Same order as for TN-1: version, move the live entity with CREATE, then flush.
        BusinessInteractionUtils.preStoreVersioned(co);
        BusinessInteractionUtils.transition(co, null, Activity.CREATE);
        flush(co);
        return co;
    }

    /** The server's flush: stores the entity and the objects its versioning made or changed. */
    public static void flush(VersionedEntityDAO entity) {
        List<Object> objects = new ArrayList<>();
        // Either list may be null and is then skipped. Both lists are copied into objects before
        // they are cleared below.
        for (Collection c : new Collection[] { entity.getCreatedObjectsForVersioning(), entity.getUpdatedObjectsForVersioning() })
            if (c != null)
                objects.addAll(c);
        // Clearing the entity's lists means a later flush of the same entity does not collect
        // these objects again.
        entity.setCreatedObjectsForVersioning(null);
        entity.setUpdatedObjectsForVersioning(null);
        // The entity is persisted first, then each created or updated object, in list order.
        PersistenceManagerBean.persist(entity);
        objects.forEach(o -> PersistenceManagerBean.persist((Persistent) o));
    }
}
