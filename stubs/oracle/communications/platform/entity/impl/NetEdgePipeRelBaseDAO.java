// Stand-in for the generated entity class NetEdgePipeRelBaseDAO: the base of network edge to pipe relationships.
package oracle.communications.platform.entity.impl;

import oracle.communications.inventory.api.entity.NetEdgePipeRel;
import oracle.communications.platform.persistence.impl.PersistentImpl;

public abstract class NetEdgePipeRelBaseDAO extends PersistentImpl implements NetEdgePipeRel {
}
