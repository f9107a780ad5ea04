/*
 * A network edge that returns the network it lies in.
 */
package oracle.communications.inventory.api.entity;

public interface NetworkEdge {

    public Network getNetwork();
}
