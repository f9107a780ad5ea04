package oracle.communications.inventory.api.entity.common;

public interface PhysicalResource extends Resource {
    // nothing for now
}
