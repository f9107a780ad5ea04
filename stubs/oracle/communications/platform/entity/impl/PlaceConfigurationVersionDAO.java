// Stand-in for the generated entity class PlaceConfigurationVersionDAO: a configuration version of a place, a plain
// bean on the in-memory platform; like the generated one it is a business interaction.
package oracle.communications.platform.entity.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oracle.communications.inventory.api.entity.ConfigurationAction;
import oracle.communications.inventory.api.entity.ConfigurationStatus;
import oracle.communications.inventory.api.entity.ConfigurationType;
import oracle.communications.inventory.api.entity.GeographicPlace;
import oracle.communications.inventory.api.entity.InventoryConfigurationSpec;
import oracle.communications.inventory.api.entity.PlaceConfigurationItem;
import oracle.communications.inventory.api.entity.PlaceConfigurationVersion;
import oracle.communications.inventory.api.entity.common.Configurable;
import oracle.communications.inventory.api.entity.common.InventoryConfigurationItem;
import oracle.communications.inventory.api.entity.common.InventoryConfigurationVersion;

public class PlaceConfigurationVersionDAO extends BusinessInteractionDAO implements PlaceConfigurationVersion {

    private GeographicPlace geographicPlace;
    private final List<PlaceConfigurationItem> configItems = new ArrayList<>();
    private InventoryConfigurationSpec configSpec;
    private int versionNumber;
    private String versionId;
    private InventoryConfigurationVersion previousConfiguration;
    private ConfigurationAction action;
    private ConfigurationStatus configState;
    private Date endDate;

    public GeographicPlace getGeographicPlace() { return geographicPlace; }
    public Configurable getConfigurable() { return (Configurable) geographicPlace; }
    public void setConfigurable(Configurable configurable) { this.geographicPlace = (GeographicPlace) configurable; }
    public List<PlaceConfigurationItem> getConfigItems() { return configItems; }
    public InventoryConfigurationSpec getConfigSpec() { return configSpec; }
    public void setConfigSpec(InventoryConfigurationSpec configSpec) { this.configSpec = configSpec; }
    public int getVersionNumber() { return versionNumber; }
    public void setVersionNumber(int versionNumber) { this.versionNumber = versionNumber; }
    public String getVersionId() { return versionId; }
    public void setVersionId(String versionId) { this.versionId = versionId; }
    public InventoryConfigurationVersion getPreviousConfiguration() { return previousConfiguration; }
    public void setPreviousConfiguration(InventoryConfigurationVersion config) { this.previousConfiguration = config; }
    public ConfigurationAction getAction() { return action; }
    public void setAction(ConfigurationAction action) { this.action = action; }
    public ConfigurationStatus getConfigState() { return configState; }
    public void setConfigState(ConfigurationStatus configState) { this.configState = configState; }
    public Date getEndDate() { return endDate; }
    public void setEndDate(Date endDate) { this.endDate = endDate; }

    public InventoryConfigurationItem getConfigItemTypeConfig() {
        return configItems.stream().filter(i -> i.getConfigType() == ConfigurationType.CONFIG).findFirst().orElse(null);
    }
}
