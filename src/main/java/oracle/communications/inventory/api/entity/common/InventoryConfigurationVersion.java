/*
 * Describes one numbered version of a configuration that belongs to a Configurable and is itself a
 * persistent business interaction. Versions chain backwards through the previous-configuration
 * link. Each holds an ordered list of configuration items plus a specification, an action and a
 * status.
 */
package oracle.communications.inventory.api.entity.common;

import java.util.List;

import oracle.communications.inventory.api.entity.BusinessInteraction;
import oracle.communications.inventory.api.entity.ConfigurationAction;
import oracle.communications.inventory.api.entity.ConfigurationStatus;
import oracle.communications.inventory.api.entity.InventoryConfigurationSpec;
import oracle.communications.platform.persistence.Persistent;

public interface InventoryConfigurationVersion
    extends Persistent, BusinessInteraction {

    /**
     * The wildcard list can be read as configuration items, but no non-null element can be added
     * through it.
     */
    public List<? extends InventoryConfigurationItem> getConfigItems ();

    public InventoryConfigurationItem getConfigItemTypeConfig();

    public InventoryConfigurationSpec getConfigSpec();

    public void setConfigSpec(InventoryConfigurationSpec configSpec);

    public Configurable getConfigurable();

    /**
     * IllegalArgumentException is unchecked, so declaring it here does not force callers to handle
     * it.
     */
    public void setConfigurable(Configurable configurable)
        throws IllegalArgumentException;

    public int getVersionNumber();

    public void setVersionNumber(int versionNumber);

    public String getVersionId();

    public void setVersionId(String versionId);

    public InventoryConfigurationVersion getPreviousConfiguration();

    public ConfigurationAction getAction();

    public void setAction(ConfigurationAction action);

    public void setPreviousConfiguration(InventoryConfigurationVersion config);

    public ConfigurationStatus getConfigState();

    public void setConfigState(ConfigurationStatus configState);

}
