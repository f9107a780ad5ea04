/*
 * Persistent entity returning its configuration versions as a list of
 * InventoryConfigurationVersion subtypes.
 */
package oracle.communications.inventory.api.entity.common;

import java.util.List;

import oracle.communications.platform.persistence.Persistent;

public interface Configurable extends Persistent {

    public List<? extends InventoryConfigurationVersion> getConfigurations();
}
