// Stand-in for the entity compiler (entityc): the metadata it has read, shared by all plug-ins.
package oracle.communications.tools.entityc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class MetadataContainer {
    private final Map<String, EntityDef> entities = new LinkedHashMap<>();
    private final Map<String, EnumDef> enums = new LinkedHashMap<>();
    private final Map<String, Object> otherCapabilities = new HashMap<>();
    private final Map<String, List<Element>> elementCapabilities = new HashMap<>();

    /** Forgets everything read, for a new compiler run. */
    public void clear() {
        entities.clear();
        enums.clear();
        otherCapabilities.clear();
        elementCapabilities.clear();
    }

    /** Entities by schema type. */
    public Map<String, EntityDef> getEntities() {
        return entities;
    }

    public EntityDef getEntity(String schemaType) {
        return entities.get(schemaType);
    }

    public Map<String, EnumDef> getEnums() {
        return enums;
    }

    public EnumDef getEnumDef(String schemaType) {
        return enums.get(schemaType);
    }

    public Map<String, Object> getOtherCapabilities() {
        return otherCapabilities;
    }

    /** The capability elements of an entity, by its schema type (the host's spelling). */
    public List<Element> getElelementCapabilities(String schemaType) {
        return elementCapabilities.computeIfAbsent(schemaType, k -> new ArrayList<>());
    }
}
