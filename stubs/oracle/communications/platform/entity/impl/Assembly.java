// Stand-in for a generated entity interface: an assembly, itself a versioned part, with its ordered parts and its
// spares (both one-to-many, dependent, other side "assembly") and the parts it shares (many-to-many, "assemblies").
package oracle.communications.platform.entity.impl;

import java.util.List;
import java.util.Set;

import oracle.communications.inventory.api.LifeCycleManaged;
import oracle.communications.inventory.api.Versioned;
import oracle.communications.platform.persistence.Persistent;

public interface Assembly extends Persistent, LifeCycleManaged, Versioned {

    public List<Part> getParts();

    public Set<Part> getSpares();

    public Set<Part> getSharedParts();
}
