/*
 * Turns a configurable capability element on an entity definition into generated metadata: a
 * configuration version entity and a configuration item entity, each with attributes, generated
 * method bodies and relationships that tie them to the source entity and to each other.
 * parseCapability builds both definitions and registers them in the shared metadata entity map. It
 * also stores one ConfigurationDef per configurable interface in a map kept in the metadata's
 * other capabilities. The pluginTypeRegistry and pluginMakers methods later read that map and
 * print Java source for a type registry and a manager factory, so every parseCapability call must
 * finish before the registry text is written.
 */
package oracle.communications.inventory.tools.persistence;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.communications.tools.entityc.AttributeDef;
import oracle.communications.tools.entityc.CapabilityBaseListener;
import oracle.communications.tools.entityc.CharacteristicCapabilityListener;
import oracle.communications.tools.entityc.EntityDef;
import oracle.communications.tools.entityc.MetadataContainer;
import oracle.communications.tools.entityc.MethodDef;
import oracle.communications.tools.entityc.RelationshipDef;
import oracle.communications.tools.entityc.SemanticError;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Listener class which responds to capability events. This class provides a
 * means to add Configurable capabilities to entities.
 * 
 */
public class ConfigurableCapabilityListener extends CapabilityBaseListener{

    // Capability name: "configurable"
    public static final String CAPABILITY_CONFIGURABLE  = "configurable";

    // Capability parameter: "prefix"
    public static final String PARAMETER_PREFIX = "prefix";
    
    // Capability parameter: "attribute"
    public static final String PARAMETER_ATTRIBUTE = "attribute";
    
    // Capability parameter: "versionManagedBy"
    public static final String PARAMETER_VERSIONMANAGEDBY ="versionManagedBy";
    
    // Capability parameter: "tablePrefix"
    public static final String PARAMETER_TABLEPREFIX = "tablePrefix";
    
 // Capability parameter: "specRequired"
    public static final String PARAMETER_SPECREQUIRED = "specRequired";
    
    /**
     * Key under which the map from configurable interface name to ConfigurationDef sits in the
     * metadata's other capabilities; addToConfigurationMap writes it and getConfigurationMap reads
     * it, so both depend on this one key.
     */
    public static final String CONFIGURATION_MAP="ConfigurationMap";
    /**
     * Platform line separator, read once when the class is loaded.
     */
    public static final String NEW_LINE = System.getProperty("line.separator");
    /**
     * Parses the given capability. Any non-configurable capability
     * will be ignored.
     * 
     * @param def
     *            the entity definition being processed.
     * @param root
     *            the capability to parse.
     * @throws SemanticError
     *             if there are semantic errors relating to an entity type or
     *             relationship.
     */
    public void parseCapability(final EntityDef def, final Element root) throws SemanticError {

        // Only an element named configurable is handled; for any other element name the method
        // returns without touching def or the metadata.
        if (CAPABILITY_CONFIGURABLE.equals(root.getNodeName())) {
        	// Fixed parts of generated names: javaInterfacePrefix plus a simple name gives an
        	// interface name, typePrefix plus a name gives a schema type, and the suffixes are
        	// appended to the prefix. For prefix Service the version entity becomes
        	// ServiceConfigurationVersion with schema type ocim:ServiceConfigurationVersion.
        	String javaInterfacePrefix = "oracle.communications.inventory.api.entity.";
        	String configurationJavaInterface = "oracle.communications.inventory.api.entity.common.Configurable";
        	String invConfVerJavaInterface = "oracle.communications.inventory.api.entity.common.InventoryConfigurationVersion";
        	String invConfItemJavaInterface = "oracle.communications.inventory.api.entity.common.InventoryConfigurationItem";
        	String businessInteractionJavaInterface = "oracle.communications.inventory.api.entity.BusinessInteraction";
        	String businessInteractionItemJavaInterface = "oracle.communications.inventory.api.entity.BusinessInteractionItem";
        	String inventoryConfigurationVersionJavaInterface = "oracle.communications.inventory.api.entity.common.InventoryConfigurationVersion";            	
        	
        	String cloneableJavaInterface = "java.lang.Cloneable";     	
        	String typePrefix = "ocim:";
        	String configurationVersionSuffix = "ConfigurationVersion";
        	String configurationItemSuffix = "ConfigurationItem";
        	String configurationItemCharacteristicSuffix = "ConfigurationItemCharacteristic";
        	String charTableSuffix = "ConfigItem_CHAR";
        	
        	// DOM getAttribute returns an empty string for an absent attribute, so an unset or
        	// empty prefix falls back to the entity name; for an entity named Pipe with no prefix,
        	// every generated name starts with Pipe.
        	String prefix = root.getAttribute(PARAMETER_PREFIX);
            if (prefix == null || "".equals(prefix)) {
                prefix = def.getName();
            }
            
            // attribute names the link from the version back to def and is spliced into generated
            // setter and getter calls. It must be non-empty, because substring(0, 1) further down
            // throws StringIndexOutOfBoundsException on an empty string; for attribute service the
            // generated code calls setService and getService.
            String attribute = root.getAttribute(PARAMETER_ATTRIBUTE);
        	
        	// The remaining parameters are optional: an empty versionManagedBy or tablePrefix
        	// means the matching setting is skipped, and specRequired is only read when the
        	// ConfigurationDef is filled in at the end.
        	String versionManagedBy = root.getAttribute(PARAMETER_VERSIONMANAGEDBY);
        	
        	String tablePrefix = root.getAttribute(PARAMETER_TABLEPREFIX);
        	
        	String specRequired = root.getAttribute(PARAMETER_SPECREQUIRED);
        	
            // Names for the characteristic entity attached to the item. With prefix Service these
            // are ocim:ServiceConfigurationItemCharacteristic, an interface of the same simple
            // name in the entity package, and table ServiceConfigItem_CHAR; the text after the
            // colon is reused later as the simple class name.
            String charSchemaType = typePrefix + prefix	+ configurationItemCharacteristicSuffix;
            String charJavaInterface = javaInterfacePrefix + prefix + configurationItemCharacteristicSuffix;
            String charTableName = prefix+charTableSuffix;
            	
        		// The source entity itself gains the Configurable interface, which the generated
        		// setConfigurable and getConfigurable bodies below depend on when they cast
        		// between def's type and Configurable.
        		def.getSuperinterfaces().add(configurationJavaInterface);
        		
        		//Generate Configuration version entity
        		EntityDef configurationVersion = new EntityDef();
        		
        		// The version entity is tied to the same metadata container as this listener and
        		// copies def's version, so it carries the same version as the entity it
        		// configures.
        		configurationVersion.setMetadata(getMetadata());
        		configurationVersion.setName(prefix + configurationVersionSuffix);
        		configurationVersion.setSchemaType(typePrefix + prefix + configurationVersionSuffix);
        		configurationVersion.setJavaInterface(javaInterfacePrefix+configurationVersion.getName());
        		configurationVersion.setVersion(def.getVersion());
        		configurationVersion.getSuperinterfaces().add(invConfVerJavaInterface);
        		configurationVersion.getSuperinterfaces().add(cloneableJavaInterface);
        		
        		// The table name is set only when tablePrefix is given, so tablePrefix SVC gives
        		// SVCConfigurationVersion; otherwise the table name stays as EntityDef holds it.
        		if(tablePrefix != null && !"".equals(tablePrefix)){
                    configurationVersion.setTableName(tablePrefix + configurationVersionSuffix);
        		}

                configurationVersion.setSearchable(true);
        		configurationVersion.setDeclared(true);
        		
        		// managedBy is copied only for a non-empty versionManagedBy; otherwise the version
        		// keeps EntityDef's own setting.
        		if(versionManagedBy != null && !"".equals(versionManagedBy)){
        		    configurationVersion.setManagedBy(versionManagedBy);
        		}

        		// A bare EntityDef holding just a name and the business interaction interface
        		// serves as the version's superclass; it is never put in the entity map, so it
        		// only supplies the supertype reference.
        		EntityDef bi = new EntityDef();
        		bi.setMetadata(getMetadata());
        		bi.setName("businessInteraction");
        		bi.setJavaInterface(businessInteractionJavaInterface);
                configurationVersion.setSuperclass(bi);
        		
        		// Generated bodies below name types such as Configurable,
        		// InventoryConfigurationItem, ConfigurationType and ConfigItemOptionType without a
        		// package, so these wildcard imports are needed for the generated class to
        		// compile.
        		configurationVersion.getImports().add("oracle.communications.inventory.api.entity.*");
        		configurationVersion.getImports().add("oracle.communications.inventory.api.entity.common.*");
        		
        		
        		  // versionNumber is a primitive int, so an unset version reads as 0, which the
        		  // generated getDisplayInfo treats as absent.
        		  AttributeDef versionNumber = new AttributeDef();
        		  versionNumber.setName("versionNumber");
        		  versionNumber.setJavaType("int");
		          versionNumber.setJavadoc(
			      "A number that identifies the internal version of a configuration\n"+
			      "within the context of an inventory item such as a service or a product.\n"+
			      "The version number of a configuration is also known as a\n"+
			      "configuration issue");
        		  configurationVersion.getAttributes().add(versionNumber);
        		  
        		  // action and configState are enum attributes; the Java type and the enum type
        		  // name the same enum class, and both must be set for each.
        		  AttributeDef action = new AttributeDef();
        		  action.setName("action");
        		  action.setJavaType("oracle.communications.inventory.api.entity.ConfigurationAction");
        		  action.setEnumAttr(true);
        		  action.setEnumType("oracle.communications.inventory.api.entity.ConfigurationAction");
                  action.setJavadoc(
      		       "The action for this configuration  Specifies the intent\n" +
      		       "for a configuration version.");
        		  configurationVersion.getAttributes().add(action);
        		  
        		  AttributeDef configState = new AttributeDef();
        		  configState.setName("configState");
        		  configState.setJavaType("oracle.communications.inventory.api.entity.ConfigurationStatus");
        		  configState.setEnumAttr(true);
        		  configState.setEnumType("oracle.communications.inventory.api.entity.ConfigurationStatus");
        		  configurationVersion.getAttributes().add(configState);
        		  
        		  MethodDef getDisplayInfoMethodSub = new MethodDef();
					getDisplayInfoMethodSub.setName("getDisplayInfo");
					getDisplayInfoMethodSub.setSignature("String getDisplayInfo()");
					// The generated label joins name, version number and id with a dash separator
					// that is added only after a non-empty label. With name Cfg, version 2 and id
					// 42 the result is Cfg - 2 - 42; with only id 42 set it is just 42.
					getDisplayInfoMethodSub.setBody("String label = \"\";\n" + 
						  "\t\tif (getName() != null) label += getName();\n" + 
						  "\t\tif (label.length() > 0) label += \" - \";\n" + 
						  "\t\tif (getVersionNumber() != 0) label += getVersionNumber();\n" + 
						  "\t\tif (label.length() > 0) label += \" - \";\n" + 
						  "\t\tif (getId() != null) label += getId();\n" + 
						  "\t\t\treturn label;");
					getDisplayInfoMethodSub.setJavadoc("Return an identifiable info String for this resource.");
	
					configurationVersion.getMethods().add(getDisplayInfoMethodSub);
					
				MethodDef sortConfigItemsInfoMethodSub = new MethodDef();
					sortConfigItemsInfoMethodSub.setName("sortConfigItems");
					sortConfigItemsInfoMethodSub.setSignature("void sortConfigItems()");
					// The generated body returns when configItems is null and otherwise sorts the
					// list in place with a comparator typed to this prefix's item class. The
					// comparator returns 0 for every pair, and Collections.sort is stable, so the
					// existing order is kept.
					sortConfigItemsInfoMethodSub.setBody("if (this.configItems == null)\n" +
					        "\t\t\treturn;\n" +
					        "\t\tjava.util.Comparator<oracle.communications.inventory.api.entity." + prefix + configurationItemSuffix + ">" +" comparator = " +
					            "new java.util.Comparator<oracle.communications.inventory.api.entity." + prefix + configurationItemSuffix + ">" + "()" + "\n" +
					        "\t\t{" + "\n" +
					        "\t\t\tpublic int compare(oracle.communications.inventory.api.entity." + prefix + configurationItemSuffix + " ci1," + "\n" +
					        "\t\t\t\t\t\toracle.communications.inventory.api.entity." + prefix + configurationItemSuffix + " ci2)" + "\n" +
					        "\t\t\t{" + "\n" +
					        "\t\t\t\treturn 0;" + "\n" +
					        "\t\t\t}" + "\n" +
					        "\t\t};" + "\n" +
					        "\t\tjava.util.Collections.sort(this.configItems, comparator);");

					sortConfigItemsInfoMethodSub.setJavadoc("Apply default sorting to the service configuration items.");

					configurationVersion.getMethods().add(sortConfigItemsInfoMethodSub);
					
				MethodDef getConfigItemTypeConfigMethodSub = new MethodDef();
					getConfigItemTypeConfigMethodSub.setName("getConfigItemTypeConfig");
					getConfigItemTypeConfigMethodSub.setSignature("InventoryConfigurationItem getConfigItemTypeConfig()");
					// The generated lookup scans the items in list order and returns the first
					// whose configType is CONFIG, or null when the list is null or holds no such
					// item; the generated getConfigSpec and setConfigSpec both go through it.
					getConfigItemTypeConfigMethodSub.setBody("if (this.getConfigItems() == null)\n" +
							   "\t\t\t return null;\n" +
						       "\t\tfor (" + prefix + configurationItemSuffix +" ci : this.getConfigItems()) {" + "\n" +
						       "\t\t\tif (ci.getConfigType() == ConfigurationType.CONFIG)" + "\n" +
						       "\t\t\t\t\treturn ci; }" + "\n" +
						       "\t\treturn null;");
	
					getConfigItemTypeConfigMethodSub.setJavadoc("Get the ConfigItemTypeConfig Spec.");

					configurationVersion.getMethods().add(getConfigItemTypeConfigMethodSub);
					
				MethodDef getConfigSpecMethodSub = new MethodDef();
					getConfigSpecMethodSub.setName("getConfigSpec");
					getConfigSpecMethodSub.setSignature("oracle.communications.inventory.api.entity.InventoryConfigurationSpec getConfigSpec()");
					// The version has no spec of its own: it reports the spec of its CONFIG item,
					// or null when there is none.
					getConfigSpecMethodSub.setBody("if (this.getConfigItemTypeConfig() == null)\n" + 
						       "\t\t\t return null;\n" +
						       "\t\telse\n" +
						       "\t\t\treturn getConfigItemTypeConfig().getConfigSpec();");

					getConfigSpecMethodSub.setJavadoc("Get the Config Spec.");

					configurationVersion.getMethods().add(getConfigSpecMethodSub);

				MethodDef setConfigSpecMethodSub = new MethodDef();
					setConfigSpecMethodSub.setName("setConfigSpec");
					setConfigSpecMethodSub.setSignature("void setConfigSpec(oracle.communications.inventory.api.entity.InventoryConfigurationSpec configSpec)");
					// When no CONFIG item exists the generated setter returns without storing
					// anything, so a spec set before such an item is added is not kept.
					setConfigSpecMethodSub.setBody("if (this.getConfigItemTypeConfig() == null)\n" + 
					       "\t\t\treturn;\n" +
					       "\t\telse\n" +
					       "\t\t\tgetConfigItemTypeConfig().setConfigSpec(configSpec);");

					setConfigSpecMethodSub.setJavadoc("Set the Config Spec.");

					configurationVersion.getMethods().add(setConfigSpecMethodSub);
					
				// The MethodDef is named getId while its signature declares getVersionId; the body
				// forwards to the inherited getId, and setVersionId below forwards to the
				// inherited setId, so the version id and the inherited id are one stored value.
				MethodDef getIdMethodSub = new MethodDef();
					getIdMethodSub.setName("getId");
					getIdMethodSub.setSignature("java.lang.String getVersionId()");
					getIdMethodSub.setBody("return super.getId();");

					getIdMethodSub.setJavadoc("Return VersionId.");

					configurationVersion.getMethods().add(getIdMethodSub);

				MethodDef setIdMethodSub = new MethodDef();
					setIdMethodSub.setName("setId");
					setIdMethodSub.setSignature("void setVersionId(java.lang.String versionId)");
					setIdMethodSub.setBody("super.setId(versionId);");

					setIdMethodSub.setJavadoc("Set VersionId.");

					configurationVersion.getMethods().add(setIdMethodSub);
					
				MethodDef setConfigurableMethodSub = new MethodDef();
					setConfigurableMethodSub.setName("setConfigurable");
					setConfigurableMethodSub.setSignature("void setConfigurable(Configurable resource)");
					// The generated setter acts only when resource is an instance of def's type;
					// any other Configurable is ignored without error. The setter name capitalises
					// the first letter of attribute, so attribute service yields setService.
					setConfigurableMethodSub.setBody("if(resource instanceof "+def.getName()+")" +"\n"+
					       "\t\t\t"+"this.set"+attribute.substring(0, 1).toUpperCase() + attribute.substring(1, attribute.length() )+"(("+def.getName()+")resource);");

					setConfigurableMethodSub.setJavadoc("Set Configurable Resource.");

					configurationVersion.getMethods().add(setConfigurableMethodSub);
					
				MethodDef getConfigurableMethodSub = new MethodDef();
					getConfigurableMethodSub.setName("getConfigurable");
					getConfigurableMethodSub.setSignature("Configurable getConfigurable()");
					// The getter returns the value of the attribute-named relationship cast to
					// Configurable, which holds because def was given the Configurable
					// superinterface above.
					getConfigurableMethodSub.setBody("return (Configurable)this.get"+attribute.substring(0, 1).toUpperCase() + attribute.substring(1, attribute.length() )+"();");

					getConfigurableMethodSub.setJavadoc("Get Configurable Resource.");

					configurationVersion.getMethods().add(getConfigurableMethodSub);	
					
				MethodDef setPreviousConfigurationMethodSub = new MethodDef();
					setPreviousConfigurationMethodSub.setName("setPreviousConfiguration");
					setPreviousConfigurationMethodSub.setSignature("void setPreviousConfiguration( InventoryConfigurationVersion previousConfiguration)");
					// The generated body casts to this prefix's version type and calls the setter
					// of the previousConfiguration relationship defined further down; an argument
					// of another version type raises ClassCastException at run time.
					setPreviousConfigurationMethodSub.setBody(" this.setPreviousConfiguration(("+ configurationVersion.getName() +") previousConfiguration);");
					setPreviousConfigurationMethodSub.setJavadoc("Set Configurable Resource.");

					configurationVersion.getMethods().add(setPreviousConfigurationMethodSub);
					
				//Mark the configuration version entity as access controlled.
					configurationVersion.getCapabilities().put("accessControlled", "true");
					
				// Registered under its schema type, so a later configurable capability that yields
				// the same prefix replaces this definition in the entity map.
				getMetadata().getEntities().put(configurationVersion.getSchemaType(), configurationVersion);
		
				
				//Configuration item entity
				EntityDef configurationItem = new EntityDef();
		
				configurationItem.setMetadata(getMetadata());
				// The item follows the same naming pattern as the version: prefix Service gives
				// ServiceConfigurationItem, schema type ocim:ServiceConfigurationItem and an
				// interface of that simple name in the entity package.
				configurationItem.setName(prefix + configurationItemSuffix);
				configurationItem.setSchemaType(typePrefix + prefix + configurationItemSuffix);
				configurationItem.setJavaInterface(javaInterfacePrefix+configurationItem.getName());				
				
				// As for the version, the table name is set only when tablePrefix is non-empty,
				// e.g. SVC gives SVCConfigurationItem.
				if(tablePrefix != null && !"".equals(tablePrefix)){
					configurationItem.setTableName(tablePrefix + configurationItemSuffix);
				}
				configurationItem.setVersion(def.getVersion());
				configurationItem.getSuperinterfaces().add(invConfItemJavaInterface);
				configurationItem.getSuperinterfaces().add(cloneableJavaInterface);
				
				configurationItem.setSearchable(true);
				configurationItem.setDeclared(true);

				// A bare business interaction item definition is the item's superclass; like bi it
				// is not registered, and the generated assignment accessors call its to-entity
				// members through super.
				EntityDef biItem = new EntityDef();
				
				biItem.setMetadata(getMetadata());
				biItem.setName("businessInteractionItem");
				biItem.setJavaInterface(businessInteractionItemJavaInterface);
                configurationItem.setSuperclass(biItem);
	
				configurationItem.getImports().add("oracle.communications.inventory.api.entity.*");
				configurationItem.getImports().add("oracle.communications.inventory.api.entity.common.*");
				// java.util.Map is imported because the generated getAssignmentsMap and
				// getReferencesMap signatures use the unqualified Map type.
				configurationItem.getImports().add("java.util.Map");
				
				
					MethodDef getSpecificationMethodSub = new MethodDef();
					getSpecificationMethodSub.setName("getSpecification");
					getSpecificationMethodSub.setSignature("oracle.communications.inventory.api.entity.Specification getSpecification()");
					// getSpecification returns the spec reached through the generated
					// getConfigSpec, cast to Specification.
					getSpecificationMethodSub.setBody("return (Specification)getConfigSpec();");
					getSpecificationMethodSub.setJavadoc("Get Specification.");

					configurationItem.getMethods().add(getSpecificationMethodSub);
					

					CharacteristicCapabilityListener charCapListener = new CharacteristicCapabilityListener();
					// Attaches characteristic support to the item using the characteristic schema
					// type, interface and table name computed at the top, with
					// ocim:CharacteristicSpecification as the spec type; the remaining arguments
					// are fixed literals.
					charCapListener.enableCharacteristic(configurationItem, charSchemaType, charJavaInterface, "ocim:CharacteristicSpecification", charTableName, 0l, null, "false");
					
					AttributeDef name = new AttributeDef();
						name.setName("name");
						name.setJavaType("java.lang.String");
						name.setJavadoc(
						    "This value will be populated (denormalized) from the name\n" +
						    "attribute on Characteristic Spec.\n" +
						    "This name may or may not be unique, depending on the configuration\n" +
						    "constraints enforced for a particular configuration specification.\n" +
						    "Normally, configuration items are named according to the role that\n" +
						    "is taken on by a particular element of the configuration.\n" +
						    "Examples: device, line, voiceMail, callProcessor, switchPort,\n" +
						    "CFA (connecting facility assignment), etc.");
						configurationItem.getAttributes().add(name);
						
				    AttributeDef value = new AttributeDef();
						value.setName("value");
						value.setJavaType("java.lang.String");
						value.setJavadoc("This attribute would be populated only when selecting a value\n"+
						    "from a value list or when entered.");
						configurationItem.getAttributes().add(value);	
						
					// configItemId is a primitive long, so an item whose id was never set reads 0.
					AttributeDef configItemId = new AttributeDef();
						configItemId.setName("configItemId");
						configItemId.setJavaType("long");
						configItemId.setJavadoc("This attribute is a unique identifier for a config item.");
						configurationItem.getAttributes().add(configItemId);	
						
					AttributeDef label = new AttributeDef();
						label.setName("label");
						label.setJavaType("java.lang.String");
						label.setJavadoc("This attribute would be populated only when a drop down value\n" +
						    "characteristic has a label.");
						configurationItem.getAttributes().add(label);	
						
					AttributeDef configType = new AttributeDef();
						configType.setName("configType");
						configType.setJavaType("oracle.communications.inventory.api.entity.ConfigurationType");
						configType.setEnumAttr(true);
						configType.setEnumType("oracle.communications.inventory.api.entity.ConfigurationType");
						configurationItem.getAttributes().add(configType);
						
					AttributeDef configAction = new AttributeDef();
						configAction.setName("configAction");
						configAction.setJavaType("oracle.communications.inventory.api.entity.ConfigurationItemAction");
						configAction.setEnumAttr(true);
						configAction.setEnumType("oracle.communications.inventory.api.entity.ConfigurationItemAction");
						configurationItem.getAttributes().add(configAction);
						
					//If entity generated is Pipe 
					if(def.getName().equals("Pipe")){
						AttributeDef aLocationDisplay = new AttributeDef();
						aLocationDisplay.setName("aLocationDisplay");
						aLocationDisplay.setJavaType("java.lang.String");
						aLocationDisplay.setMaxLength(255);
						configurationItem.getAttributes().add(aLocationDisplay);	
						
						AttributeDef aDeviceDisplay = new AttributeDef();
						aDeviceDisplay.setName("aDeviceDisplay");
						aDeviceDisplay.setJavaType("java.lang.String");
						aDeviceDisplay.setMaxLength(80);
						configurationItem.getAttributes().add(aDeviceDisplay);	
						
						AttributeDef aTerminationDisplay = new AttributeDef();
						aTerminationDisplay.setName("aTerminationDisplay");
						aTerminationDisplay.setJavaType("java.lang.String");
						configurationItem.getAttributes().add(aTerminationDisplay);
						
						AttributeDef designSegmentDisplay = new AttributeDef();
						designSegmentDisplay.setName("designSegmentDisplay");
						designSegmentDisplay.setJavaType("java.lang.String");
						configurationItem.getAttributes().add(designSegmentDisplay);
						
						AttributeDef networkDisplay = new AttributeDef();
						networkDisplay.setName("networkDisplay");
						networkDisplay.setJavaType("java.lang.String");
						configurationItem.getAttributes().add(networkDisplay);	

						AttributeDef zLocationDisplay = new AttributeDef();
						zLocationDisplay.setName("zLocationDisplay");
						zLocationDisplay.setJavaType("java.lang.String");
						zLocationDisplay.setMaxLength(255);
						configurationItem.getAttributes().add(zLocationDisplay);	
						
						AttributeDef zDeviceDisplay = new AttributeDef();
						zDeviceDisplay.setName("zDeviceDisplay");
						zDeviceDisplay.setJavaType("java.lang.String");
						zDeviceDisplay.setMaxLength(80);
						configurationItem.getAttributes().add(zDeviceDisplay);	
						
						AttributeDef zTerminationDisplay = new AttributeDef();
						zTerminationDisplay.setName("zTerminationDisplay");
						zTerminationDisplay.setJavaType("java.lang.String");
						configurationItem.getAttributes().add(zTerminationDisplay);	
						
						AttributeDef aInterfaceIPAddress = new AttributeDef();
						aInterfaceIPAddress.setJavadoc("IP Address of the resource terminated at A side of a conenctivity");
						aInterfaceIPAddress.setName("aInterfaceIPAddress");
						aInterfaceIPAddress.setJavaType("java.lang.String");	
						aInterfaceIPAddress.setMaxLength(255);
						configurationItem.getAttributes().add(aInterfaceIPAddress);	
						
						AttributeDef zInterfaceIPAddress = new AttributeDef();
						zInterfaceIPAddress.setJavadoc("IP Address of the resource terminated at Z side of a conenctivity.");
						zInterfaceIPAddress.setName("zInterfaceIPAddress");
						zInterfaceIPAddress.setJavaType("java.lang.String");
						zInterfaceIPAddress.setMaxLength(255);
						configurationItem.getAttributes().add(zInterfaceIPAddress);	
						
					}							

					MethodDef setConfigurationMethodSub = new MethodDef();
					setConfigurationMethodSub.setName("setConfiguration");
					setConfigurationMethodSub.setSignature("void setConfiguration( InventoryConfigurationVersion configuration )");
					// The generated body first clears the configuration link and sets it again
					// only when the argument is this prefix's version type, so passing null or
					// another version type leaves the item with no configuration.
					setConfigurationMethodSub.setBody(
					        "this.setConfiguration(null);\n" +
					        "\t\tif (configuration instanceof " + prefix + configurationVersionSuffix + ")" + "\n" +
					        "\t\t\tthis.setConfiguration((" + prefix + configurationVersionSuffix + ") configuration);");
					setConfigurationMethodSub.setJavadoc("Set Configuration.");

					configurationItem.getMethods().add(setConfigurationMethodSub);
					
					MethodDef getAssignmentMethodSub = new MethodDef();
					getAssignmentMethodSub.setName("getAssignment");
					getAssignmentMethodSub.setSignature("oracle.communications.platform.persistence.Persistent getAssignment()");
					
					// The generated getter returns null when a spec is present and its item option
					// type is not ASSIGNMENT; with configSpec null the check is skipped and the
					// inherited to-entity is returned.
					getAssignmentMethodSub.setBody("      if(this.configSpec != null && !ConfigItemOptionType.ASSIGNMENT.equals(getConfigItemOptionType())) \n" +
					        "          return null;\n\n" +
					        "        return super.getToEntity();\n");
					getAssignmentMethodSub.setJavadoc("Get Assignment.");

					configurationItem.getMethods().add(getAssignmentMethodSub);
					
					MethodDef setAssignmentMethodSub = new MethodDef();
					setAssignmentMethodSub.setName("setAssignment");
					
					setAssignmentMethodSub.setSignature("void setAssignment( oracle.communications.platform.persistence.Persistent obj) throws IllegalAccessException");
					
					// The setter mirrors getAssignment: with a spec whose option type is not
					// ASSIGNMENT it throws IllegalAccessException, otherwise it stores obj as the
					// inherited to-entity.
					setAssignmentMethodSub.setBody("      if(this.configSpec != null && !ConfigItemOptionType.ASSIGNMENT.equals(getConfigItemOptionType())) \n" +
					"        throw new IllegalAccessException(\"Not Allowed to access this method when Item Option Type is other than Assignment\");\n" +
					"        super.setToEntity(obj);\n");
					setAssignmentMethodSub.setJavadoc("Set Assignment.");

					configurationItem.getMethods().add(setAssignmentMethodSub);
					
					MethodDef getReferenceMethodSub = new MethodDef();
					getReferenceMethodSub.setName("getReference");
					getReferenceMethodSub.setSignature("oracle.communications.platform.persistence.Persistent getReference()");
					// There is no configSpec null check here: the generated
					// getConfigItemOptionType returns null without a spec and
					// REFERENCE.equals(null) is false, so an item without a spec returns null from
					// getReference and throws from setReference.
					getReferenceMethodSub.setBody("if(!ConfigItemOptionType.REFERENCE.equals(getConfigItemOptionType())) \n"+
                    "          return null;\n\n" +
                    "        return super.getToEntity();\n");
					getReferenceMethodSub.setJavadoc("Get Reference.");

					configurationItem.getMethods().add(getReferenceMethodSub);
					
					MethodDef setReferenceMethodSub = new MethodDef();
					setReferenceMethodSub.setName("setReference");
					setReferenceMethodSub.setSignature("void setReference( oracle.communications.platform.persistence.Persistent obj) throws IllegalAccessException");
					setReferenceMethodSub.setBody("      if(!ConfigItemOptionType.REFERENCE.equals(getConfigItemOptionType())) \n" +
			                "        throw new IllegalAccessException(\"Not Allowed to access this method when Item Option Type is other than Reference\");\n" +
			                "        super.setToEntity(obj);\n");
					
					setReferenceMethodSub.setJavadoc("Set Reference.");

					configurationItem.getMethods().add(setReferenceMethodSub);
					
					MethodDef assignmentReferencesMethodSub = new MethodDef();
					assignmentReferencesMethodSub.setName("assignmentReferences");
					
					assignmentReferencesMethodSub.setSignature("boolean assignmentReferences ( oracle.communications.platform.persistence.Persistent obj )");
					// The assignment accessors from here on forward to the inherited to-entity
					// members, the same storage that getReference and setReference use, so an item
					// holds a single target whose meaning depends on its option type.
					assignmentReferencesMethodSub.setBody("return super.toEntityReferences(obj);");
					assignmentReferencesMethodSub.setJavadoc("Get AssignmentReferences.");

					configurationItem.getMethods().add(assignmentReferencesMethodSub);
					
					MethodDef getAssignmentClassMethodSub = new MethodDef();
					getAssignmentClassMethodSub.setName("getAssignmentClass");
					
					getAssignmentClassMethodSub.setSignature("java.lang.String getAssignmentClass()");
					getAssignmentClassMethodSub.setBody("return super.getToEntityClass();");
					getAssignmentClassMethodSub.setJavadoc("Get AssignmentClass.");

					configurationItem.getMethods().add(getAssignmentClassMethodSub);
					
					MethodDef setAssignmentClassMethodSub = new MethodDef();
					setAssignmentClassMethodSub.setName("setAssignmentClass");
					
					setAssignmentClassMethodSub.setSignature("void setAssignmentClass( java.lang.String assignmentClass)");
					setAssignmentClassMethodSub.setBody("super.setToEntityClass(assignmentClass);");
					setAssignmentClassMethodSub.setJavadoc("Set AssignmentClass.");

					configurationItem.getMethods().add(setAssignmentClassMethodSub);
					
					MethodDef getAssignmentRefMethodSub = new MethodDef();
					getAssignmentRefMethodSub.setName("getAssignmentRef");
					
					getAssignmentRefMethodSub.setSignature("long getAssignmentRef()");
					getAssignmentRefMethodSub.setBody("return super.getToEntityRef();");
					getAssignmentRefMethodSub.setJavadoc("Get Assignment Ref.");

					configurationItem.getMethods().add(getAssignmentRefMethodSub);
					
					MethodDef setAssignmentRefMethodSub = new MethodDef();
					setAssignmentRefMethodSub.setName("setAssignmentRef");
					
					setAssignmentRefMethodSub.setSignature("void setAssignmentRef( long assignmentRef )");
					setAssignmentRefMethodSub.setBody("super.setToEntityRef(assignmentRef);");
					
					setAssignmentRefMethodSub.setJavadoc("Set Assignment Ref.");

					configurationItem.getMethods().add(setAssignmentRefMethodSub);
					
					MethodDef setParentConfigItemClassMethodSub = new MethodDef();
					setParentConfigItemClassMethodSub.setName("setParentConfigItem");
					
					setParentConfigItemClassMethodSub.setSignature("void setParentConfigItem( InventoryConfigurationItem parentConfigItem)");
					// The generated wrapper accepts the general item interface and casts to this
					// prefix's item type before calling the relationship setter; an item of
					// another prefix raises ClassCastException at run time.
					setParentConfigItemClassMethodSub.setBody(" this.setParentConfigItem(("+ configurationItem.getName()+")parentConfigItem);");
					setParentConfigItemClassMethodSub.setJavadoc("Set Parent Config Item.");

					configurationItem.getMethods().add(setParentConfigItemClassMethodSub);
					
					MethodDef setCharacteristicsClassMethodSub = new MethodDef();
					setCharacteristicsClassMethodSub.setName("setEntityCharacteristics");
					
					setCharacteristicsClassMethodSub.setSignature("void setEntityCharacteristics( java.util.Set<? extends oracle.communications.inventory.api.entity.common.CharValue> characteristics )");
					// The generated body copies every CharValue into a new HashSet typed to the
					// characteristic class, e.g. ServiceConfigurationItemCharacteristic, casting
					// each one; a value of another class throws ClassCastException and a null
					// argument throws NullPointerException in the loop.
					setCharacteristicsClassMethodSub.setBody("java.util.HashSet<"+ charSchemaType.split(":")[1] +"> entityci_char=new java.util.HashSet<"+ charSchemaType.split(":")[1] +">();" + "\n" +
                        "\t\tfor(oracle.communications.inventory.api.entity.common.CharValue cv : characteristics)" + "\n" +
                        "\t\t{" + "\n" +
                        "\t\t\tentityci_char.add((" + charSchemaType.split(":")[1] + ")cv);" + "\n" +
                        "\t\t}" + "\n" +
                        "\t\tthis.setCharacteristics(entityci_char);");
					
					setCharacteristicsClassMethodSub.setJavadoc("Set Characteristics");

					configurationItem.getMethods().add(setCharacteristicsClassMethodSub);

					MethodDef setDepAssignMethodSub = new MethodDef();
					setDepAssignMethodSub.setName("setDepChildConfigItem");
					setDepAssignMethodSub.setSignature("void setDepChildConfigItem(InventoryConfigurationItem depChildConfigItem)");
					// Both dependent-item wrappers cast to this prefix's item type and call the
					// setters of the depChildConfigItem and depParentConfigItem relationships
					// defined further down.
					setDepAssignMethodSub.setBody(" this.setDepChildConfigItem(("+ configurationItem.getName()+")depChildConfigItem);");
					setDepAssignMethodSub.setJavadoc("Set dependent child Config Item");

					configurationItem.getMethods().add(setDepAssignMethodSub);

					MethodDef setDepUnassignMethodSub = new MethodDef();
					setDepUnassignMethodSub.setName("setDepParentConfigItem");
					setDepUnassignMethodSub.setSignature("void setDepParentConfigItem(InventoryConfigurationItem depParentConfigItem)");
					setDepUnassignMethodSub.setBody(" this.setDepParentConfigItem(("+ configurationItem.getName()+")depParentConfigItem);");
					setDepUnassignMethodSub.setJavadoc("Set dependent parent Config Item.");

					configurationItem.getMethods().add(setDepUnassignMethodSub);
					
					 MethodDef getAssignmentsMap = new MethodDef();
						getAssignmentsMap.setName("getAssignmentsMap");
						getAssignmentsMap.setSignature("Map<ConsumableResource, AssignmentState> getAssignmentsMap()");
						// The assignment and reference maps are not computed in generated code;
						// both bodies delegate to ConfigurationUtils at run time, passing the item
						// itself.
						String methodBody ="return oracle.communications.inventory.api.entity.utils.ConfigurationUtils.getAssignmentsMap(this);";
						getAssignmentsMap.setBody(methodBody);
						getAssignmentsMap.setJavadoc("Returns a map containing reseources assigned or unassigned and current assignment status.");

						configurationItem.getMethods().add(getAssignmentsMap);
						
						 MethodDef getReferencesMap = new MethodDef();
							getReferencesMap.setName("getReferencesMap");
							getReferencesMap.setSignature("Map<ConfigurationReferenceEnabled, ConfigurationReferenceState> getReferencesMap()");
							String methodBodyForReference ="return oracle.communications.inventory.api.entity.utils.ConfigurationUtils.getReferencesMap(this);";
							getReferencesMap.setBody(methodBodyForReference);
							getReferencesMap
									.setJavadoc("Returns a map containing entities referenced or de-referenced and current reference status.");

							configurationItem.getMethods().add(getReferencesMap);
							
							 MethodDef getConfigItemOptionType = new MethodDef();
								getConfigItemOptionType.setName("getConfigItemOptionType");
								getConfigItemOptionType.setSignature("oracle.communications.inventory.api.entity.ConfigItemOptionType getConfigItemOptionType()");
								
								// The option type lives on the spec, so the generated getter
								// returns null for an item without configSpec; getAssignment and
								// getReference rely on this result.
								String methodBodyForOptionType ="if (this.configSpec == null) return null; \n" +
		                                   "\treturn this.configSpec.getItemOptionType();";
								getConfigItemOptionType.setBody(methodBodyForOptionType);
								getConfigItemOptionType
										.setJavadoc("Returns a option type of the configuration item.");

								configurationItem.getMethods().add(getConfigItemOptionType);
							
						
				// Registered under the item's schema type, so, as with the version, a repeated
				// prefix replaces the earlier definition.
				getMetadata().getEntities().put(configurationItem.getSchemaType(), configurationItem);
		//Register a generic InventoryConfigurationVersion entity
				EntityDef icvItem = new EntityDef();
				icvItem.setMetadata(getMetadata());
				icvItem.setName("inventoryConfigurationVersion");
				icvItem.setJavaInterface(inventoryConfigurationVersionJavaInterface);   	
				getMetadata().getEntities().put("ocim:InventoryConfigurationVersion", icvItem);
		
				
				//Defining relationship from Entity Item (For e.g Service Entity item) to generated compatible ConfigurationVersion item
				RelationshipDef entityToCvRelDef = new RelationshipDef();
				// Relationships come in pairs where setAttribute names the other side: def's
				// configurations list holds versions, pairs with the version's relationship named
				// by attribute, and is ordered by CONFIGURATIONS_ORDER and marked inverse and
				// dependent.
				entityToCvRelDef.setName("configurations");
				entityToCvRelDef.setCollectionType("java.util.ArrayList");
				entityToCvRelDef.setOrderBy("CONFIGURATIONS_ORDER");
				entityToCvRelDef.setInverse(true);
				entityToCvRelDef.setSchemaType(configurationVersion.getSchemaType());
                entityToCvRelDef.setJavaInterface(null);
				entityToCvRelDef.setAttribute(attribute);
				entityToCvRelDef.setDependent(true);
				def.getRelationships().add(entityToCvRelDef);
				
				//Defining relationship from ConfigurationVersion to Entity Item (For e.g Service) 
				RelationshipDef cvToEntityRelDef = new RelationshipDef();
				// Reverse side of configurations: a single-valued link from the version back to
				// def, named by attribute, e.g. service, which the generated setConfigurable and
				// getConfigurable reach through setService and getService.
				cvToEntityRelDef.setName(attribute);
				cvToEntityRelDef.setCollectionType(null);
				cvToEntityRelDef.setInverse(false);
				cvToEntityRelDef.setSchemaType(def.getSchemaType());
                cvToEntityRelDef.setJavaInterface(null);
				cvToEntityRelDef.setAttribute("configurations");
				cvToEntityRelDef.setDependent(false);
				configurationVersion.getRelationships().add(cvToEntityRelDef);
		
				//Defining relationship from  ConfigurationVersion to Configurationitem (For e.g. ServiceConfigurationItem)
				RelationshipDef cvToCiRelDef = new RelationshipDef();
				// The version's item list leaves its partner attribute null; the pairing is
				// declared from the other side, where the item's configuration relationship names
				// configItems. This list is what the generated sortConfigItems and
				// getConfigItemTypeConfig walk.
				cvToCiRelDef.setName("configItems");
				cvToCiRelDef.setCollectionType("java.util.ArrayList");
				cvToCiRelDef.setInverse(true);
				cvToCiRelDef.setOrderBy("CONFIGITEMS_ORDER");
				cvToCiRelDef.setSchemaType(configurationItem.getSchemaType());
				cvToCiRelDef.setJavaInterface(null);
				cvToCiRelDef.setAttribute(null);
				cvToCiRelDef.setDependent(true);
				configurationVersion.getRelationships().add(cvToCiRelDef);
				
				//Defining relationship between configuration version items, self relationship
				RelationshipDef cvToCvRelDef = new RelationshipDef();
				// A single-valued link from a version to another version of the same type, with no
				// partner; the generated setPreviousConfiguration wrapper casts to this type and
				// sets it.
				cvToCvRelDef.setName("previousConfiguration");
				cvToCvRelDef.setCollectionType(null);
				cvToCvRelDef.setInverse(false);
				cvToCvRelDef.setSchemaType(configurationVersion.getSchemaType());
                cvToCvRelDef.setJavaInterface(null);
				cvToCvRelDef.setAttribute(null);
				cvToCvRelDef.setDependent(false);
				configurationVersion.getRelationships().add(cvToCvRelDef);
				
				//Adding pipe specific values to Configuration version entity.
				if(def.getName().equals("Pipe")){
					AttributeDef connectivityIdentifier = new AttributeDef();
					connectivityIdentifier.setJavadoc("The connectivity identifier value in effect for a Connectivity entity during the time period of the configuration version.");
					connectivityIdentifier.setName("connectivityIdentifier");
					connectivityIdentifier.setJavaType("java.lang.String");
					connectivityIdentifier.setMaxLength(255);
					configurationVersion.getAttributes().add(connectivityIdentifier);	
					
					AttributeDef isCancellable = new AttributeDef();
					isCancellable.setJavadoc("Default value is TRUE. Set to FALSE, if the PipeConfigurationVersion is updated as part of Rehome operation.");
					isCancellable.setName("isCancellable");
					isCancellable.setJavaType("boolean");	
					configurationVersion.getAttributes().add(isCancellable);	
					
					RelationshipDef aPropertyLocation = new RelationshipDef();
					aPropertyLocation.setJavadoc("The Property Location associated with the A end point of a Connectivity entity during the time period of the configuration version." );
					aPropertyLocation.setName("aPropertyLocation");
					aPropertyLocation.setSchemaType("ocim:PropertyLocation");
					configurationVersion.getRelationships().add(aPropertyLocation);
					
					RelationshipDef zPropertyLocation = new RelationshipDef();
					zPropertyLocation.setJavadoc("The Property Location associated with the Z end point of a Connectivity entity during the time period of the configuration version. ");
					zPropertyLocation.setName("zPropertyLocation");
					zPropertyLocation.setSchemaType("ocim:PropertyLocation");
					configurationVersion.getRelationships().add(zPropertyLocation);
					
					RelationshipDef aNetworkEntityCode = new RelationshipDef();
					aNetworkEntityCode.setJavadoc("The NetworkEntityCode associated with the A end point of a Connectivity entity during the time period of the configuration version.");
					aNetworkEntityCode.setName("aNetworkEntityCode");
					aNetworkEntityCode.setSchemaType("ocim:NetworkEntityCode");
					configurationVersion.getRelationships().add(aNetworkEntityCode);
					
					RelationshipDef zNetworkEntityCode = new RelationshipDef();
					zNetworkEntityCode.setJavadoc("The NetworkEntityCode associated with the Z end point of a Connectivity entity during the time period of the configuration version.");
					zNetworkEntityCode.setName("zNetworkEntityCode");
					zNetworkEntityCode.setSchemaType("ocim:NetworkEntityCode");
					configurationVersion.getRelationships().add(zNetworkEntityCode);
					
					//Originating and terminating TP relationships of the configuration version
					RelationshipDef cvToOrigPipeTpRelDef = new RelationshipDef();
					// Both terminating-point lists target ocim:PipeTPPipeTPRel and are told apart
					// only by their partner attribute, originating or terminating, and their own
					// order columns.
					cvToOrigPipeTpRelDef.setName("originatingTPs");
					cvToOrigPipeTpRelDef.setCollectionType("java.util.ArrayList");
					cvToOrigPipeTpRelDef.setInverse(true);
					cvToOrigPipeTpRelDef.setSchemaType("ocim:PipeTPPipeTPRel");
					cvToOrigPipeTpRelDef.setJavaInterface(null);
					cvToOrigPipeTpRelDef.setAttribute("originating");
					cvToOrigPipeTpRelDef.setDependent(true);
					cvToOrigPipeTpRelDef.setOrderBy("ORIGINATINGTPS_ORDER");
					configurationVersion.getRelationships().add(cvToOrigPipeTpRelDef);
					
					RelationshipDef cvToTerPipeTpRelDef = new RelationshipDef();
					cvToTerPipeTpRelDef.setName("terminatingTPs");
					cvToTerPipeTpRelDef.setCollectionType("java.util.ArrayList");
					cvToTerPipeTpRelDef.setInverse(true);
					cvToTerPipeTpRelDef.setSchemaType("ocim:PipeTPPipeTPRel");
					cvToTerPipeTpRelDef.setJavaInterface(null);
					cvToTerPipeTpRelDef.setAttribute("terminating");
					cvToTerPipeTpRelDef.setDependent(true);
					cvToTerPipeTpRelDef.setOrderBy("TERMINATINGTPS_ORDER");
					configurationVersion.getRelationships().add(cvToTerPipeTpRelDef);
					
							
				}
				else if (def.getName().equals("Service")){
					RelationshipDef cvToConfigInputsRelDef = new RelationshipDef();
					cvToConfigInputsRelDef.setName("configurationInputs");
					cvToConfigInputsRelDef.setOrderBy("CONFIGURATIONINPUTS_ORDER");
					cvToConfigInputsRelDef.setCollectionType("java.util.ArrayList");
					cvToConfigInputsRelDef.setInverse(true);
					cvToConfigInputsRelDef.setSchemaType("ocim:ConfigurationInput");
					cvToConfigInputsRelDef.setDependent(true);
					configurationVersion.getRelationships().add(cvToConfigInputsRelDef);
					
				}				
			
				//Defining relationship from Configuration item to compatible ConfigurationVersion 
				RelationshipDef ciToCvRelDef = new RelationshipDef();
				// The item's single-valued link to its version, paired with the version's
				// configItems list; the generated setConfiguration sets this relationship.
				ciToCvRelDef.setName("configuration");
				ciToCvRelDef.setCollectionType(null);
				ciToCvRelDef.setInverse(false);
				ciToCvRelDef.setSchemaType(configurationVersion.getSchemaType());
                ciToCvRelDef.setJavaInterface(null);
				ciToCvRelDef.setAttribute("configItems");
				ciToCvRelDef.setDependent(false);
				configurationItem.getRelationships().add(ciToCvRelDef);
				
				//Defining relationship from ConfigurationItem to InventoryConfigurationSpec
				RelationshipDef ciToInvConfSpecRelDef = new RelationshipDef();
				// The generated bodies read this.configSpec directly, so this relationship must
				// keep the name configSpec for getConfigItemOptionType, getAssignment and
				// setAssignment to compile.
				ciToInvConfSpecRelDef.setName("configSpec");
				ciToInvConfSpecRelDef.setCollectionType(null);
				ciToInvConfSpecRelDef.setInverse(false);
				ciToInvConfSpecRelDef.setSchemaType("ocim:InventoryConfigurationSpec");
                ciToInvConfSpecRelDef.setJavaInterface(null);
				ciToInvConfSpecRelDef.setAttribute(null);
				ciToInvConfSpecRelDef.setDependent(false);
				configurationItem.getRelationships().add(ciToInvConfSpecRelDef);
				
				//relationship between configuration item to Parent configuration item
				RelationshipDef ciToCiRelDef_ManyTo1 = new RelationshipDef();
				// parentConfigItem and childConfigItems pair the item type with itself to form a
				// tree: the child list is ordered by CHILDCONFIGITEMS_ORDER and dependent, the
				// parent link single-valued.
				ciToCiRelDef_ManyTo1.setName("parentConfigItem");
				ciToCiRelDef_ManyTo1.setCollectionType(null);
				ciToCiRelDef_ManyTo1.setInverse(false);
				ciToCiRelDef_ManyTo1.setSchemaType(configurationItem.getSchemaType());
                ciToCiRelDef_ManyTo1.setJavaInterface(null);
				ciToCiRelDef_ManyTo1.setAttribute("childConfigItems");
				ciToCiRelDef_ManyTo1.setDependent(false);
				configurationItem.getRelationships().add(ciToCiRelDef_ManyTo1);
				
				//relationship between configuration item to its children configuration items with orderBy relation
				RelationshipDef ciToCiRelDef_1ToMany = new RelationshipDef();
				ciToCiRelDef_1ToMany.setName("childConfigItems");
				ciToCiRelDef_1ToMany.setCollectionType("java.util.ArrayList");
				ciToCiRelDef_1ToMany.setOrderBy("CHILDCONFIGITEMS_ORDER");
				ciToCiRelDef_1ToMany.setInverse(true);
				ciToCiRelDef_1ToMany.setSchemaType(configurationItem.getSchemaType());
                ciToCiRelDef_1ToMany.setJavaInterface(null);
				ciToCiRelDef_1ToMany.setAttribute("parentConfigItem");
				ciToCiRelDef_1ToMany.setDependent(true);
				configurationItem.getRelationships().add(ciToCiRelDef_1ToMany);
				
				//relationship between two configuration items
			    RelationshipDef ciToAssignCiRelDef = new RelationshipDef();
			    // depChildConfigItem and depParentConfigItem form a one-to-one pair on the item
			    // type, with depParentConfigItem as the inverse side.
			    ciToAssignCiRelDef.setName("depChildConfigItem");
			    ciToAssignCiRelDef.setCollectionType(null);
			    ciToAssignCiRelDef.setInverse(false);
			    ciToAssignCiRelDef.setSchemaType(configurationItem.getSchemaType());
			    ciToAssignCiRelDef.setJavaInterface(null);
			    ciToAssignCiRelDef.setAttribute("depParentConfigItem");
			    ciToAssignCiRelDef.setDependent(false);
			    configurationItem.getRelationships().add(ciToAssignCiRelDef);
	
			    RelationshipDef ciToUnassignCiRelDef = new RelationshipDef();
			    ciToUnassignCiRelDef.setName("depParentConfigItem");
			    ciToUnassignCiRelDef.setCollectionType(null);
			    ciToUnassignCiRelDef.setInverse(true);
			    ciToUnassignCiRelDef.setSchemaType(configurationItem.getSchemaType());
			    ciToUnassignCiRelDef.setJavaInterface(null);
			    ciToUnassignCiRelDef.setAttribute("depChildConfigItem");
			    ciToUnassignCiRelDef.setDependent(false);
			    configurationItem.getRelationships().add(ciToUnassignCiRelDef);
				
				//If entity is configurable Pipe, add relationships to the A and Z end entities
				if(def.getName().equals("Pipe")){
					RelationshipDef aGeoToCiRelDef_ManyTo1 = new RelationshipDef();
					aGeoToCiRelDef_ManyTo1.setName("aGeographicLocation");
					aGeoToCiRelDef_ManyTo1.setCollectionType(null);
					aGeoToCiRelDef_ManyTo1.setInverse(false);
					aGeoToCiRelDef_ManyTo1.setSchemaType("ocim:GeographicLocation");
	                aGeoToCiRelDef_ManyTo1.setJavaInterface(null);
					aGeoToCiRelDef_ManyTo1.setAttribute(null);
					aGeoToCiRelDef_ManyTo1.setDependent(false);
					configurationItem.getRelationships().add(aGeoToCiRelDef_ManyTo1);
					
					RelationshipDef aNECToCiRelDef_ManyTo1 = new RelationshipDef();
					aNECToCiRelDef_ManyTo1.setName("aNetworkEntityCode");
					aNECToCiRelDef_ManyTo1.setCollectionType(null);
					aNECToCiRelDef_ManyTo1.setInverse(false);
					aNECToCiRelDef_ManyTo1.setSchemaType("ocim:NetworkEntityCode");
	                aNECToCiRelDef_ManyTo1.setJavaInterface(null);
					aNECToCiRelDef_ManyTo1.setAttribute(null);
					aNECToCiRelDef_ManyTo1.setDependent(false);
					configurationItem.getRelationships().add(aNECToCiRelDef_ManyTo1);
					
					RelationshipDef aLDToCiRelDef_ManyTo1 = new RelationshipDef();
					aLDToCiRelDef_ManyTo1.setName("aLogicalDevice");
					aLDToCiRelDef_ManyTo1.setCollectionType(null);
					aLDToCiRelDef_ManyTo1.setInverse(false);
					aLDToCiRelDef_ManyTo1.setSchemaType("ocim:LogicalDevice");
	                aLDToCiRelDef_ManyTo1.setJavaInterface(null);
					aLDToCiRelDef_ManyTo1.setAttribute(null);
					aLDToCiRelDef_ManyTo1.setDependent(false);
					configurationItem.getRelationships().add(aLDToCiRelDef_ManyTo1);
					
					RelationshipDef aDIToCiRelDef_ManyTo1 = new RelationshipDef();
					aDIToCiRelDef_ManyTo1.setName("aDeviceInterface");
					aDIToCiRelDef_ManyTo1.setCollectionType(null);
					aDIToCiRelDef_ManyTo1.setInverse(false);
					aDIToCiRelDef_ManyTo1.setSchemaType("ocim:DeviceInterface");
	                aDIToCiRelDef_ManyTo1.setJavaInterface(null);
					aDIToCiRelDef_ManyTo1.setAttribute(null);
					aDIToCiRelDef_ManyTo1.setDependent(false);
					configurationItem.getRelationships().add(aDIToCiRelDef_ManyTo1);

					RelationshipDef segToCiRelDef_ManyTo1 = new RelationshipDef();
					segToCiRelDef_ManyTo1.setName("designSegmentPipe");
					segToCiRelDef_ManyTo1.setCollectionType(null);
					segToCiRelDef_ManyTo1.setInverse(false);
					segToCiRelDef_ManyTo1.setSchemaType("ocim:Pipe");
	                segToCiRelDef_ManyTo1.setJavaInterface(null);
					segToCiRelDef_ManyTo1.setAttribute(null);
					segToCiRelDef_ManyTo1.setDependent(false);
					configurationItem.getRelationships().add(segToCiRelDef_ManyTo1);
					
					RelationshipDef netToCiRelDef_ManyTo1 = new RelationshipDef();
					netToCiRelDef_ManyTo1.setName("network");
					netToCiRelDef_ManyTo1.setCollectionType(null);
					netToCiRelDef_ManyTo1.setInverse(false);
					netToCiRelDef_ManyTo1.setSchemaType("ocim:Network");
	                netToCiRelDef_ManyTo1.setJavaInterface(null);
					netToCiRelDef_ManyTo1.setAttribute(null);
					netToCiRelDef_ManyTo1.setDependent(false);
					configurationItem.getRelationships().add(netToCiRelDef_ManyTo1);
	
					RelationshipDef zGeoToCiRelDef_ManyTo1 = new RelationshipDef();
					zGeoToCiRelDef_ManyTo1.setName("zGeographicLocation");
					zGeoToCiRelDef_ManyTo1.setCollectionType(null);
					zGeoToCiRelDef_ManyTo1.setInverse(false);
					zGeoToCiRelDef_ManyTo1.setSchemaType("ocim:GeographicLocation");
	                zGeoToCiRelDef_ManyTo1.setJavaInterface(null);
					zGeoToCiRelDef_ManyTo1.setAttribute(null);
					zGeoToCiRelDef_ManyTo1.setDependent(false);
					configurationItem.getRelationships().add(zGeoToCiRelDef_ManyTo1);
					
					RelationshipDef zNECToCiRelDef_ManyTo1 = new RelationshipDef();
					zNECToCiRelDef_ManyTo1.setName("zNetworkEntityCode");
					zNECToCiRelDef_ManyTo1.setCollectionType(null);
					zNECToCiRelDef_ManyTo1.setInverse(false);
					zNECToCiRelDef_ManyTo1.setSchemaType("ocim:NetworkEntityCode");
	                zNECToCiRelDef_ManyTo1.setJavaInterface(null);
					zNECToCiRelDef_ManyTo1.setAttribute(null);
					zNECToCiRelDef_ManyTo1.setDependent(false);
					configurationItem.getRelationships().add(zNECToCiRelDef_ManyTo1);
					
					RelationshipDef zLDToCiRelDef_ManyTo1 = new RelationshipDef();
					zLDToCiRelDef_ManyTo1.setName("zLogicalDevice");
					zLDToCiRelDef_ManyTo1.setCollectionType(null);
					zLDToCiRelDef_ManyTo1.setInverse(false);
					zLDToCiRelDef_ManyTo1.setSchemaType("ocim:LogicalDevice");
	                zLDToCiRelDef_ManyTo1.setJavaInterface(null);
					zLDToCiRelDef_ManyTo1.setAttribute(null);
					zLDToCiRelDef_ManyTo1.setDependent(false);
					configurationItem.getRelationships().add(zLDToCiRelDef_ManyTo1);
					
					RelationshipDef zDIToCiRelDef_ManyTo1 = new RelationshipDef();
					zDIToCiRelDef_ManyTo1.setName("zDeviceInterface");
					zDIToCiRelDef_ManyTo1.setCollectionType(null);
					zDIToCiRelDef_ManyTo1.setInverse(false);
					zDIToCiRelDef_ManyTo1.setSchemaType("ocim:DeviceInterface");
	                zDIToCiRelDef_ManyTo1.setJavaInterface(null);
					zDIToCiRelDef_ManyTo1.setAttribute(null);
					zDIToCiRelDef_ManyTo1.setDependent(false);
					configurationItem.getRelationships().add(zDIToCiRelDef_ManyTo1);

					RelationshipDef flowIdentifierToCiRelDef = new RelationshipDef();
					flowIdentifierToCiRelDef.setName("flowIdentifiers");
					flowIdentifierToCiRelDef.setCollectionType("java.util.ArrayList");
					flowIdentifierToCiRelDef.setInverse(false);
					flowIdentifierToCiRelDef.setSchemaType("ocim:FlowIdentifier");
	                flowIdentifierToCiRelDef.setJavaInterface(null);
					flowIdentifierToCiRelDef.setAttribute(null);
					flowIdentifierToCiRelDef.setDependent(false);
					// flowIdentifiers is a list with an explicitly named join table, join column
					// and order column, unlike the other relationships here.
					flowIdentifierToCiRelDef.setJoinTable("pipeconfigitem_flowidentifier");
					flowIdentifierToCiRelDef.setJoinColumn("pipeconfigurationitem");
					flowIdentifierToCiRelDef.setOrderBy("flowidentifiers_order");
					configurationItem.getRelationships().add(flowIdentifierToCiRelDef);
				}
				
				//Fetching List of entities which will be associated via <assignment> tag.
				ArrayList<String> assignment = null;
				// getElementsByTagName matches assignment elements at any depth below root. Each
				// name must contain a colon: ocim:LogicalDevice becomes the entity package plus
				// LogicalDevice, while a name without a colon throws
				// ArrayIndexOutOfBoundsException. Duplicates are dropped, and the list stays null
				// when no element is found.
				NodeList assignments = root.getElementsByTagName("assignment");
				String assignmentEntityPrefixedName;
				if (assignments.getLength() > 0) {
					assignment = new ArrayList<String>();
					for(int i = 0; i < assignments.getLength(); i++) {
						Element assignmentEntity = (Element) assignments.item(i);
						assignmentEntityPrefixedName = assignmentEntity.getAttribute("name");
						String assignmentEntityName = assignmentEntityPrefixedName.split(":")[1];
						if(!assignment.contains(javaInterfacePrefix+assignmentEntityName)){
							assignment.add(javaInterfacePrefix+assignmentEntityName);
						}
					}
				}
				
				// supportedSubClass names are handled the same way: matched at any depth, split on
				// the colon, turned into interface names and deduplicated; subclasses stays null
				// when none is present.
				NodeList subclassConfigs = root.getElementsByTagName("supportedSubClass");
				String subclassEntityPrefixedName;
				Collection<String> subclasses = null ;
				if(subclassConfigs.getLength() > 0){
					subclasses = new ArrayList<String>(subclassConfigs.getLength());
					for(int i = 0 ; i < subclassConfigs.getLength(); i++){
						Element subclassEntity = (Element) subclassConfigs.item(i);
						subclassEntityPrefixedName = subclassEntity.getAttribute("name");
						String subclassEntityName = subclassEntityPrefixedName.split(":")[1];
						if(!subclasses.contains(javaInterfacePrefix+subclassEntityName)){
							subclasses.add(javaInterfacePrefix+subclassEntityName);
						}
					}
				}
				//Record the configuration info for the generated type registry
		    	ConfigurationDef configurationInfo = new ConfigurationDef();
		    	configurationInfo.setAttributeName(attribute);
		    	configurationInfo.setVersionClass(javaInterfacePrefix+configurationVersion.getName());
		    	configurationInfo.setItemClass(javaInterfacePrefix+configurationItem.getName());
		    	configurationInfo.setItemCharacteristicClass(javaInterfacePrefix + charSchemaType.split(":")[1]);
		    	configurationInfo.setAssignmentList(assignment);
		    	configurationInfo.setConfigurationEnabledSubclasses(subclasses);
		    	// specRequired is true only when isTrue accepts the parameter text; an absent
		    	// parameter arrives here as an empty string.
		    	if(isTrue(specRequired)){
		    	    configurationInfo.setSpecRequired(true);
		    	}
		    	else{
		    	    configurationInfo.setSpecRequired(false);
		    	}
		    	// Keyed by def's interface name, e.g. the entity package plus Service, so a second
		    	// configurable capability on the same entity replaces the earlier entry.
		    	addToConfigurationMap(javaInterfacePrefix+def.getName(), configurationInfo);
		    	
		        }
    }
    

    	/**
    	 * A null name or null data is ignored. The map is created on first use and stored in the
    	 * shared metadata, so entries from every entity parsed with this metadata collect in one
    	 * map.
    	 */
    	public void addToConfigurationMap(String intfName,ConfigurationDef configurationInfo){
       		if(intfName==null||configurationInfo==null)
    			return;
    	
       		Map< String,ConfigurationDef>configurationMap=getConfigurationMap();
            if(configurationMap==null){
            	configurationMap=new HashMap<String,ConfigurationDef>();
                getMetadata().getOtherCapabilities().put(CONFIGURATION_MAP, configurationMap);
            }
    		configurationMap.put(intfName, configurationInfo);
    	}
    	@SuppressWarnings("unchecked")
    	public Map<String,ConfigurationDef> getConfigurationMap(){
    		return (Map<String,ConfigurationDef>)getMetadata().getOtherCapabilities().get(CONFIGURATION_MAP);
    	}
    	
    	

    	/**
    	 * Each plugin method prints one fragment of the generated type registry: this import, the
    	 * map field, the init call, the init method and the getters; the other fragments refer to
    	 * ConfigurationData and need this import.
    	 */
    	public void pluginTypeRegistryImport(java.io.PrintWriter writer) {
    		writer.println("import oracle.communications.inventory.api.ConfigurationData;");
    	}

    	public void pluginTypeRegistryAttribute(java.io.PrintWriter writer) {
    		// The emitted field starts null and is filled only when the emitted
    		// initConfigurationMap runs.
    		writer.println("    private Map<Class, ConfigurationData> configurationMap = null;");
    	}

    	public void pluginTypeRegistryAttributeInit(java.io.PrintWriter writer) {
    		writer.println("        initConfigurationMap();");
    	}
    	
    	/**
    	 * Emits initConfigurationMap, which builds a new HashMap with one put per ConfigurationDef
    	 * plus one per supported subclass. The map is read when this runs, so entities parsed
    	 * later are missing; with no map the emitted method only creates an empty one. Entries
    	 * come out in HashMap iteration order, which is unspecified.
    	 */
    	public void pluginTypeRegistryAttributeInitMethod(
    			java.io.PrintWriter writer,MetadataContainer metadata) {
    		writer.println("    protected void initConfigurationMap()");
    		writer.println("    {");
    		writer.println("        configurationMap = new java.util.HashMap<Class, ConfigurationData>();");
    	    	Map<String,ConfigurationDef>configurationMap=getConfigurationMap();
    			if(configurationMap!=null){

    			Set< String>configurationClasses=configurationMap.keySet();
    			Iterator <String>it=configurationClasses.iterator();
    				while(it.hasNext()){
    					String configurationClass=it.next();
    					// The same ConfigurationDef is looked up once per field; all seven values
    					// describe the entity keyed by configurationClass.
    					String attribute=configurationMap.get(configurationClass).getAttributeName();
    					String versionClass=configurationMap.get(configurationClass).getVersionClass();
    					String itemClass=configurationMap.get(configurationClass).getItemClass();
    					String itemCharacteristicClass=configurationMap.get(configurationClass).getItemCharacteristicClass();
    					ArrayList<String> assignmentList=configurationMap.get(configurationClass).getAssignmentList();
    					Collection<String> configEnabledSubclasses=configurationMap.get(configurationClass).getConfigurationEnabledSubclasses();
    					boolean specRequired=configurationMap.get(configurationClass).getSpecRequired();
    					
        		// Local list names are built from attribute, so service gives
        		// serviceAssignmentList; all entries share one emitted method, so two entries with
        		// the same attribute would declare the same local twice and the output would not
        		// compile.
        		writer.println("\t\tjava.util.ArrayList<Class> "+attribute+  "AssignmentList"+" = new java.util.ArrayList<Class>();");
        		writer.println("\t\tjava.util.ArrayList<Class> "+attribute+  "ReferenceList"+" = new java.util.ArrayList<Class>();");
        		
        		// A null or empty assignment list emits no add calls; otherwise each stored
        		// interface name is printed as a class literal, e.g. the entity package plus
        		// LogicalDevice followed by .class.
        		if(assignmentList!=null&&assignmentList.size()>0){
        			Iterator itr=assignmentList.iterator();
        			while(itr.hasNext()){
        				String nameOfAssignmentEntity=(String)itr.next();
                		writer.println("\t\t"+attribute+  "AssignmentList"+".add("+nameOfAssignmentEntity+".class);");           	
        			}
        		}
				// Emits the map entry keyed by the configurable interface's class literal, with
				// the version, item and characteristic class literals, the assignment list and
				// specRequired printed as the literal true or false.
				writer.println("\t\tconfigurationMap.put( "+configurationClass+".class, "+" new ConfigurationData(\""+attribute+"\","+versionClass+".class,"+
    						     itemClass+".class,"+itemCharacteristicClass+".class,"+attribute+"AssignmentList,"+specRequired+"));");

	                // Adding Configurable Subclasses.
	        		for(String configEnabledSubclass :  configEnabledSubclasses) {
	        			// Each supported subclass gets its own entry holding the same attribute,
	        			// classes and list as its configurable parent.
	        			writer.println("\t      configurationMap.put( "+configEnabledSubclass+".class, "+" new ConfigurationData(\""+attribute+"\","+versionClass+".class,"+
                                itemClass+".class,"+itemCharacteristicClass+".class,"+attribute+"AssignmentList,"+specRequired+"));");
	        		}
    				}
    			}

    		// Closes the emitted initConfigurationMap body opened above.
    		writer.println("}");
    	}
    	
    	/**
    	 * Emits the map getter and getConfigurableEntityClass. The latter looks up the interface
    	 * for klass; on a miss it checks only the direct superclass and returns that superclass if
    	 * it has an entry, otherwise it returns klass unchanged, whether or not klass itself was
    	 * found.
    	 */
    	public void pluginTypeRegistryAttributeGetterMethod(
    			java.io.PrintWriter writer) {
    		writer.println("    public java.util.Map<Class, ConfigurationData> getConfigurationMap() {");
    		writer.println("        return configurationMap;");
    		writer.println("    }");
    		writer.println();
    		// For example, a class whose own interface has no entry but whose direct parent is
    		// configurable resolves to that parent class; a grandparent is never consulted.
    		writer.println("    public Class getConfigurableEntityClass(Class klass){");
    		writer.println("           Class configurableEntityClass=interfaceFor(klass);");
    		writer.println("           ConfigurationData cd=getConfigurationMap().get(configurableEntityClass);");
    		writer.println("           if(cd == null){");
    		writer.println("                   Class superKlass = klass.getSuperclass();");
    		writer.println("                   configurableEntityClass=interfaceFor(superKlass);");
    		writer.println("                   cd=getConfigurationMap().get(configurableEntityClass);");
    		writer.println("                   if(cd != null){");
    		writer.println("                           return superKlass;");
    		writer.println("                   }");
    		writer.println("           }");
    		writer.println("           return klass;");
    		writer.println("    }");
    		writer.println();
    		
    	}
	 
    	
    	  
    	  
	 /**
	  * Prints the interface declarations matching the two methods emitted by
	  * pluginTypeRegistryAttributeGetterMethod, so the signatures in both places must stay in
	  * step.
	  */
	 public void pluginTypeRegistryAttributeGetterMethodInterface(java.io.PrintWriter writer){
		 writer.println("   /**");
         writer.println("    * For each resource class that is configurable, a map is maintained for all relevent information about that configurable classes that have been generated");
         writer.println("    * and its genenrated values.  ");
         writer.println("    * @return the Map of the Configurable class and its configurable data");
         writer.println("    */");
         writer.println("   public java.util.Map<Class, oracle.communications.inventory.api.ConfigurationData> getConfigurationMap();");
         writer.println();
         writer.println("   /**");
         writer.println(" Returns the actual Configurable Class of the given Configurable class of the given configurable class."); 
         writer.println(" For e.g. if the passed configurable class is GeographicSite, then it returns GeographicPlace class." );
         writer.println(" @param class of the Configurable entity");
         writer.println(" @return Actual class of the configurable entity");
         writer.println("    */");
         writer.println("    public Class getConfigurableEntityClass(Class klass);");

	 }
	  
	/**
	 * Emits makeConfigurationManager, which maps a class to its version class, finds that class in
	 * managerMap and returns a new instance of the manager found there. The emitted text refers to
	 * typeRegistry and managerMap, which the class receiving it must declare.
	 */
	public void pluginMakers(java.io.PrintWriter writer) {
	      writer.println();
	      writer.println(" public static oracle.communications.inventory.api.configuration.BaseConfigurationManager makeConfigurationManager(");
	      writer.println("           Class klass) {");
	      writer.println("           if (klass == null)");
	      writer.println("                   return null;");
	      writer.println("           String str = klass.getName();");
	      // A name containing Version but not VersionDAO is first resolved through
	      // typeRegistry.classFor; then ItemDAO is replaced by VersionDAO, so
	      // ServiceConfigurationItemDAO becomes ServiceConfigurationVersionDAO.
	      writer.println("           if (str.contains(\"Version\") && !str.contains(\"VersionDAO\")) {");
	      writer.println("                   str = typeRegistry.classFor(klass).getName();");
	      writer.println("           }");
	      writer.println("           if (str.contains(\"ItemDAO\")) {");
	      writer.println("                   str = str.replace(\"ItemDAO\", \"VersionDAO\");");
	      writer.println("           }");
	      writer.println("           try {");
	      writer.println("                   klass = Class.forName(str);");
	      writer.println("                   Class mgrClass = managerMap.get(klass);");
	      writer.println("                   if (mgrClass != null)");
	      writer.println("                           return (oracle.communications.inventory.api.configuration.BaseConfigurationManager) mgrClass");
	      writer.println("                                           .newInstance();");
	      writer.println("           }");
	      // Any exception from Class.forName or newInstance is caught, so a null class, an unknown
	      // name, a missing manager or a failing constructor all yield null.
	      writer.println("           catch (Exception e) {}");
	      writer.println("           return null;");
	      writer.println("}");
	      writer.println();
	      writer.println();
	      }
	  
}
