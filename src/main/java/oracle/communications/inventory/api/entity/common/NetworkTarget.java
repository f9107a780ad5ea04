package oracle.communications.inventory.api.entity.common;

public interface NetworkTarget extends RootEntity {
    // nothing for now
}
