/*
 * Immutable description of a configurable entity type, keeping the attribute name, version class
 * and item class for its three getters. The version and item classes are raw Class values, so
 * callers cast what they build from them.
 */
package oracle.communications.inventory.api;

import java.util.List;

/** What the type registry knows of a configurable entity type. */
public class ConfigurationData {

    private final String attribute;
    private final Class versionClass;
    private final Class itemClass;

    public ConfigurationData(String attribute, Class versionClass, Class itemClass, Class itemCharacteristicClass,
            List<Class> assignmentList, boolean specRequired) {
        this.attribute = attribute;
        this.versionClass = versionClass;
        this.itemClass = itemClass;
    }

    public String getAttribute() {
        return attribute;
    }

    public Class getVersionClass() {
        return versionClass;
    }

    public Class getItemClass() {
        return itemClass;
    }
}
