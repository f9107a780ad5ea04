package oracle.communications.inventory.api.entity.common;

public interface Resource extends Inventory {
    // nothing for now
}
