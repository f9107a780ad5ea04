package oracle.communications.inventory.api.entity.common;

public interface NetworkAddress extends LogicalResource {
    // nothing for now
}
