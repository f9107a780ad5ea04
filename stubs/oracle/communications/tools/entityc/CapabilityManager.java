// Stand-in for the entity compiler (entityc): hands the generators' questions to the registered plug-ins.
package oracle.communications.tools.entityc;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CapabilityManager {
    /** The plug-ins of this run, registered by the host in the order it calls them. */
    public static final List<CapabilityBaseListener> LISTENERS = new ArrayList<>();

    /** Clone statements the plug-ins add; none of the registered ones adds any. */
    public void pluginClone(PrintWriter writer, EntityDef def) { }

    /** The attributes the plug-ins add to the entity's field map, for each capability it has. */
    public Set<AttributeDef> pluginFieldMap(EntityDef def) {
        Set<AttributeDef> result = new LinkedHashSet<>();
        for (Map.Entry<String, Object> cap : def.getCapabilities().entrySet()) {
            for (CapabilityBaseListener listener : LISTENERS) {
                result.addAll(listener.pluginFieldMap(def, cap.getKey(), cap.getValue()));
            }
        }
        return result;
    }
}
