package oracle.communications.inventory.api.entity.common;

public interface LogicalResource extends Resource {
    // nothing for now
}
