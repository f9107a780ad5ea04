/*
 * Relation object whose only member returns its network edge.
 */
package oracle.communications.inventory.api.entity;

public interface NetEdgePipeRel {

    public NetworkEdge getNetworkEdge();
}
