/*
 * A network that reports whether it is a workspace network.
 */
package oracle.communications.inventory.api.entity;

public interface Network {

    public boolean getIsWorkspaceNetwork();
}
