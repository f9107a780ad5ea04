// Stand-in for a generated entity class: an assembly on the in-memory platform, its relationship collections
// made the way the generated class makes them.
package oracle.communications.platform.entity.impl;

import java.util.List;
import java.util.Set;

import oracle.communications.inventory.api.ObjectState;
import oracle.communications.inventory.api.Version;
import oracle.communications.inventory.api.entity.common.InvArrayList;
import oracle.communications.inventory.api.entity.common.InvHashSet;

public class AssemblyDAO extends PartBaseDAO implements Assembly {

    private final List<Part> parts = new InvArrayList<>(null, this, "partOrder", "parts", Assembly.class, Part.class, "assembly", false, true);
    private final Set<Part> spares = new InvHashSet<>(null, this, "spares", Assembly.class, Part.class, "assembly", false, true);
    private final Set<Part> sharedParts = new InvHashSet<>(null, this, "sharedParts", Assembly.class, Part.class, "assemblies", true, false);

    public AssemblyDAO(String name, ObjectState objectState) {
        super(name, objectState);
    }

    public List<Part> getParts() { return parts; }
    public Set<Part> getSpares() { return spares; }
    public Set<Part> getSharedParts() { return sharedParts; }

    protected Version newVersion() {
        return new AssemblyVersionDAO();
    }
}
