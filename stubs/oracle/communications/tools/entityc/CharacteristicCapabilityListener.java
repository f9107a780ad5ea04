// Stand-in for the entity compiler (entityc): the listener that makes an entity characteristic-extensible.
package oracle.communications.tools.entityc;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class CharacteristicCapabilityListener extends CapabilityBaseListener {
    /** A capability element characteristic[schemaType charJavaInterface specSchemaType tableName searchable]. */
    public void parseCapability(EntityDef def, Element element) {
        if (!"characteristic".equals(element.getNodeName())) return;
        enableCharacteristic(def, element.getAttribute("schemaType"), element.getAttribute("charJavaInterface"),
                element.getAttribute("specSchemaType"), element.getAttribute("tableName"), def.getVersion(),
                null, element.getAttribute("searchable"));
    }

    public void enableCharacteristic(EntityDef def, String charSchemaType, String charJavaInterface,
            String specSchemaType, String charTableName, long version, String baseType, String searchable) {
        Map<String, Object> params = new HashMap<>();
        params.put("schemaType", charSchemaType);
        params.put("charJavaInterface", charJavaInterface);
        params.put("specSchemaType", specSchemaType);
        params.put("tableName", charTableName);
        params.put("version", version);
        params.put("baseType", baseType);
        params.put("searchable", searchable);
        def.getCapabilities().put("characteristic", params);
    }
}
