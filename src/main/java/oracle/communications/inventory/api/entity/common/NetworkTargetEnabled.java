/*
 * Declares a root entity that exposes its collection of network targets.
 */
package oracle.communications.inventory.api.entity.common;

import java.util.Collection;

public interface NetworkTargetEnabled extends RootEntity {
    public abstract Collection<NetworkTarget> getNetworkTargets();
}
