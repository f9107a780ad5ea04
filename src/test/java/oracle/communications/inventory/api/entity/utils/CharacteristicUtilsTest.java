/*
 * Checks that logical device characteristics are copied into extension tables by
 * InventoryJPAEventHandler on store, update and remove. It also checks how system properties
 * change this: search on or off, several tables with table and column taken from
 * CHARACTERISTICS_TABLE_MAPPING, and cascade delete. The schema is loaded once for the class.
 * After each test the business interaction, the completing flag and the four properties are reset.
 * Each test reads the stored rows back by the device's entity id through native SQL.
 */
package oracle.communications.inventory.api.entity.utils;

import static oracle.communications.inventory.api.entity.handler.InventoryJPAEventHandler.PRE_REMOVE;
import static oracle.communications.inventory.api.entity.handler.InventoryJPAEventHandler.PRE_UPDATE;
import static oracle.communications.inventory.example.CharacteristicsExample.device;
import static oracle.communications.inventory.example.CharacteristicsExample.store;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import oracle.communications.inventory.api.entity.handler.InventoryJPAEventHandler;
import oracle.communications.inventory.api.framework.security.UserEnvironmentFactory;
import oracle.communications.platform.entity.impl.BusinessInteractionDAO;
import oracle.communications.platform.entity.impl.CharacteristicSpecificationDAO;
import oracle.communications.platform.entity.impl.LogicalDeviceCharacteristicDAO;
import oracle.communications.platform.entity.impl.LogicalDeviceDAO;
import oracle.communications.platform.persistence.Finder;
import oracle.communications.platform.persistence.PersistenceHelper;
import oracle.communications.platform.persistence.impl.PersistenceManagerBean;

class CharacteristicUtilsTest {

    /**
     * An EXT row holds the owner id, then vendor, then model; an EXT2 row holds the owner id and
     * max-speed.
     */
    private static final String EXT = "LOGICALDEVICE_CHAR_EXT", EXT2 = "LOGICALDEVICE_CHAR_EXT2";

    @BeforeAll
    static void schema() throws SQLException {
        // Runs the schema script from the classpath once for the whole class.
        SQLUtils.executeUpdateSQL("runscript from 'classpath:/extended-char-schema.sql'", List.of());
    }

    @AfterEach
    void reset() {
        UserEnvironmentFactory.setBusinessInteraction(null);
        UserEnvironmentFactory.getUserEnvironment().setBusinessInteractionCompleting(false);
        // These properties are read by the code under test, so clearing them restores its defaults
        // for the next test.
        for (String setting : List.of("inv.extendedCharSearchEnabled", "inv.extendedCharSearchEnabledForAll",
                "multipleExtendedCharTablesEnabled", "extendChar.cascadeDeleteEnabled"))
            System.clearProperty(setting);
    }

    @Test
    void persistUpdateUnderCompletingInteractionAndRemoveKeepTheExtRowInStep() {
        LogicalDeviceDAO device = store(device("vendor", "Acme", "model", "X100"));
        // Storing the device writes one row with both values.
        assertEquals(List.of(List.of(device.getEntityId(), "Acme", "X100")), rows(EXT, device));

        UserEnvironmentFactory.setBusinessInteraction(new BusinessInteractionDAO());
        UserEnvironmentFactory.getUserEnvironment().setBusinessInteractionCompleting(true);
        characteristic(device, "model").setValue("X200");
        // With a business interaction that is completing, the update rewrites the row with the new
        // model.
        InventoryJPAEventHandler.handleEvent(device, PRE_UPDATE);
        assertEquals(List.of(List.of(device.getEntityId(), "Acme", "X200")), rows(EXT, device));

        InventoryJPAEventHandler.handleEvent(device, PRE_REMOVE);
        // PRE_REMOVE deletes the row.
        assertEquals(List.of(), rows(EXT, device));
    }

    @Test
    void updateWaitsForAnOpenInteractionAndRewritesTheRowForAnAddedCharacteristic() {
        LogicalDeviceDAO device = store(device("vendor", "Acme"));
        UserEnvironmentFactory.setBusinessInteraction(new BusinessInteractionDAO());
        characteristic(device, "vendor").setValue("Other");
        // Under an open business interaction that is not completing, the update leaves the row as
        // stored; model is null because this device had only vendor.
        InventoryJPAEventHandler.handleEvent(device, PRE_UPDATE);
        assertEquals(List.of(Arrays.asList(device.getEntityId(), "Acme", null)), rows(EXT, device));

        UserEnvironmentFactory.setBusinessInteraction(null);
        characteristic(device, "vendor").setValue("Acme");
        device.getCharacteristics().addAll(device("model", "X100").getCharacteristics());
        // With no business interaction, the added characteristic and the owner marked for update
        // make PRE_UPDATE rewrite the row with both values.
        CharacteristicUtils.markOwnerForCharacteristicsUpdate(device, "characteristics");
        InventoryJPAEventHandler.handleEvent(device, PRE_UPDATE);
        assertEquals(List.of(List.of(device.getEntityId(), "Acme", "X100")), rows(EXT, device));
    }

    @Test
    void multipleTablesTakeTableAndColumnFromTheMapping() {
        System.setProperty("multipleExtendedCharTablesEnabled", "true");
        LogicalDeviceDAO device = store(device("vendor", "Acme", "max-speed", "10G"));
        // With several tables enabled, vendor goes to EXT and max-speed to EXT2, each in its own
        // row for the device.
        assertEquals(List.of(Arrays.asList(device.getEntityId(), "Acme", null)), rows(EXT, device));
        assertEquals(List.of(List.of(device.getEntityId(), "10G")), rows(EXT2, device));

        // One remove deletes the device's rows in both tables.
        InventoryJPAEventHandler.handleEvent(device, PRE_REMOVE);
        assertEquals(List.of(), rows(EXT, device));
        assertEquals(List.of(), rows(EXT2, device));
    }

    /** A device type stored before the server started again, removed before any of its kind is stored. */
    static class EdgeLogicalDeviceDAO extends LogicalDeviceDAO {
    }

    @Test
    void multipleTablesRemoveTheRowsOfATypeTheTableMapDidNotHoldYet() throws SQLException {
        System.setProperty("multipleExtendedCharTablesEnabled", "true");
        System.setProperty("inv.extendedCharSearchEnabledForAll", "true");
        store(device("vendor", "Acme"));
        // The edge device is persisted, but its mapping and extension row are written directly by
        // SQL, not through the handler.
        EdgeLogicalDeviceDAO edge = new EdgeLogicalDeviceDAO();
        PersistenceManagerBean.persist(edge);
        SQLUtils.executeUpdateSQL("insert into CHARACTERISTICS_TABLE_MAPPING values ('vendor', 'EdgeLogicalDeviceDAO', ?, 'vendor')", List.of(EXT));
        SQLUtils.executeUpdateSQL("insert into " + EXT + " (CHAROWNER, VENDOR) values (?, 'Acme')", List.of(edge.getEntityId()));

        InventoryJPAEventHandler.handleEvent(edge, PRE_REMOVE);
        // Remove still finds and deletes the row of this type.
        assertEquals(List.of(), rows(EXT, edge));
    }

    @Test
    void searchIsOnForTheListedEntitiesOrForAllAndOffWritesNothing() {
        System.setProperty("inv.extendedCharSearchEnabled", "false");
        // With search off, storing writes no row.
        assertEquals(List.of(), rows(EXT, store(device("vendor", "Acme"))));
        assertFalse(CharacteristicUtils.isExtCharSearchEnabled("LogicalDevice"));
        System.clearProperty("inv.extendedCharSearchEnabled");
        // Pipe is off by default and on once search is enabled for all.
        assertFalse(CharacteristicUtils.isExtCharSearchEnabled("Pipe"));
        System.setProperty("inv.extendedCharSearchEnabledForAll", "true");
        assertTrue(CharacteristicUtils.isExtCharSearchEnabled("Pipe"));
    }

    @Test
    void removeLeavesTheRowToTheDatabaseWhenCascadeDeleteIsEnabled() {
        System.setProperty("extendChar.cascadeDeleteEnabled", "true");
        LogicalDeviceDAO device = store(device("vendor", "Acme"));
        InventoryJPAEventHandler.handleEvent(device, PRE_REMOVE);
        // With cascade delete enabled, PRE_REMOVE leaves the row in place.
        assertEquals(1, rows(EXT, device).size());
    }

    @Test
    void entityReferenceCharacteristicKeepsTheOidOfTheReferencedEntity() {
        LogicalDeviceDAO device = device("vendor", "Acme");
        BusinessInteractionDAO referenced = new BusinessInteractionDAO();
        characteristic(device, "vendor").setReferencedEntity(referenced);
        ((CharacteristicSpecificationDAO) characteristic(device, "vendor").getCharacteristicSpecification()).setIsEntityReference(true);
        store(device);
        // For an entity-reference characteristic the column holds the referenced entity's oid, not
        // a value.
        assertEquals(List.of(Arrays.asList(device.getEntityId(), referenced.getOid(), null)), rows(EXT, device));
    }

    private static LogicalDeviceCharacteristicDAO characteristic(LogicalDeviceDAO device, String name) {
        // Returns the first characteristic with that name; get throws if there is none.
        return device.getCharacteristics().stream().filter(c -> c.getName().equals(name)).findFirst().get();
    }

    private static List<List<Object>> rows(String table, LogicalDeviceDAO device) {
        Finder finder = PersistenceHelper.makeFinder();
        finder.addParameter(1, device.getEntityId());
        List<List<Object>> rows = new ArrayList<>();
        // Each native row comes back as Object[] and is turned into a List, so rows compare by
        // value.
        for (Object row : finder.findByNativeSQL("select * from " + table + " where CHAROWNER = ?"))
            rows.add(Arrays.asList((Object[]) row));
        return rows;
    }
}
