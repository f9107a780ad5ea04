/*
 * Relation object whose only member returns its network node.
 */
package oracle.communications.inventory.api.entity;

public interface NetNodeLogicalDeviceRel {

    public NetworkNode getNetworkNode();
}
