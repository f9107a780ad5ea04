/*
 * Registers GeographicPlace in the type registry as configurable and reference-enabled, then
 * builds Dallas with four configuration versions, items, IP address assignments and place
 * references. It then prints what ConfigurationUtils and the item maps return for them. The
 * registry entries are written first, ahead of every query. Each helper persists what it builds
 * through store, and version and item also add the new object to its parent's collection, so both
 * ends of the link are set. The current business interaction is null, BI-1 or BI-2 around the
 * reference checks, which are run under each.
 */
package oracle.communications.inventory.example;

import java.sql.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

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
import oracle.communications.inventory.api.entity.IPAddress;
import oracle.communications.inventory.api.entity.PlaceConfigurationItem;
import oracle.communications.inventory.api.entity.PlaceConfigurationReference;
import oracle.communications.inventory.api.entity.PlaceConfigurationVersion;
import oracle.communications.inventory.api.entity.common.CharValue;
import oracle.communications.inventory.api.entity.common.InventoryConfigurationVersion;
import oracle.communications.inventory.api.entity.common.RootEntity;
import oracle.communications.inventory.api.entity.utils.ConfigurationUtils;
import oracle.communications.inventory.api.exception.ValidationException;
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

/**
 * Configuration queries of ConfigurationUtils over a configurable, reference-enabled place with four configuration
 * versions (two completed, one cancelled, one in progress), its items, assignments and references.
 */
public class ConfigurationExample {

    static void run() {
        System.out.println("Configuration queries");
        // Starts with no current interaction; it is set only around the reference checks further
        // down.
        UserEnvironmentFactory.setBusinessInteraction(null);
        // the type registry's maps, as the configurable and reference-enabled plug-ins write them
        TypeRegistryBean registry = TypeRegistryBean.getInstance();
        // The only class named as assignable to a place's configuration items is IPAddress.
        List<Class> geographicPlaceAssignmentList = List.of(IPAddress.class);
        registry.getConfigurationMap().put(GeographicPlace.class, new ConfigurationData("geographicPlace", PlaceConfigurationVersion.class,
                PlaceConfigurationItem.class, CharValue.class, geographicPlaceAssignmentList, true));
        // Place references are stored as PlaceConfigurationReference and point at their target
        // through the property referencedPlace.
        registry.getReferenceMap().put(GeographicPlace.class, new ReferenceData("geographicPlace", PlaceConfigurationReference.class, "referencedPlace"));

        // Dallas owns the versions. Plano is referenced through an item, Frisco through a
        // reference that is pending unreference and on no item, and Irving through nothing.
        GeographicPlaceDAO dallas = place("Dallas"), plano = place("Plano"), irving = place("Irving"), frisco = place("Frisco");
        // v1 runs January to February and v2 February to March, both completed. v3 is CREATED but
        // cancelled, March 1 to 15. v4 is open-ended from April 1 and CREATED. Date.valueOf
        // requires yyyy-mm-dd.
        PlaceConfigurationVersionDAO v1 = version(dallas, 1, "2024-01-01", "2024-02-01", BusinessInteractionState.COMPLETED, null);
        PlaceConfigurationVersionDAO v2 = version(dallas, 2, "2024-02-01", "2024-03-01", BusinessInteractionState.COMPLETED, null);
        PlaceConfigurationVersionDAO v3 = version(dallas, 3, "2024-03-01", "2024-03-15", BusinessInteractionState.CREATED, ConfigurationStatus.CANCELLED);
        PlaceConfigurationVersionDAO v4 = version(dallas, 4, "2024-04-01", null, BusinessInteractionState.CREATED, null);

        InventoryConfigurationSpecDAO spec = new InventoryConfigurationSpecDAO();
        spec.setName("Site Configuration");
        spec.setConfigType(ConfigurationType.CONFIG);
        // Only the root item carries a configuration type and the Site Configuration
        // specification; its name is what getConfigurationSpecification of v4 prints later.
        PlaceConfigurationItemDAO root = item(v4, "Site");
        root.setConfigType(ConfigurationType.CONFIG);
        root.setConfigSpec(spec);
        PlaceConfigurationItemDAO management = item(v4, "Management"), loopback = item(v4, "Loopback"), uplink = item(v4, "Uplink");
        // One assignment is ACTIVE and ASSIGNED; the other is PLANNED and PENDING_UNASSIGN.
        management.setAssignment(assignment("10.0.0.1", ObjectState.ACTIVE, AssignmentState.ASSIGNED));
        loopback.setAssignment(assignment("10.0.0.2", ObjectState.PLANNED, AssignmentState.PENDING_UNASSIGN));
        uplink.setReference(reference(plano, dallas, ObjectState.ACTIVE, ConfigurationReferenceState.REFERENCED));
        // The returned reference is not set on any item; it exists only as a stored reference to
        // Frisco.
        reference(frisco, dallas, ObjectState.ACTIVE, ConfigurationReferenceState.PENDING_UNREFERENCE);

        BusinessInteractionDAO order = store(new BusinessInteractionDAO()), other = store(new BusinessInteractionDAO());
        order.setId("BI-1");
        other.setId("BI-2");
        // This item ties BI-1 to v4 with ASSOC_TO_CONFIG. No item is made for v1, and its
        // associated interaction is printed as returned.
        BusinessInteractionItemDAO association = new BusinessInteractionItemDAO();
        association.setBusinessInteraction(order);
        association.setToEntity(v4);
        association.setAction(BusinessInteractionItemAction.ASSOC_TO_CONFIG);
        store(association);

        System.out.println("  getAssignmentsMap: Management " + names(management.getAssignmentsMap()) + ", Loopback " + names(loopback.getAssignmentsMap()));
        System.out.println("  getReferencesMap: Uplink " + names(uplink.getReferencesMap()));
        // A null state lists all versions; COMPLETED lists only the matching ones.
        System.out.println("  getEntityConfigurationVersions: all " + versions(ConfigurationUtils.getEntityConfigurationVersions(dallas, null))
                + ", COMPLETED " + versions(ConfigurationUtils.getEntityConfigurationVersions(dallas, BusinessInteractionState.COMPLETED)));
        System.out.println("  getLastCompletedVersion: " + versions(List.of(ConfigurationUtils.getLastCompletedVersion(dallas))));
        System.out.println("  hasActiveConfigurationReferences without a business interaction: Plano (referenced) "
                + ConfigurationUtils.hasActiveConfigurationReferences(plano) + ", Irving (none) "
                + ConfigurationUtils.hasActiveConfigurationReferences(irving) + ", Frisco (pending unreference) "
                + ConfigurationUtils.hasActiveConfigurationReferences(frisco));
        // The same reference checks are repeated under BI-1, which v4 is associated with.
        UserEnvironmentFactory.setBusinessInteraction(order);
        System.out.println("  ... under BI-1, with which Dallas' configuration is associated: Plano "
                + ConfigurationUtils.hasActiveConfigurationReferences(plano) + ", Frisco " + ConfigurationUtils.hasActiveConfigurationReferences(frisco));
        // Then again under BI-2, which has no item for Dallas' configuration.
        UserEnvironmentFactory.setBusinessInteraction(other);
        System.out.println("  ... under BI-2: Frisco " + ConfigurationUtils.hasActiveConfigurationReferences(frisco));
        // Cleared again before the remaining queries.
        UserEnvironmentFactory.setBusinessInteraction(null);
        System.out.println("  getConfigurationSpecification of v4: " + ConfigurationUtils.getConfigurationSpecification(v4).getName());
        System.out.println("  getPreviousNonCancelledConfigurationVersion of v4: "
                + versions(List.of(ConfigurationUtils.getPreviousNonCancelledConfigurationVersion(v4)))
                + ", getNextActiveConfigurationVersion of v2: " + versions(List.of(ConfigurationUtils.getNextActiveConfigurationVersion(v2))));
        // ValidationException is checked; here it is rethrown unchecked and ends the run.
        try {
            System.out.println("  getAssociatedBusinessInteraction of v4: " + ConfigurationUtils.getAssociatedBusinessInteraction(v4).getId()
                    + ", of v1: " + ConfigurationUtils.getAssociatedBusinessInteraction(v1));
        } catch (ValidationException e) {
            throw new IllegalStateException(e);
        }
        // The item is attached to v4 but never persisted; the printout shows what
        // getAssignmentsMap returns for it.
        PlaceConfigurationItemDAO unsaved = new PlaceConfigurationItemDAO();
        unsaved.setConfiguration(v4);
        System.out.println("  getAssignmentsMap of an item not stored (logs resource.transient): " + unsaved.getAssignmentsMap());
    }

    /**
     * Returns the same instance it was given, so construction, setup and storing fit into one
     * return statement.
     */
    private static <T extends Persistent> T store(T entity) {
        PersistenceManagerBean.persist(entity);
        return entity;
    }

    private static GeographicPlaceDAO place(String name) {
        GeographicPlaceDAO place = new GeographicPlaceDAO();
        place.setName(name);
        return store(place);
    }

    private static PlaceConfigurationVersionDAO version(GeographicPlaceDAO place, int number, String effDate, String endDate,
            BusinessInteractionState state, ConfigurationStatus configState) {
        // Linking the version to the place and adding it to place.getConfigurations() sets both
        // directions before it is stored.
        PlaceConfigurationVersionDAO version = new PlaceConfigurationVersionDAO();
        version.setConfigurable(place);
        version.setVersionNumber(number);
        version.setEffDate(Date.valueOf(effDate));
        // A null endDate leaves the version open-ended.
        version.setEndDate(endDate == null ? null : Date.valueOf(endDate));
        version.setAdminState(state);
        version.setConfigState(configState);
        place.getConfigurations().add(version);
        return store(version);
    }

    private static PlaceConfigurationItemDAO item(PlaceConfigurationVersionDAO version, String name) {
        // The item is tied to the version in both directions before it is stored.
        PlaceConfigurationItemDAO item = new PlaceConfigurationItemDAO();
        item.setName(name);
        item.setConfiguration(version);
        version.getConfigItems().add(item);
        return store(item);
    }

    private static IPAddressAssignmentDAO assignment(String resourceName, ObjectState objectState, AssignmentState adminState) {
        IPAddressDAO resource = new IPAddressDAO();
        resource.setName(resourceName);
        IPAddressAssignmentDAO assignment = new IPAddressAssignmentDAO();
        // The IP address is stored first and then set as the assignment's resource.
        assignment.setResource(store(resource));
        assignment.setObjectState(objectState);
        assignment.setAdminState(adminState);
        return store(assignment);
    }

    private static PlaceConfigurationReferenceDAO reference(GeographicPlaceDAO referenced, GeographicPlaceDAO by, ObjectState objectState,
            ConfigurationReferenceState adminState) {
        // referenced is the place pointed at, and by is the place that holds the reference.
        PlaceConfigurationReferenceDAO reference = new PlaceConfigurationReferenceDAO();
        reference.setReferenced(referenced);
        reference.setReferencedBy(by);
        reference.setObjectState(objectState);
        reference.setAdminState(adminState);
        return store(reference);
    }

    private static String names(Map<?, ?> map) {
        // Each key is cast to RootEntity for its name, so a map with other keys throws
        // ClassCastException. Entries print as {name=value, ...}.
        return map.entrySet().stream().map(e -> ((RootEntity) e.getKey()).getName() + "=" + e.getValue()).collect(Collectors.joining(", ", "{", "}"));
    }

    private static String versions(List<? extends InventoryConfigurationVersion> versions) {
        // Prints each version by number, for example [v1, v2].
        return versions.stream().map(v -> "v" + v.getVersionNumber()).collect(Collectors.joining(", ", "[", "]"));
    }
}
