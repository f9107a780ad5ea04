// Stand-in for the type registry bean that the entity compiler generates: a small working replacement.
// Interface and class are paired by the generated naming (api.entity.X <-> platform.entity.impl.XDAO);
// relationships, weak references and the configuration and reference maps are filled by the server
// the way the generated registry fills them.
package oracle.communications.platform.persistence.impl;

import java.util.HashMap;
import java.util.Map;

import oracle.communications.inventory.api.ConfigurationData;
import oracle.communications.inventory.api.ReferenceData;
import oracle.communications.inventory.api.Version;
import oracle.communications.platform.persistence.RelationshipData;
import oracle.communications.platform.persistence.TypeRegistry;

public class TypeRegistryBean implements TypeRegistry {

    private static final TypeRegistryBean instance = new TypeRegistryBean();
    private static final String IMPL_PACKAGE = "oracle.communications.platform.entity.impl.";

    private final Map<Class, Map<String, RelationshipData>> relationships = new HashMap<>();
    private final Map<Class, Map<String, RelationshipData>> weakReferences = new HashMap<>();
    private final Map<Class, ConfigurationData> configurationMap = new HashMap<>();
    private final Map<Class, ReferenceData> referenceMap = new HashMap<>();

    public static TypeRegistryBean getInstance() {
        return instance;
    }

    public Class classFor(Class type) {
        if (!type.isInterface())
            return type;
        try {
            return Class.forName(IMPL_PACKAGE + type.getSimpleName() + "DAO");
        } catch (ClassNotFoundException e) {
            return type;
        }
    }

    public Class interfaceFor(Class type) {
        for (Class c = type; c != null; c = c.getSuperclass())
            for (Class i : c.getInterfaces())
                if ((i.getSimpleName() + "DAO").equals(c.getSimpleName()))
                    return i;
        return type;
    }

    /** The class whose instances get versions; a version class has none. */
    public Class versionedClassFor(Class type) {
        return (type == null || Version.class.isAssignableFrom(type)) ? null : type;
    }

    public Map<String, RelationshipData> getRelationshipData(Class type) {
        return relationships.computeIfAbsent(type, k -> new HashMap<>());
    }

    public Map<String, RelationshipData> getWeakReferenceData(Class type) {
        return weakReferences.computeIfAbsent(type, k -> new HashMap<>());
    }

    public Map<Class, ConfigurationData> getConfigurationMap() {
        return configurationMap;
    }

    public Map<Class, ReferenceData> getReferenceMap() {
        return referenceMap;
    }

    public Class getConfigurableEntityClass(Class klass) {
        if (configurationMap.get(interfaceFor(klass)) == null && configurationMap.get(interfaceFor(klass.getSuperclass())) != null)
            return klass.getSuperclass();
        return klass;
    }
}
