// Stand-in for a generated version class: the state of an assembly in one business interaction, with the
// versions of the parts and spares the interaction gives it.
package oracle.communications.platform.entity.impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.communications.inventory.api.Version;

public class AssemblyVersionDAO extends PartVersionDAO {

    private final List<Version> parts = new ArrayList<>();
    private final Set<Version> spares = new HashSet<>();

    public List<Version> getParts() { return parts; }
    public Set<Version> getSpares() { return spares; }
}
