/*
 * Describes one persistent item inside a configuration version that also serves as a business
 * interaction item. Items form a tree through parent and child links, and a second pair of links
 * ties an item to a dependent item. Each item holds a name, value, label, specification, type,
 * action and characteristics. It can also point at another persistent object as an assignment or
 * as a reference, with separate accessors for an assignment class name and a numeric assignment
 * reference.
 */
package oracle.communications.inventory.api.entity.common;

import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.communications.inventory.api.entity.AssignmentState;
import oracle.communications.inventory.api.entity.BusinessInteractionItem;
import oracle.communications.inventory.api.entity.ConfigItemOptionType;
import oracle.communications.inventory.api.entity.ConfigurationItemAction;
import oracle.communications.inventory.api.entity.ConfigurationReferenceState;
import oracle.communications.inventory.api.entity.ConfigurationType;
import oracle.communications.inventory.api.entity.InventoryConfigurationSpec;
import oracle.communications.platform.persistence.Persistent;

public interface InventoryConfigurationItem
    extends Persistent, BusinessInteractionItem {

    public InventoryConfigurationVersion getConfiguration();

    public void setConfiguration(InventoryConfigurationVersion config);

    public String getName();

    public void setName(String name);

    public long getConfigItemId();

    public void setConfigItemId(long value);

    public String getValue();

    public void setValue(String value);

    public ConfigurationType getConfigType();

    public void setConfigType(ConfigurationType configType);

    public InventoryConfigurationSpec getConfigSpec();

    public void setConfigSpec(InventoryConfigurationSpec configSpec);

    public String getOid();

    /**
     * The wildcard return type lets callers read child items, but nothing except null can be added
     * to the list through this reference.
     */
    public List<? extends InventoryConfigurationItem> getChildConfigItems();

    public void setAssignmentClass(String className);

    public String getAssignmentClass();

    public void setAssignmentRef(long assignmentRef);

    public long getAssignmentRef();

    public String getLabel();

    public void setLabel(String label);

    public InventoryConfigurationItem getParentConfigItem();

    public void setParentConfigItem(InventoryConfigurationItem configItem);

    public ConfigurationItemAction getConfigAction();

    public void setConfigAction(ConfigurationItemAction configAction);

    /**
     * Declares the checked IllegalAccessException, so every caller must catch or propagate it;
     * setReference below does the same.
     */
    public void setAssignment(Persistent obj) throws IllegalAccessException;

    public Persistent getAssignment();

    public Set<? extends CharValue> getCharacteristics();

    public void setEntityCharacteristics( Set<? extends CharValue> characteristics );

    /**
     * These dependency links are separate from the parent and child tree above.
     */
    public InventoryConfigurationItem getDepChildConfigItem();

    public InventoryConfigurationItem getDepParentConfigItem();

    public void setDepChildConfigItem(InventoryConfigurationItem configItem);

    public void setDepParentConfigItem(InventoryConfigurationItem configItem);

    /**
     * Keys are consumable resources, each mapped to its assignment state; getReferencesMap does
     * the same for referenced entities and their reference state.
     */
    public Map<ConsumableResource, AssignmentState> getAssignmentsMap();

    public Map<ConfigurationReferenceEnabled, ConfigurationReferenceState> getReferencesMap();
    
    public ConfigItemOptionType getConfigItemOptionType();
    
    public void setReference(Persistent obj) throws IllegalAccessException;

    public Persistent getReference();
    
}
