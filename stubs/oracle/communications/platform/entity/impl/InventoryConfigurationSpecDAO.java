// Stand-in for the generated entity class InventoryConfigurationSpecDAO: a configuration specification, a plain bean.
package oracle.communications.platform.entity.impl;

import oracle.communications.inventory.api.entity.ConfigurationType;
import oracle.communications.inventory.api.entity.InventoryConfigurationSpec;

public class InventoryConfigurationSpecDAO implements InventoryConfigurationSpec {

    private String name;
    private ConfigurationType configType;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public ConfigurationType getConfigType() { return configType; }
    public void setConfigType(ConfigurationType configType) { this.configType = configType; }
}
