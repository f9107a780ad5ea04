/*
 * A network node that returns the network it lies in.
 */
package oracle.communications.inventory.api.entity;

public interface NetworkNode {

    public Network getNetwork();
}
