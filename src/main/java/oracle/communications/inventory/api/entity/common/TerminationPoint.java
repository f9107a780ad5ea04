package oracle.communications.inventory.api.entity.common;

public interface TerminationPoint extends ManagedTransmissionEntity {
    // nothing for now
}
