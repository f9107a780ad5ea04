/*
 * Declares a root entity that exposes its network edges as an untyped set.
 */
package oracle.communications.inventory.api.entity.common;

import java.util.Set;

public interface NetworkEdgeEnabled extends RootEntity {
	public Set getNetworkEdges();
}
