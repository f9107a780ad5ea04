/*
 * Declares a root entity that exposes its network nodes as an untyped set.
 */
package oracle.communications.inventory.api.entity.common;

import java.util.Set;

public interface NetworkNodeEnabled extends RootEntity {
	public Set getNetworkNodes();
}
