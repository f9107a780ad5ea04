/*
 * Loads system-config.properties from the classpath once, into a singleton created when the class
 * initialises. Each lookup takes the JVM system property of that name first and falls back to the
 * file. A failed read throws IllegalStateException during initialisation.
 */
package oracle.communications.inventory.api.framework.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/** Settings from system-config.properties; a JVM system property of the same name wins. */
public class SystemConfig {

    private static final SystemConfig instance = new SystemConfig();
    private final Properties properties = new Properties();

    private SystemConfig() {
        try (InputStream in = SystemConfig.class.getResourceAsStream("/system-config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static SystemConfig getInstance() {
        return instance;
    }

    private String getProperty(String key) {
        return System.getProperty(key, properties.getProperty(key));
    }

    public boolean getBooleanProperty(String key, boolean defaultValue) {
        String value = getProperty(key);
        // Any value other than "true" ignoring case, such as "yes", gives false, not the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    /** The comma-separated values of the setting, empty if it is not set. */
    public List<String> getListProperty(String key) {
        String value = getProperty(key);
        // Spaces around commas are dropped: " a , b " gives [a, b]; the list from Arrays.asList is
        // fixed-size.
        return value == null || value.isBlank() ? List.of() : Arrays.asList(value.trim().split("\\s*,\\s*"));
    }
}
