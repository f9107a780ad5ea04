/*
 * Persistent entity that exposes a connectivity identifier string.
 */
package oracle.communications.inventory.api.entity;

import oracle.communications.platform.persistence.Persistent;

public interface Connectivity extends Persistent {

    public String getConnectivityIdentifier();
}
