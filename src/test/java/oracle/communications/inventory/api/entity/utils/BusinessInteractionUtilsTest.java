/*
 * Checks BusinessInteractionUtils: how preStoreVersioned moves changes on an entity into a version
 * and an item of the current business interaction, read-only rules, validation, due-date checks
 * between consumer and consumable, and per-class history and visibility settings. setUp registers
 * the state transitions and the extensions relationship that the tests depend on. It also sends
 * every message from the logger named after BusinessInteractionUtils into the logged list, so
 * tests can assert the exact text. The helpers build business interactions due a number of days
 * from now, and entities either stored outside any business interaction or created through the
 * same calls the server makes.
 */
package oracle.communications.inventory.api.entity.utils;

import static oracle.communications.inventory.example.BusinessInteractionExample.flush;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import oracle.communications.inventory.api.Activity;
import oracle.communications.inventory.api.ObjectState;
import oracle.communications.inventory.api.TimePeriod;
import oracle.communications.inventory.api.entity.BusinessInteractionAction;
import oracle.communications.inventory.api.entity.BusinessInteractionItemAction;
import oracle.communications.inventory.api.entity.BusinessInteractionItemStatus;
import oracle.communications.inventory.api.entity.BusinessInteractionItemVisibility;
import oracle.communications.inventory.api.entity.BusinessInteractionState;
import oracle.communications.inventory.api.entity.InventoryState;
import oracle.communications.inventory.api.entity.common.ConsumableResource;
import oracle.communications.inventory.api.entity.common.EntityConsumer;
import oracle.communications.inventory.api.exception.InvalidBusinessInteractionException;
import oracle.communications.inventory.api.exception.ReadOnlyEntityException;
import oracle.communications.inventory.api.framework.security.UserEnvironmentFactory;
import oracle.communications.inventory.api.util.Utils;
import oracle.communications.platform.entity.impl.BusinessInteractionDAO;
import oracle.communications.platform.entity.impl.BusinessInteractionItemDAO;
import oracle.communications.platform.entity.impl.EntityVersionDAO;
import oracle.communications.platform.entity.impl.PhoneLineDAO;
import oracle.communications.platform.entity.impl.PhoneLineVersionDAO;
import oracle.communications.platform.entity.impl.TelephoneNumberDAO;
import oracle.communications.platform.entity.impl.TelephoneNumberVersionDAO;
import oracle.communications.platform.entity.impl.VersionedEntityDAO;
import oracle.communications.platform.persistence.PersistenceHelper.TransitionManager;
import oracle.communications.platform.persistence.RelationshipData;
import oracle.communications.platform.persistence.impl.PersistenceManagerBean;
import oracle.communications.platform.persistence.impl.TypeRegistryBean;

class BusinessInteractionUtilsTest {

    /**
     * Logger.getLogger returns the same instance for a given name, so the handler added in setUp
     * sees records logged under this name.
     */
    private static final Logger biLog = Logger.getLogger(BusinessInteractionUtils.class.getName());
    private final List<String> logged = new ArrayList<>();
    private final Handler handler = new Handler() {
        public void publish(LogRecord r) {
            // Only the raw message is kept, so assertions compare exact text, not level or
            // parameters.
            logged.add(r.getMessage());
        }

        public void flush() {
        }

        public void close() {
        }
    };

    @BeforeEach
    void setUp() {
        // Processing a business interaction moves it to IN_PROGRESS; the first test asserts this
        // state after an entity is versioned.
        TransitionManager.register(BusinessInteractionDAO.class, BusinessInteractionAction.PROCESS, BusinessInteractionState.IN_PROGRESS, null, null);
        // Create moves each of these entity and version classes to PENDING_INSTALL and PLANNED.
        for (Class type : new Class[] { TelephoneNumberDAO.class, TelephoneNumberVersionDAO.class, PhoneLineDAO.class, PhoneLineVersionDAO.class })
            TransitionManager.register(type, Activity.CREATE, InventoryState.PENDING_INSTALL, ObjectState.PLANNED, null);
        // The deletion test expects the extension to be deleted along with its line; this
        // registered relationship on PhoneLineDAO is what links them.
        TypeRegistryBean.getInstance().getRelationshipData(PhoneLineDAO.class).put("extensions", new RelationshipData("extensions", PhoneLineDAO.class, true));
        UserEnvironmentFactory.setBusinessInteraction(null);
        biLog.addHandler(handler);
        // Stops captured messages from also reaching the console; tearDown restores both settings.
        biLog.setUseParentHandlers(false);
    }

    @AfterEach
    void tearDown() {
        biLog.removeHandler(handler);
        biLog.setUseParentHandlers(true);
        // The created helper leaves a business interaction current, so it is cleared after every
        // test.
        UserEnvironmentFactory.setBusinessInteraction(null);
    }

    @Test
    void newEntityGetsVersionAndItemAndMovesCreatedInteractionOn() {
        BusinessInteractionDAO bi = businessInteraction("BI-1", 7);
        UserEnvironmentFactory.setBusinessInteraction(bi);
        TelephoneNumberDAO tn = entity(new TelephoneNumberDAO(), "TN-1", "555-0100");

        // preStoreVersioned returns the version it made for the entity; flush then stores the
        // pending changes.
        EntityVersionDAO version = (EntityVersionDAO) BusinessInteractionUtils.preStoreVersioned(tn);
        flush(tn);

        assertTrue(version instanceof TelephoneNumberVersionDAO);
        assertEquals(Activity.CREATE, version.getActivity());
        assertEquals(InventoryState.PENDING_INSTALL, version.getAdminState());
        assertEquals("555-0100", version.getName());
        assertSame(bi, version.getBusinessInteraction());
        assertSame(version, tn.getVersionObject());
        BusinessInteractionItemDAO item = (BusinessInteractionItemDAO) BusinessInteractionUtils.getBusinessInteractionItem(bi, tn);
        assertEquals(BusinessInteractionItemAction.ADD, item.getAction());
        assertEquals(BusinessInteractionItemStatus.IN_PROGRESS, item.getStatus());
        assertEquals(BusinessInteractionState.IN_PROGRESS, bi.getAdminState());
        // A COMPLETE transition is refused here: it returns false and the state stays IN_PROGRESS.
        assertFalse(BusinessInteractionUtils.transition(bi, "COMPLETE", null));
        assertEquals(BusinessInteractionState.IN_PROGRESS, bi.getAdminState());
    }

    @Test
    void entityPendingInAnotherInteractionIsReadOnly() {
        BusinessInteractionDAO bi1 = businessInteraction("BI-1", 7);
        TelephoneNumberDAO tn = created(new TelephoneNumberDAO(), "TN-1", bi1);
        // tn is pending in BI-1, but BI-2 is now current.
        UserEnvironmentFactory.setBusinessInteraction(businessInteraction("BI-2", 3));

        assertTrue(BusinessInteractionUtils.isReadOnly(tn));
        assertThrows(ReadOnlyEntityException.class, () -> BusinessInteractionUtils.logUpdateOnReadOnly(tn));
        // The message starts with a space and names the entity and its pending business
        // interaction.
        assertEquals(" Telephone Number TN-1 (name TN-1) is read only: it is pending in business interaction BI-1.", last());

        // Marking the entity for transfer lifts read-only; the flag is cleared again before the
        // next case.
        BusinessInteractionUtils.setIsForTransferToTrue(tn);
        assertFalse(BusinessInteractionUtils.isReadOnly(tn));
        tn.setIsForTransfer(false);
        UserEnvironmentFactory.setBusinessInteraction(bi1);
        // An entity is writable in its own business interaction, and so is one never versioned.
        assertFalse(BusinessInteractionUtils.isReadOnly(tn));
        assertFalse(BusinessInteractionUtils.isReadOnly(new TelephoneNumberDAO()));
    }

    @Test
    void changesToAnExistingEntityGoToItsVersion() {
        TelephoneNumberDAO renamed = stored(new TelephoneNumberDAO(), "TN-2");
        TelephoneNumberDAO activated = stored(new TelephoneNumberDAO(), "TN-3");
        BusinessInteractionDAO bi = businessInteraction("BI-1", 7);
        UserEnvironmentFactory.setBusinessInteraction(bi);
        // These changes are made on the live entity while bi is current.
        renamed.setName("555-0111");
        renamed.setActivity(Activity.UPDATE);
        renamed.setAdminState(InventoryState.PENDING_INSTALL);
        activated.setActivity(Activity.ACTIVATE);

        EntityVersionDAO version = (EntityVersionDAO) BusinessInteractionUtils.preStoreVersioned(renamed);
        EntityVersionDAO activation = (EntityVersionDAO) BusinessInteractionUtils.preStoreVersioned(activated);
        flush(renamed);

        assertEquals(Activity.UPDATE, version.getActivity());
        assertEquals("555-0111", version.getName());
        // After preStoreVersioned the live entity keeps its stored name "name TN-2", its activity
        // goes back to NO_CHANGE and its admin state is cleared: the changes live in the version
        // only.
        assertEquals("name TN-2", renamed.getName());
        assertEquals(Activity.NO_CHANGE, renamed.getActivity());
        assertNull(renamed.getAdminState());
        assertEquals(BusinessInteractionItemAction.CHANGE, ((BusinessInteractionItemDAO) BusinessInteractionUtils.getBusinessInteractionItem(bi, renamed)).getAction());
        // ACTIVATE is carried to the version just as UPDATE is.
        assertEquals(Activity.ACTIVATE, activation.getActivity());
        assertEquals(Activity.NO_CHANGE, activated.getActivity());
    }

    @Test
    void deletingALiveEntityDeletesItsItemAndDependents() {
        PhoneLineDAO line = stored(new PhoneLineDAO(), "PL-1");
        PhoneLineDAO extension = stored(new PhoneLineDAO(), "PL-1-201");
        // The extension is linked through the extensions relationship registered in setUp.
        line.getExtensions().add(extension);
        line.setObjectState(ObjectState.ACTIVE);
        BusinessInteractionDAO bi = businessInteraction("BI-1", 7);
        UserEnvironmentFactory.setBusinessInteraction(bi);
        line.setActivity(Activity.DELETE);

        EntityVersionDAO version = (EntityVersionDAO) BusinessInteractionUtils.preStoreVersioned(line);

        assertEquals(Activity.DELETE, version.getActivity());
        assertEquals(Activity.DELETE, line.getActivity());
        // The item is looked up among the objects queued on the line for versioning.
        BusinessInteractionItemDAO item = (BusinessInteractionItemDAO) line.getUpdatedObjectsForVersioning().stream()
                .filter(BusinessInteractionItemDAO.class::isInstance).findFirst().get();
        assertEquals(BusinessInteractionItemAction.DELETE, item.getAction());
        // The dependent extension is deleted and can no longer be found by oid, while the line
        // itself is only marked DELETE and is not deleted.
        assertTrue(extension.isDeleted());
        assertNull(PersistenceManagerBean.find(extension.getOid()));
        assertFalse(line.isDeleted());
    }

    @Test
    void noVersionWithoutAnActiveInteractionOrWhenIgnored() {
        TelephoneNumberDAO tn = entity(new TelephoneNumberDAO(), "TN-1", "555-0100");
        // With no business interaction current, nothing is versioned.
        assertNull(BusinessInteractionUtils.preStoreVersioned(tn));

        BusinessInteractionDAO bi = businessInteraction("BI-1", 7);
        UserEnvironmentFactory.setBusinessInteraction(bi);
        tn.setIgnoreVersion(true);
        // ignoreVersion skips versioning once and is then cleared.
        assertNull(BusinessInteractionUtils.preStoreVersioned(tn));
        assertFalse(tn.isIgnoreVersion());

        bi.setObjectState(ObjectState.INACTIVE);
        assertNull(BusinessInteractionUtils.preStoreVersioned(tn));
        // An inactive business interaction makes no version either.
        assertTrue(tn.getVersions().isEmpty());
    }

    @Test
    void interactionWhoseValidityEndedIsInvalid() {
        // The effective date is 30 days in the past and the interaction is inactive, yet it is
        // still valid while it has no end date.
        BusinessInteractionDAO bi = businessInteraction("BI-0", -30);
        bi.setObjectState(ObjectState.INACTIVE);
        BusinessInteractionUtils.validateBusinessInteraction(bi); // no end date: still valid
        TimePeriod ended = new TimePeriod();
        // The end date is yesterday, so validation now fails and logs the message checked below.
        ended.setEndDate(days(-1));
        bi.setValidFor(ended);

        assertThrows(InvalidBusinessInteractionException.class, () -> BusinessInteractionUtils.validateBusinessInteraction(bi));
        assertEquals("Business interaction BI-0 is not active.", last());
        UserEnvironmentFactory.setBusinessInteraction(bi);
        // preStoreVersioned also throws when the current business interaction is invalid.
        assertThrows(InvalidBusinessInteractionException.class, () -> BusinessInteractionUtils.preStoreVersioned(new TelephoneNumberDAO()));
    }

    @Test
    void consumerMustNotBeDueBeforeItsConsumable() throws Exception {
        BusinessInteractionDAO bi1 = businessInteraction("BI-1", 7);
        TelephoneNumberDAO tn = created(new TelephoneNumberDAO(), "TN-1", bi1);
        // tn is due in 7 days; early is due in 3 and late in 10.
        PhoneLineDAO early = created(new PhoneLineDAO(), "PL-2", businessInteraction("BI-2", 3));
        PhoneLineDAO late = created(new PhoneLineDAO(), "PL-3", businessInteraction("BI-3", 10));

        logged.clear();
        // A consumer due after its consumable logs nothing.
        BusinessInteractionUtils.validateEffectiveDate((EntityConsumer) late, (ConsumableResource) tn);
        assertTrue(logged.isEmpty());
        BusinessInteractionUtils.validateEffectiveDate((EntityConsumer) early, (ConsumableResource) tn);
        assertEquals("The due date of the consumer is earlier than the due date of the consumable.", logged.get(0));
        // Two messages are logged; the second shows the consumable's due date as Date.toString
        // renders it.
        assertEquals("Due date of the consumable: " + bi1.getEffDate(), last());

        logged.clear();
        // The skip flag in user data suppresses the check once and is then removed.
        UserEnvironmentFactory.getUserEnvironment().addUserData(BusinessInteractionUtils.SKIP_EFFECTIVE_DATE_VALIDATION, "true");
        BusinessInteractionUtils.validateEffectiveDate((EntityConsumer) early, (ConsumableResource) tn);
        assertTrue(logged.isEmpty());
        assertNull(UserEnvironmentFactory.getUserEnvironment().getUserData(BusinessInteractionUtils.SKIP_EFFECTIVE_DATE_VALIDATION));
        // Until here, BI-3 from the last created call was still current.
        UserEnvironmentFactory.setBusinessInteraction(null);
        BusinessInteractionUtils.validateEffectiveDate((EntityConsumer) early, (ConsumableResource) tn);
        assertEquals("There is no business interaction context.", last());

        assertEquals(Utils.getFormatDate(bi1.getEffDate()), BusinessInteractionUtils.getDueDate(tn));
        // An entity never versioned has no due date and gives an empty string.
        assertEquals("", BusinessInteractionUtils.getDueDate(stored(new TelephoneNumberDAO(), "TN-9")));
    }

    @Test
    void disassociatingRemovesTheEntityItem() {
        TelephoneNumberDAO tn = stored(new TelephoneNumberDAO(), "TN-3");
        BusinessInteractionDAO bi = businessInteraction("BI-1", 7);
        UserEnvironmentFactory.setBusinessInteraction(bi);
        // associateWithBusinessInteraction returns the item without storing it, so the test
        // persists it.
        PersistenceManagerBean.persist(BusinessInteractionUtils.associateWithBusinessInteraction(bi, tn));
        BusinessInteractionItemDAO item = (BusinessInteractionItemDAO) BusinessInteractionUtils.getBusinessInteractionItem(bi, tn);
        assertEquals("TN-3", ((TelephoneNumberDAO) item.getToEntity()).getId());

        BusinessInteractionUtils.disassociateWithBusinessInteraction(tn);

        // Disassociating deletes the item, and no item is found for tn, nor for an entity never
        // associated.
        assertTrue(item.isDeleted());
        assertNull(BusinessInteractionUtils.getBusinessInteractionItem(bi, tn));
        assertNull(BusinessInteractionUtils.getBusinessInteractionItem(bi, new TelephoneNumberDAO()));
    }

    @Test
    void historyAndVisibilityAreTheGeneratedStaticSettings() {
        BusinessInteractionUtils.setKeepHistory(PhoneLineDAO.class, true);
        BusinessInteractionUtils.setVisibility(PhoneLineDAO.class, BusinessInteractionItemVisibility.HIDE);
        // These settings are held per class and outlive the test, so the finally block restores
        // SHOW and false for the other tests.
        try {
            assertTrue(BusinessInteractionUtils.isKeepHistory(PhoneLineDAO.class));
            assertEquals(BusinessInteractionItemVisibility.HIDE, BusinessInteractionUtils.getVisibility(PhoneLineDAO.class));
            BusinessInteractionItemDAO item = (BusinessInteractionItemDAO) BusinessInteractionUtils.associateWithBusinessInteraction(businessInteraction("BI-1", 1),
                    stored(new PhoneLineDAO(), "PL-1"));
            // A new item takes its visibility from the class setting.
            assertEquals(BusinessInteractionItemVisibility.HIDE, item.getVisibilityLevel());
        } finally {
            BusinessInteractionUtils.setKeepHistory(PhoneLineDAO.class, false);
            BusinessInteractionUtils.setVisibility(PhoneLineDAO.class, BusinessInteractionItemVisibility.SHOW);
        }
        // A class with no setting gives false and SHOW.
        assertFalse(BusinessInteractionUtils.isKeepHistory(BusinessInteractionDAO.class));
        assertEquals(BusinessInteractionItemVisibility.SHOW, BusinessInteractionUtils.getVisibility(BusinessInteractionDAO.class));
    }

    private String last() {
        // Throws IndexOutOfBoundsException when nothing has been logged.
        return logged.get(logged.size() - 1);
    }

    private static Date days(int days) {
        // The long constant makes the product long, so no int overflow: days(7) is now plus
        // 604,800,000 ms, and days(-30) is 2,592,000,000 ms before now.
        return new Date(System.currentTimeMillis() + days * 86_400_000L);
    }

    /**
     * The business interaction is persisted, with its effective date dueInDays from now.
     */
    private static BusinessInteractionDAO businessInteraction(String id, int dueInDays) {
        BusinessInteractionDAO bi = new BusinessInteractionDAO();
        bi.setId(id);
        bi.setEffDate(days(dueInDays));
        PersistenceManagerBean.persist(bi);
        return bi;
    }

    /**
     * Sets the id and name only; the entity is not persisted.
     */
    private static <T extends VersionedEntityDAO> T entity(T entity, String id, String name) {
        entity.setId(id);
        entity.setName(name);
        return entity;
    }

    /** Stored outside any business interaction, not changed since. */
    private static <T extends VersionedEntityDAO> T stored(T entity, String id) {
        // The name is "name " plus the id, so "TN-2" becomes "name TN-2".
        entity(entity, id, "name " + id).setActivity(Activity.NO_CHANGE);
        PersistenceManagerBean.persist(entity);
        return entity;
    }

    /** Created in the business interaction and stored, as the server does it. */
    private static <T extends VersionedEntityDAO> T created(T entity, String id, BusinessInteractionDAO bi) {
        // Leaves bi current after returning; callers that need another business interaction set it
        // again.
        UserEnvironmentFactory.setBusinessInteraction(bi);
        BusinessInteractionUtils.preStoreVersioned(entity(entity, id, "name " + id));
        // Applies the CREATE transition to the entity itself, then flush stores it together with
        // its version and item.
        BusinessInteractionUtils.transition(entity, null, Activity.CREATE);
        flush(entity);
        return entity;
    }
}
