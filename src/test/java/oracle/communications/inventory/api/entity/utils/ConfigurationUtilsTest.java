/*
 * Exercises ConfigurationUtils and the configuration-item DAOs on entities persisted through
 * PersistenceManagerBean. Before each test, setUp clears the current business interaction,
 * registers configuration and reference metadata for GeographicPlace in the shared
 * TypeRegistryBean, and builds one place with four dated versions. Small helpers create and store
 * items, assignments, references and business-interaction associations tied to that place. Each
 * test then checks a lookup, a map or a version neighbour against them. Tests that switch the
 * current business interaction or edit the registry leave those changes behind, and rely on the
 * next setUp to put both back.
 */
package oracle.communications.inventory.api.entity.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import oracle.communications.inventory.api.ConfigurationData;
import oracle.communications.inventory.api.ObjectState;
import oracle.communications.inventory.api.ReferenceData;
import oracle.communications.inventory.api.entity.AssignmentState;
import oracle.communications.inventory.api.entity.BusinessInteractionItemAction;
import oracle.communications.inventory.api.entity.BusinessInteractionState;
import oracle.communications.inventory.api.entity.ConfigurationReferenceState;
import oracle.communications.inventory.api.entity.ConfigurationStatus;
import oracle.communications.inventory.api.entity.ConfigurationType;
import oracle.communications.inventory.api.entity.GeographicPlace;
import oracle.communications.inventory.api.entity.PlaceConfigurationItem;
import oracle.communications.inventory.api.entity.PlaceConfigurationReference;
import oracle.communications.inventory.api.entity.PlaceConfigurationVersion;
import oracle.communications.inventory.api.entity.common.CharValue;
import oracle.communications.inventory.api.framework.security.UserEnvironmentFactory;
import oracle.communications.platform.entity.impl.BusinessInteractionDAO;
import oracle.communications.platform.entity.impl.BusinessInteractionItemDAO;
import oracle.communications.platform.entity.impl.GeographicPlaceDAO;
import oracle.communications.platform.entity.impl.IPAddressAssignmentDAO;
import oracle.communications.platform.entity.impl.IPAddressDAO;
import oracle.communications.platform.entity.impl.InventoryConfigurationSpecDAO;
import oracle.communications.platform.entity.impl.PlaceConfigurationItemDAO;
import oracle.communications.platform.entity.impl.PlaceConfigurationReferenceDAO;
import oracle.communications.platform.entity.impl.PlaceConfigurationVersionDAO;
import oracle.communications.platform.persistence.Persistent;
import oracle.communications.platform.persistence.impl.PersistenceManagerBean;
import oracle.communications.platform.persistence.impl.TypeRegistryBean;

class ConfigurationUtilsTest {

    /**
     * Owner of every version and reference the helpers create; a fresh stored place replaces it
     * before each test.
     */
    GeographicPlaceDAO place;
    /**
     * Versions of place in effective-date order: two completed ones, a cancelled one still in
     * CREATED state, and the open-ended current one.
     */
    PlaceConfigurationVersionDAO v1, v2, cancelled, current;

    @BeforeEach
    void setUp() {
        // The current business interaction is shared state that several tests set, so it is
        // cleared here; a leftover interaction would change what the reference and assignment
        // lookups return.
        UserEnvironmentFactory.setBusinessInteraction(null);
        TypeRegistryBean registry = TypeRegistryBean.getInstance();
        // Registers PlaceConfigurationVersion, PlaceConfigurationItem and CharValue as the
        // configuration types of GeographicPlace; put replaces any entry a previous test changed.
        registry.getConfigurationMap().put(GeographicPlace.class, new ConfigurationData("geographicPlace", PlaceConfigurationVersion.class,
                PlaceConfigurationItem.class, CharValue.class, List.of(), true));
        // The third argument names the property read from each PlaceConfigurationReference; one
        // test swaps it for another name to make the lookup throw and another removes the entry,
        // so this line must run again before every test.
        registry.getReferenceMap().put(GeographicPlace.class, new ReferenceData("geographicPlace", PlaceConfigurationReference.class, "referencedPlace"));
        place = store(new GeographicPlaceDAO());
        // Dates are yyyy-mm-dd strings, and v1 ends on the day v2 starts; the versions are created
        // oldest first while the lookups are expected to return them newest first.
        v1 = version("2024-01-01", "2024-02-01", BusinessInteractionState.COMPLETED, null);
        v2 = version("2024-02-01", "2024-03-01", BusinessInteractionState.COMPLETED, null);
        // Still CREATED but with configuration status CANCELLED, so the neighbour lookups must
        // step over it.
        cancelled = version("2024-03-01", "2024-03-15", BusinessInteractionState.CREATED, ConfigurationStatus.CANCELLED);
        // A null end date leaves the current version open-ended.
        current = version("2024-04-01", null, BusinessInteractionState.CREATED, null);
    }

    @Test
    void configurationItemAsksForItsAssignments() throws Exception {
        // Active assignment in ASSIGNED state; its admin state is what the map reports for its
        // resource.
        IPAddressAssignmentDAO assignment = assignment(ObjectState.ACTIVE, AssignmentState.ASSIGNED);
        PlaceConfigurationItemDAO item = item(current);
        item.setAssignment(assignment);
        assertEquals(Map.of(assignment.getResource(), AssignmentState.ASSIGNED), item.getAssignmentsMap());
        // With a null state filter all four versions come back, the cancelled one included, newest
        // first.
        assertEquals(List.of(current, cancelled, v2, v1), ConfigurationUtils.getEntityConfigurationVersions(place, null));
    }

    @Test
    void assignmentsMapGivesAdminStateOfPendingAndDependentAssignmentsAndRestoresTheContext() throws Exception {
        BusinessInteractionDAO bi = store(new BusinessInteractionDAO());
        // A business interaction is made current so the test can check that getAssignmentsMap
        // leaves it in place afterwards.
        UserEnvironmentFactory.setBusinessInteraction(bi);
        PlaceConfigurationItemDAO item = item(current), dependent = item(current);
        // A PLANNED and an ACTIVE assignment, both in PENDING_UNASSIGN, each report that admin
        // state.
        IPAddressAssignmentDAO pending = assignment(ObjectState.PLANNED, AssignmentState.PENDING_UNASSIGN);
        IPAddressAssignmentDAO depAssignment = assignment(ObjectState.ACTIVE, AssignmentState.PENDING_UNASSIGN);
        item.setAssignment(pending);
        dependent.setAssignment(depAssignment);
        // Assignments of the dependent child item are merged into the parent's map; each
        // assignment() call stores its own IPAddressDAO, so the two resources are distinct keys.
        item.setDepChildConfigItem(dependent);
        assertEquals(Map.of(pending.getResource(), AssignmentState.PENDING_UNASSIGN, depAssignment.getResource(), AssignmentState.PENDING_UNASSIGN),
                item.getAssignmentsMap());
        // The context must be the very same object after the call, not merely an equal one.
        assertSame(bi, UserEnvironmentFactory.getBusinessInteraction());
    }

    @Test
    void referencesMapGivesReferencedForActiveAndAdminStatesOtherwise() throws Exception {
        GeographicPlaceDAO a = store(new GeographicPlaceDAO()), b = store(new GeographicPlaceDAO());
        PlaceConfigurationItemDAO item = item(current), dependent = item(current);
        // An ACTIVE reference reports REFERENCED for the referenced place.
        item.setReference(reference(a, ObjectState.ACTIVE, ConfigurationReferenceState.REFERENCED));
        assertEquals(Map.of(a, ConfigurationReferenceState.REFERENCED), item.getReferencesMap());
        // Replacing it with a PLANNED reference makes the map report the reference's admin state
        // instead.
        item.setReference(reference(a, ObjectState.PLANNED, ConfigurationReferenceState.PENDING_REFERENCE));
        dependent.setReference(reference(b, ObjectState.PLANNED, ConfigurationReferenceState.PENDING_REFERENCE));
        // Linking the dependent item adds b, so the map holds both places with PENDING_REFERENCE.
        item.setDepChildConfigItem(dependent);
        assertEquals(Map.of(a, ConfigurationReferenceState.PENDING_REFERENCE, b, ConfigurationReferenceState.PENDING_REFERENCE), item.getReferencesMap());
    }

    @Test
    void transientItemIsLoggedAndHasNoAssignments() {
        List<LogRecord> records = new ArrayList<>();
        // Collects every record the ConfigurationUtils logger publishes during the call below.
        Handler handler = new Handler() {
            public void publish(LogRecord r) { records.add(r); }
            public void flush() {}
            public void close() {}
        };
        Logger.getLogger(ConfigurationUtils.class.getName()).addHandler(handler);
        // Built without the store helper, so the item is never persisted; that is the case under
        // test.
        PlaceConfigurationItemDAO item = new PlaceConfigurationItemDAO();
        item.setConfiguration(current);
        assertTrue(item.getAssignmentsMap().isEmpty());
        // Detached before the record is checked, because the logger is global and the handler
        // would keep collecting in later tests.
        Logger.getLogger(ConfigurationUtils.class.getName()).removeHandler(handler);
        // Only the first record is checked; its message must end with the not-stored text.
        assertTrue(records.get(0).getMessage().endsWith("is not stored."));
    }

    @Test
    void versionsByStateNewestFirstAndTheirNeighboursPassingOverCancelled() {
        // Filtering by COMPLETED drops cancelled and current, both CREATED, leaving v2 then v1.
        assertEquals(List.of(v2, v1), ConfigurationUtils.getEntityConfigurationVersions(place, BusinessInteractionState.COMPLETED));
        // v2 has the latest effective date of the completed versions.
        assertSame(v2, ConfigurationUtils.getLastCompletedVersion(place));
        // Going back from current passes over cancelled and lands on v2.
        assertSame(v2, ConfigurationUtils.getPreviousNonCancelledConfigurationVersion(current));
        // v1 is the oldest, so nothing comes before it.
        assertNull(ConfigurationUtils.getPreviousNonCancelledConfigurationVersion(v1));
        // Going forward from v2 passes over cancelled and lands on current.
        assertSame(current, ConfigurationUtils.getNextActiveConfigurationVersion(v2));
        // current is the newest, so nothing follows it.
        assertNull(ConfigurationUtils.getNextActiveConfigurationVersion(current));
    }

    @Test
    void configurationSpecificationIsThatOfTheVersionsConfigItem() {
        // Both specs get the CONFIG type, so only their identity tells them apart.
        InventoryConfigurationSpecDAO spec = new InventoryConfigurationSpecDAO(), other = new InventoryConfigurationSpecDAO();
        spec.setConfigType(ConfigurationType.CONFIG);
        other.setConfigType(ConfigurationType.CONFIG);
        // An item on v1 with a different spec checks that the lookup stays inside the version it
        // is given.
        item(v1).setConfigSpec(other);
        // An item with no spec is stored on current first, so the spec must still be found when an
        // item without one precedes it.
        item(current);
        item(current).setConfigSpec(spec);
        assertSame(spec, ConfigurationUtils.getConfigurationSpecification(current));
        // v2 has no items at all, which gives null.
        assertNull(ConfigurationUtils.getConfigurationSpecification(v2));
    }

    @Test
    void activeReferencesWithAndWithoutBusinessInteraction() {
        GeographicPlaceDAO referenced = store(new GeographicPlaceDAO()), unreferencing = store(new GeographicPlaceDAO());
        GeographicPlaceDAO none = store(new GeographicPlaceDAO());
        // place references one entity as REFERENCED and the other as PENDING_UNREFERENCE, both
        // ACTIVE; none is referenced by nothing.
        reference(referenced, ObjectState.ACTIVE, ConfigurationReferenceState.REFERENCED);
        reference(unreferencing, ObjectState.ACTIVE, ConfigurationReferenceState.PENDING_UNREFERENCE);
        // associated is tied to current, a version of the referencing place, through an
        // ASSOC_TO_CONFIG item; other has no association.
        BusinessInteractionDAO associated = associate(current), other = store(new BusinessInteractionDAO());
        associated.setId("BI-1");
        other.setId("BI-2");
        assertTrue(ConfigurationUtils.hasActiveConfigurationReferences(referenced));
        assertFalse(ConfigurationUtils.hasActiveConfigurationReferences(none));
        // Without a current business interaction a pending unreference still counts as active.
        assertTrue(ConfigurationUtils.hasActiveConfigurationReferences(unreferencing));
        UserEnvironmentFactory.setBusinessInteraction(associated);
        assertTrue(ConfigurationUtils.hasActiveConfigurationReferences(referenced));
        // Under the interaction associated with a version of the referencing place, the pending
        // unreference no longer counts.
        assertFalse(ConfigurationUtils.hasActiveConfigurationReferences(unreferencing));
        UserEnvironmentFactory.setBusinessInteraction(other);
        // An unrelated interaction does not hide the pending unreference.
        assertTrue(ConfigurationUtils.hasActiveConfigurationReferences(unreferencing));
        // A configuration version can itself be the current business interaction; with v1, a
        // version of the referencing place, the pending unreference again stops counting.
        UserEnvironmentFactory.setBusinessInteraction(v1);
        assertFalse(ConfigurationUtils.hasActiveConfigurationReferences(unreferencing));
        // With the reference property name changed to place, the call throws
        // IllegalStateException.
        TypeRegistryBean.getInstance().getReferenceMap().put(GeographicPlace.class, new ReferenceData("geographicPlace", PlaceConfigurationReference.class, "place"));
        assertThrows(IllegalStateException.class, () -> ConfigurationUtils.hasActiveConfigurationReferences(referenced));
        // With no reference metadata registered for GeographicPlace the call returns false instead
        // of throwing; setUp registers it again for the next test.
        TypeRegistryBean.getInstance().getReferenceMap().remove(GeographicPlace.class);
        assertFalse(ConfigurationUtils.hasActiveConfigurationReferences(referenced));
    }

    @Test
    void associatedBusinessInteractionIsFoundByItsAssociationItem() throws Exception {
        // current is linked to bi by an ASSOC_TO_CONFIG item.
        BusinessInteractionDAO bi = associate(current);
        // An ADD item pointing at v2, with no business interaction set, must not be taken for an
        // association.
        BusinessInteractionItemDAO added = store(new BusinessInteractionItemDAO());
        added.setToEntity(v2);
        added.setAction(BusinessInteractionItemAction.ADD);
        assertSame(bi, ConfigurationUtils.getAssociatedBusinessInteraction(current));
        assertNull(ConfigurationUtils.getAssociatedBusinessInteraction(v2));
        // A null version gives null rather than an exception.
        assertNull(ConfigurationUtils.getAssociatedBusinessInteraction(null));
    }

    /**
     * Persists the entity and returns the same instance, so creating and storing fit in one
     * expression.
     */
    static <T extends Persistent> T store(T entity) {
        PersistenceManagerBean.persist(entity);
        return entity;
    }

    /**
     * Builds a version of place and links both sides, setting its configurable and adding it to
     * the place's configuration list, before storing it.
     */
    PlaceConfigurationVersionDAO version(String effDate, String endDate, BusinessInteractionState state, ConfigurationStatus configState) {
        PlaceConfigurationVersionDAO version = new PlaceConfigurationVersionDAO();
        version.setConfigurable(place);
        version.setEffDate(Date.valueOf(effDate));
        // Date.valueOf needs yyyy-mm-dd; a null end date stays null.
        version.setEndDate(endDate == null ? null : Date.valueOf(endDate));
        version.setAdminState(state);
        version.setConfigState(configState);
        place.getConfigurations().add(version);
        return store(version);
    }

    /**
     * Stores an item under version; it has no spec, assignment or reference until a test sets one.
     */
    static PlaceConfigurationItemDAO item(PlaceConfigurationVersionDAO version) {
        PlaceConfigurationItemDAO item = new PlaceConfigurationItemDAO();
        item.setConfiguration(version);
        return store(item);
    }

    /**
     * Each call stores a fresh IPAddressDAO as the resource, so two assignments never share a
     * resource key.
     */
    static IPAddressAssignmentDAO assignment(ObjectState objectState, AssignmentState adminState) {
        IPAddressAssignmentDAO assignment = new IPAddressAssignmentDAO();
        assignment.setResource(store(new IPAddressDAO()));
        assignment.setObjectState(objectState);
        assignment.setAdminState(adminState);
        return store(assignment);
    }

    /**
     * The referencing side is always place; only the referenced entity and the two states vary.
     */
    PlaceConfigurationReferenceDAO reference(GeographicPlaceDAO referenced, ObjectState objectState, ConfigurationReferenceState adminState) {
        PlaceConfigurationReferenceDAO reference = new PlaceConfigurationReferenceDAO();
        reference.setReferenced(referenced);
        reference.setReferencedBy(place);
        reference.setObjectState(objectState);
        reference.setAdminState(adminState);
        return store(reference);
    }

    /**
     * Creates and stores a business interaction and an ASSOC_TO_CONFIG item linking it to version,
     * then returns the interaction.
     */
    static BusinessInteractionDAO associate(PlaceConfigurationVersionDAO version) {
        BusinessInteractionDAO bi = store(new BusinessInteractionDAO());
        BusinessInteractionItemDAO association = new BusinessInteractionItemDAO();
        association.setBusinessInteraction(bi);
        association.setToEntity(version);
        association.setAction(BusinessInteractionItemAction.ASSOC_TO_CONFIG);
        store(association);
        return bi;
    }
}
