package oracle.communications.inventory.api.entity.common;

public interface ManagedTransmissionEntity extends LogicalResource {
    // nothing for now
}
