// Stand-in for a generated entity class: a part on the in-memory platform.
package oracle.communications.platform.entity.impl;

import java.util.Set;

import oracle.communications.inventory.api.ObjectState;
import oracle.communications.inventory.api.Version;
import oracle.communications.inventory.api.entity.common.InvHashSet;

public class PartDAO extends PartBaseDAO implements Part {

    private Assembly assembly;
    private final Set<Assembly> assemblies = new InvHashSet<>(null, this, "assemblies", Part.class, Assembly.class, "sharedParts", true, false);

    public PartDAO(String name, ObjectState objectState) {
        super(name, objectState);
    }

    public Assembly getAssembly() { return assembly; }
    public void setAssembly(Assembly assembly) { this.assembly = assembly; }
    public Set<Assembly> getAssemblies() { return assemblies; }

    protected Version newVersion() {
        return new PartVersionDAO();
    }
}
