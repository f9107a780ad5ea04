// Stand-in for the persistence platform's TypeRegistry: the interface of the registry that the entity
// compiler generates (classes, interfaces, relationships, and the maps the plug-ins write into it).
package oracle.communications.platform.persistence;

import java.util.Map;

import oracle.communications.inventory.api.ConfigurationData;
import oracle.communications.inventory.api.ReferenceData;

public interface TypeRegistry {

    public Class classFor(Class type);

    public Class interfaceFor(Class type);

    public Map<String, RelationshipData> getRelationshipData(Class type);

    public Map<String, RelationshipData> getWeakReferenceData(Class type);

    public Map<Class, ConfigurationData> getConfigurationMap();

    public Class getConfigurableEntityClass(Class klass);

    public Map<Class, ReferenceData> getReferenceMap();
}
