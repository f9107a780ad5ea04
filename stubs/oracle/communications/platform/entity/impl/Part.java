// Stand-in for a generated entity interface: a part, versioned under business interactions and life-cycle managed,
// held by an assembly (other side "assembly") and shared by assemblies (many-to-many, other side "assemblies").
package oracle.communications.platform.entity.impl;

import java.util.Set;

import oracle.communications.inventory.api.LifeCycleManaged;
import oracle.communications.inventory.api.Versioned;
import oracle.communications.platform.persistence.Persistent;

public interface Part extends Persistent, LifeCycleManaged, Versioned {

    public Assembly getAssembly();

    public Set<Assembly> getAssemblies();
}
