// Stand-in for the generated entity class PlaceConfigurationItemDAO: a configuration item of a place version, a plain
// bean on the in-memory platform; like the generated one it is a business interaction item and asks ConfigurationUtils
// for its assignments and references.
package oracle.communications.platform.entity.impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.communications.inventory.api.entity.AssignmentState;
import oracle.communications.inventory.api.entity.ConfigItemOptionType;
import oracle.communications.inventory.api.entity.ConfigurationItemAction;
import oracle.communications.inventory.api.entity.ConfigurationReferenceState;
import oracle.communications.inventory.api.entity.ConfigurationType;
import oracle.communications.inventory.api.entity.InventoryConfigurationSpec;
import oracle.communications.inventory.api.entity.PlaceConfigurationItem;
import oracle.communications.inventory.api.entity.common.CharValue;
import oracle.communications.inventory.api.entity.common.ConfigurationReferenceEnabled;
import oracle.communications.inventory.api.entity.common.ConsumableResource;
import oracle.communications.inventory.api.entity.common.InventoryConfigurationItem;
import oracle.communications.inventory.api.entity.common.InventoryConfigurationVersion;
import oracle.communications.inventory.api.entity.utils.ConfigurationUtils;
import oracle.communications.platform.persistence.Persistent;

public class PlaceConfigurationItemDAO extends BusinessInteractionItemDAO implements PlaceConfigurationItem {

    private InventoryConfigurationVersion configuration;
    private String name;
    private long configItemId;
    private String value;
    private ConfigurationType configType;
    private InventoryConfigurationSpec configSpec;
    private final List<PlaceConfigurationItem> childConfigItems = new ArrayList<>();
    private String assignmentClass;
    private long assignmentRef;
    private String label;
    private InventoryConfigurationItem parentConfigItem;
    private ConfigurationItemAction configAction;
    private Persistent assignment;
    private Persistent reference;
    private Set<? extends CharValue> characteristics = new HashSet<>();
    private InventoryConfigurationItem depChildConfigItem;
    private InventoryConfigurationItem depParentConfigItem;
    private ConfigItemOptionType configItemOptionType;

    public InventoryConfigurationVersion getConfiguration() { return configuration; }
    public void setConfiguration(InventoryConfigurationVersion config) { this.configuration = config; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getConfigItemId() { return configItemId; }
    public void setConfigItemId(long configItemId) { this.configItemId = configItemId; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public ConfigurationType getConfigType() { return configType; }
    public void setConfigType(ConfigurationType configType) { this.configType = configType; }
    public InventoryConfigurationSpec getConfigSpec() { return configSpec; }
    public void setConfigSpec(InventoryConfigurationSpec configSpec) { this.configSpec = configSpec; }
    public List<PlaceConfigurationItem> getChildConfigItems() { return childConfigItems; }
    public String getAssignmentClass() { return assignmentClass; }
    public void setAssignmentClass(String className) { this.assignmentClass = className; }
    public long getAssignmentRef() { return assignmentRef; }
    public void setAssignmentRef(long assignmentRef) { this.assignmentRef = assignmentRef; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public InventoryConfigurationItem getParentConfigItem() { return parentConfigItem; }
    public void setParentConfigItem(InventoryConfigurationItem configItem) { this.parentConfigItem = configItem; }
    public ConfigurationItemAction getConfigAction() { return configAction; }
    public void setConfigAction(ConfigurationItemAction configAction) { this.configAction = configAction; }
    public Persistent getAssignment() { return assignment; }
    public void setAssignment(Persistent assignment) { this.assignment = assignment; }
    public Persistent getReference() { return reference; }
    public void setReference(Persistent reference) { this.reference = reference; }
    public Set<? extends CharValue> getCharacteristics() { return characteristics; }
    public void setEntityCharacteristics(Set<? extends CharValue> characteristics) { this.characteristics = characteristics; }
    public InventoryConfigurationItem getDepChildConfigItem() { return depChildConfigItem; }
    public void setDepChildConfigItem(InventoryConfigurationItem configItem) { this.depChildConfigItem = configItem; }
    public InventoryConfigurationItem getDepParentConfigItem() { return depParentConfigItem; }
    public void setDepParentConfigItem(InventoryConfigurationItem configItem) { this.depParentConfigItem = configItem; }
    public ConfigItemOptionType getConfigItemOptionType() { return configItemOptionType; }
    public Map<ConsumableResource, AssignmentState> getAssignmentsMap() { return ConfigurationUtils.getAssignmentsMap(this); }
    public Map<ConfigurationReferenceEnabled, ConfigurationReferenceState> getReferencesMap() { return ConfigurationUtils.getReferencesMap(this); }
}
