/*
 * Loads the extended characteristic schema, then stores, updates and removes logical devices by
 * calling InventoryJPAEventHandler with the pre-persist, pre-update and pre-remove events around
 * the matching persistence calls. After each step, the device's rows in the extended tables are
 * read back with native SQL and printed. Each setting is turned on with a system property before
 * its scenario and cleared after it, so the next scenario runs with it unset. device builds the
 * device and its characteristics from name/value pairs; store and remove wrap the handler call
 * around the persistence call.
 */
package oracle.communications.inventory.example;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import oracle.communications.inventory.api.entity.handler.InventoryJPAEventHandler;
import oracle.communications.inventory.api.entity.utils.SQLUtils;
import oracle.communications.inventory.api.framework.security.UserEnvironmentFactory;
import oracle.communications.platform.entity.impl.BusinessInteractionDAO;
import oracle.communications.platform.entity.impl.CharacteristicSpecificationDAO;
import oracle.communications.platform.entity.impl.LogicalDeviceCharacteristicDAO;
import oracle.communications.platform.entity.impl.LogicalDeviceDAO;
import oracle.communications.platform.persistence.Finder;
import oracle.communications.platform.persistence.PersistenceHelper;
import oracle.communications.platform.persistence.impl.PersistenceManagerBean;

/**
 * The platform's JPA hooks hand a logical device with characteristics to InventoryJPAEventHandler, which writes,
 * rewrites and deletes its rows of the extended characteristic tables (extended search is on for LogicalDevice in
 * system-config.properties; the run turns settings on and off with JVM system properties of the same name).
 */
public class CharacteristicsExample {

    static void run() {
        System.out.println("Extended characteristics");
        try {
            // Runs the schema script from the classpath through SQLUtils. A SQLException becomes
            // an unchecked exception that ends the run.
            SQLUtils.executeUpdateSQL("runscript from 'classpath:/extended-char-schema.sql'", List.of());
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        // The first device is stored with no business interaction current.
        UserEnvironmentFactory.setBusinessInteraction(null);

        LogicalDeviceDAO device = store(device("vendor", "Acme", "model", "X100"));
        System.out.println("  persisted, LOGICALDEVICE_CHAR_EXT " + row("LOGICALDEVICE_CHAR_EXT", device));

        // A new interaction is made current and flagged as completing only for this update, and
        // both are reset right after it.
        BusinessInteractionDAO bi = new BusinessInteractionDAO();
        UserEnvironmentFactory.setBusinessInteraction(bi);
        UserEnvironmentFactory.getUserEnvironment().setBusinessInteractionCompleting(true);
        // Only the characteristic named model changes, from X100 to X200; vendor keeps Acme.
        device.getCharacteristics().stream().filter(c -> c.getName().equals("model")).forEach(c -> c.setValue("X200"));
        // The pre-update event runs before the changed characteristics are persisted.
        InventoryJPAEventHandler.handleEvent(device, InventoryJPAEventHandler.PRE_UPDATE);
        device.getCharacteristics().forEach(PersistenceManagerBean::persist);
        System.out.println("  model updated under a completing business interaction " + row("LOGICALDEVICE_CHAR_EXT", device));
        UserEnvironmentFactory.getUserEnvironment().setBusinessInteractionCompleting(false);
        UserEnvironmentFactory.setBusinessInteraction(null);

        remove(device);
        System.out.println("  removed " + row("LOGICALDEVICE_CHAR_EXT", device));

        // With this property on, the same device is also read from LOGICALDEVICE_CHAR_EXT2, whose
        // columns row takes as CHAROWNER and MAX_SPEED.
        System.setProperty("multipleExtendedCharTablesEnabled", "true");
        LogicalDeviceDAO mapped = store(device("vendor", "Acme", "max-speed", "10G"));
        System.out.println("  multiple tables from CHARACTERISTICS_TABLE_MAPPING: LOGICALDEVICE_CHAR_EXT "
                + row("LOGICALDEVICE_CHAR_EXT", mapped) + ", LOGICALDEVICE_CHAR_EXT2 " + row("LOGICALDEVICE_CHAR_EXT2", mapped));
        remove(mapped);
        System.out.println("  removed " + row("LOGICALDEVICE_CHAR_EXT", mapped) + ", " + row("LOGICALDEVICE_CHAR_EXT2", mapped));
        System.clearProperty("multipleExtendedCharTablesEnabled");

        // The property is set to false for one store and then cleared.
        System.setProperty("inv.extendedCharSearchEnabled", "false");
        LogicalDeviceDAO unsearched = store(device("vendor", "Acme", "model", "X100"));
        System.out.println("  extended search off, persisted " + row("LOGICALDEVICE_CHAR_EXT", unsearched));
        System.clearProperty("inv.extendedCharSearchEnabled");
    }

    public static LogicalDeviceDAO device(String... namesAndValues) {
        LogicalDeviceDAO device = new LogicalDeviceDAO();
        // Reads the arguments two at a time, name then value, so ("vendor","Acme","model","X100")
        // makes two characteristics. An odd count throws ArrayIndexOutOfBoundsException on the
        // last name.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            // Each characteristic gets its own specification, named like the characteristic.
            CharacteristicSpecificationDAO spec = new CharacteristicSpecificationDAO();
            spec.setName(namesAndValues[i]);
            LogicalDeviceCharacteristicDAO c = new LogicalDeviceCharacteristicDAO();
            c.setName(namesAndValues[i]);
            c.setValue(namesAndValues[i + 1]);
            c.setCharacteristicSpecification(spec);
            device.getCharacteristics().add(c);
        }
        return device;
    }

    /** The platform gives the device its id, runs its pre-persist hook and stores it with its characteristics. */
    public static LogicalDeviceDAO store(LogicalDeviceDAO device) {
        // persist comes first so the device has its id before the pre-persist handler runs. The
        // characteristics are persisted only after the handler.
        PersistenceManagerBean.persist(device);
        InventoryJPAEventHandler.handleEvent(device, InventoryJPAEventHandler.PRE_PERSIST);
        device.getCharacteristics().forEach(PersistenceManagerBean::persist);
        return device;
    }

    private static void remove(LogicalDeviceDAO device) {
        // The pre-remove event runs while the device is still stored, before it is removed.
        InventoryJPAEventHandler.handleEvent(device, InventoryJPAEventHandler.PRE_REMOVE);
        PersistenceManagerBean.remove(device);
    }

    /** The device's row of the table, column by column. */
    private static String row(String table, LogicalDeviceDAO device) {
        // The single parameter binds the device's entity id to the CHAROWNER placeholder.
        Finder finder = PersistenceHelper.makeFinder();
        finder.addParameter(1, device.getEntityId());
        // The column list is chosen by the table name: a name ending in 2 selects MAX_SPEED, any
        // other table selects VENDOR and MODEL.
        String columns = table.endsWith("2") ? "CHAROWNER, MAX_SPEED" : "CHAROWNER, VENDOR, MODEL";
        Collection rows = finder.findByNativeSQL("select " + columns + " from " + table + " where CHAROWNER = ?");
        // Only the first returned row is shown, each row being an Object[] of the selected
        // columns. An empty result prints "no row".
        return rows.isEmpty() ? "no row" : "(" + columns + ") " + Arrays.toString((Object[]) rows.iterator().next());
    }
}
