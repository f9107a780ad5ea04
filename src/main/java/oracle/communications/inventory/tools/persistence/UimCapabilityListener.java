/*
 * Adds inventory-specific behaviour to the entity code generator by overriding
 * CapabilityBaseListener hooks. Each hook either changes entity metadata or prints Java source
 * text to a PrintWriter that the generator passes in. parseCapability runs on the metadata and
 * adds or rebinds the adminState and availableHostCount attributes of IPAddress and IPSubnet, and
 * overwriteGetter later prints custom getters for exactly those attributes. The type-registry
 * hooks form a set: one prints field declarations, one prints init calls, one prints init method
 * bodies, and two print getters and interface signatures, so a registry entry has to be added or
 * renamed in all of them together. The lifecycle hooks print statements for insert, pre-update,
 * pre-persist and pre-remove callbacks, and they skip code when the direct superclass has the same
 * capability. The only mutable state is a flag that limits the NetworkEntityCode getId method to
 * one emission per listener instance.
 */
package oracle.communications.inventory.tools.persistence;

import java.io.PrintWriter;

import oracle.communications.tools.entityc.AttributeDef;
import oracle.communications.tools.entityc.CapabilityBaseListener;
import oracle.communications.tools.entityc.EntityDef;
import oracle.communications.tools.entityc.EntityGenerator;
import oracle.communications.tools.entityc.EnumDef;
import oracle.communications.tools.entityc.MetadataContainer;
import oracle.communications.tools.entityc.RelationshipDef;
import oracle.communications.tools.entityc.SemanticError;

import org.w3c.dom.Element;

/**
 * Apart from generatedIdForNetworkEntityCode, the listener keeps no state between calls. Every
 * hook that receives a writer prints raw text, so whatever is printed has to be valid Java in the
 * place it lands: the field lines belong in a class body, the init calls in a method body, and the
 * signatures in an interface body. Indentation in the printed strings only affects layout.
 */
public class UimCapabilityListener extends CapabilityBaseListener {

    public static final String PARAMETER_CHAR_JAVA_INTERFACE
    = "charJavaInterface";
    /**
     * Becomes true the first time pluginMethods prints getId for NetworkEntityCode. Nothing resets
     * it, so it lasts for the life of this listener instance, and a second NetworkEntityCode call
     * through the same instance prints nothing. This keeps the generated class from getting two
     * getId methods.
     */
    private boolean            generatedIdForNetworkEntityCode = false;

    /**
     * Changes metadata and prints nothing. Only IPAddress and IPSubnet are touched; for a null
     * entityDef or any other entity name the method returns without effect. capElem is not read,
     * so the result depends only on the entity's name and its current attributes.
     */
    @Override
    public void parseCapability(final EntityDef entityDef, final Element capElem) throws SemanticError {
        // The null test is evaluated first, so getName is never called on a null entityDef. The
        // names are compared exactly and are case-sensitive.
        if ((entityDef != null) && (entityDef.getName().equals("IPAddress") || entityDef.getName().equals("IPSubnet"))) {
            // If the entity already declares adminState, that attribute is kept as it is and no
            // synthetic one is built. A repeated call for the same entity therefore finds the
            // attribute it added before and does not add it a second time.
            AttributeDef adminStateAttr = entityDef.getAttribute("adminState");
            if (adminStateAttr == null) {
                // Reads the InventoryState enum from the shared metadata, so that enum must
                // already be registered when this runs. A null result here would fail at
                // getEnumType two lines below.
                EnumDef invStateDef = getMetadata().getEnumDef("ocim:InventoryState");
                // Builds the synthetic attribute field by field: the Java type is the enum's type,
                // the capability is lifecycle, the capability listener is this object, and the
                // attribute is flagged as an enum attribute.
                adminStateAttr = new AttributeDef();
                adminStateAttr.setName("adminState");
                adminStateAttr.setJavaType(invStateDef.getEnumType());
                adminStateAttr.setCapability("lifecycle");
                adminStateAttr.setCapabilityListener(this);
                adminStateAttr.setEnumAttr(true);
                // The attribute is added to the entity's live attribute list, so later
                // getAttribute("adminState") lookups on this entity find it.
                entityDef.getAttributes().add(adminStateAttr);
            }

            // Narrows the work to IPSubnet. At this point entityDef is already known to be
            // non-null.
            if ((entityDef != null) && entityDef.getName().equals("IPSubnet")) {
                // The local variable is reused: from here on it refers to availableHostCount, not
                // adminState.
                adminStateAttr = entityDef.getAttribute("availableHostCount");
                // Unlike adminState, availableHostCount is never created. If the IPSubnet
                // definition does not declare it, nothing happens.
                if (adminStateAttr != null) {
                    adminStateAttr.setCapabilityListener(this);
                    // Binds the attribute to this listener under this listener's own capability
                    // tag instead of lifecycle. This is the attribute that overwriteGetter checks
                    // by name for IPSubnet.
                    adminStateAttr.setCapability("UIMCapabilityListener");
                }
            }
        }
    }

    /**
     * Prints nothing, so this listener adds no methods to generated interfaces.
     */
    @Override
    public void pluginMethodsForInterface(final EntityGenerator gen,
            final PrintWriter writer,
            final EntityDef entityDef,
            final String capability,
            final Object value) {

    }

    /**
     * The capability and value arguments are not read; the output depends only on the entity name
     * and the instance flag.
     */
    @Override
    public void pluginMethods(final EntityGenerator gen, final PrintWriter writer,
            final EntityDef entityDef, final String capability,
            final Object value) {
        // Example: on the first call for NetworkEntityCode the method prints getId and sets the
        // flag. Every later call prints nothing, whatever its capability, and calls for other
        // entities never print anything.
        if (entityDef.getName().equals("NetworkEntityCode") && !generatedIdForNetworkEntityCode) {
            generatedIdForNetworkEntityCode = true;
            // The printed getId returns getNetworkLocationEntityCode(), so in generated code that
            // code value serves as the NetworkEntityCode id.
            writer.println("    public String getId()   ");
            writer.println("    {   ");
            writer.println("          return getNetworkLocationEntityCode(); ");
            writer.println("     } ");
        }
    }

    /**
     * Prints the registry field declarations. Each field starts as null and is assigned only by
     * the matching init method that pluginTypeRegistryAttributeInitMethod prints.
     */
    @Override
    public void pluginTypeRegistryAttribute(final PrintWriter writer) {
        // These first four declarations use the bare names Map and Class, while the later ones are
        // fully qualified with java.util. The generated file therefore needs Map imported.
        writer.println("    private Map<Class, String> involvementMethodMap = null;");
        writer.println("    private Map<Class, Class> placeRelationshipMap = null;");
        writer.println("    private Map<Class, Class> partyRelationshipMap = null;");
        writer.println("    private Map<String, Class> typeResourceMap = null;");
        writer.println("    private java.util.Map<String, Class> topologyEnabledMap = null;");
        writer.println("    private java.util.Map<String, Class> topologyEnabledRelsMap = null;");
        // Pairs with initBusinessObjectTypeMap, whose values are Long, and with
        // getBusinessObjectTypeMap.
        writer.println("    private java.util.Map<String, Long> businessObjectTypeMap = null;");
        writer.println("    private java.util.Map<String, String> networkAddressDomainEventListenerMap = null;");
        writer.println("    private java.util.List<Class> childNotConsumableList = null;");
        writer.println("    private java.util.List<Class> childNotReferenceableList = null;");
        writer.println("    private java.util.List<Class> specOptionalEntityList = null;");
        writer.println("    private java.util.List<Class> specBasedEntityList = null;");
        // Maps a consumer entity class to the list of resource classes that can be assigned to it,
        // as filled in by initConsumerConsumableResourceMap.
        writer.println("    private java.util.Map<Class, java.util.List<Class>> consumerConsumableResourceMap = null;");
    }

    /**
     * Prints one init call per registry field. Each name must match a method printed by
     * pluginTypeRegistryAttributeInitMethod exactly, including the lower-case c in
     * initchildNotReferenceableList, or the generated class will not compile.
     */
    @Override
    public void pluginTypeRegistryAttributeInit(final PrintWriter writer) {
        // The order of these calls does not affect the result, because each init method assigns
        // only its own field and reads no other registry field.
        writer.println("        initInvolvementMethodMap();");
        writer.println("        initPlaceRelationshipMap();");
        writer.println("        initPartyRelationshipMap();");
        writer.println("        initTypeResourceMap();");
        writer.println("        initTopologyEnabledMap();");
        writer.println("        initTopologyEnabledRelsMap();");
        writer.println("        initBusinessObjectTypeMap();");
        writer.println("        initNADEventListenerMap();");
        writer.println("        initChildNotConsumableList();");
        writer.println("        initchildNotReferenceableList();");
        // The tab characters at the start of these strings only change indentation in the
        // generated file.
        writer.println("	    initSpecOptionalEntityList();");
        writer.println("	    initSpecBasedEntityList() ;");
        writer.println("            initConsumerConsumableResourceMap() ;");
    }


    /**
     * Prints the body of every init method. The cont argument is not read: all maps and lists are
     * fixed tables written as literals, so adding an entity to a registry means editing these
     * strings, not the model. Each method creates a new collection before filling it, so running
     * it twice replaces the old contents instead of adding to them.
     */
    @Override
    public void pluginTypeRegistryAttributeInitMethod(final PrintWriter writer,
            final MetadataContainer cont) {
        // PropertyLocation and PropertyAddress are listed as not consumable. The interface Javadoc
        // describes these as entities that inherit consumable or referenceable properties from a
        // parent.
        writer.println("    protected void initChildNotConsumableList() {");
        writer.println("        childNotConsumableList = new java.util.ArrayList<Class>();");
        writer.println("        childNotConsumableList.add( oracle.communications.inventory.api.entity.PropertyLocation.class );");
        writer.println("        childNotConsumableList.add( oracle.communications.inventory.api.entity.PropertyAddress.class );");
        writer.println("    }");
        writer.println();

        // Holds only PropertyAddress, whereas the not-consumable list also holds PropertyLocation.
        writer.println("    protected void initchildNotReferenceableList() {");
        writer.println("        childNotReferenceableList = new java.util.ArrayList<Class>();");
        writer.println("        childNotReferenceableList.add( oracle.communications.inventory.api.entity.PropertyAddress.class );");
        writer.println("    }");
        writer.println();

        // PropertyLocation and TDMFacility are the two entities listed as having a predefined base
        // specification.
        writer.println("    protected void initSpecBasedEntityList() {");
        writer.println("        specBasedEntityList = new java.util.ArrayList<Class>();");
        writer.println("        specBasedEntityList.add( oracle.communications.inventory.api.entity.PropertyLocation.class);");
        writer.println("        specBasedEntityList.add( oracle.communications.inventory.api.entity.TDMFacility.class);");
        writer.println("    }");
        writer.println();


        // Five entity classes whose specification is optional, in the wording of the matching
        // interface Javadoc.
        writer.println("    protected void initSpecOptionalEntityList() {");
        writer.println("        specOptionalEntityList = new java.util.ArrayList<Class>();");
        writer.println("        specOptionalEntityList.add( oracle.communications.inventory.api.entity.CustomObject.class );");
        writer.println("        specOptionalEntityList.add( oracle.communications.inventory.api.entity.Network.class );");
        writer.println("        specOptionalEntityList.add( oracle.communications.inventory.api.entity.CustomNetworkAddress.class );");
        writer.println("        specOptionalEntityList.add( oracle.communications.inventory.api.entity.InventoryGroup.class );");
        writer.println("        specOptionalEntityList.add( oracle.communications.inventory.api.entity.Party.class );");
        writer.println("    }");
        writer.println();


        // Every entry maps a class to the method name getId. The value is stored as a String name,
        // not a java.lang.reflect.Method, and the map holds the same classes as
        // placeRelationshipMap plus Product.
        writer.println("    protected void initInvolvementMethodMap() {");
        writer.println("        involvementMethodMap = new java.util.HashMap<Class, String>();");
        writer.println("        involvementMethodMap.put( oracle.communications.inventory.api.entity.CustomNetworkAddress.class, \"getId\" );");
        writer.println("        involvementMethodMap.put( oracle.communications.inventory.api.entity.CustomObject.class, \"getId\" );");
        writer.println("        involvementMethodMap.put( oracle.communications.inventory.api.entity.NetworkNode.class, \"getId\" );");
        writer.println("        involvementMethodMap.put( oracle.communications.inventory.api.entity.Product.class, \"getId\" );");
        writer.println("        involvementMethodMap.put( oracle.communications.inventory.api.entity.PipeTerminationPoint.class, \"getId\" );");
        writer.println("        involvementMethodMap.put( oracle.communications.inventory.api.entity.Service.class, \"getId\" );");
        writer.println("        involvementMethodMap.put( oracle.communications.inventory.api.entity.DeviceInterface.class, \"getId\" );");
        writer.println("        involvementMethodMap.put( oracle.communications.inventory.api.entity.Equipment.class, \"getId\" );");
        writer.println("        involvementMethodMap.put( oracle.communications.inventory.api.entity.InventoryGroup.class, \"getId\" );");
        writer.println("        involvementMethodMap.put( oracle.communications.inventory.api.entity.LogicalDevice.class, \"getId\" );");
        writer.println("        involvementMethodMap.put( oracle.communications.inventory.api.entity.LogicalDeviceAccount.class, \"getId\" );");
        writer.println("        involvementMethodMap.put( oracle.communications.inventory.api.entity.Network.class, \"getId\" );");
        writer.println("        involvementMethodMap.put( oracle.communications.inventory.api.entity.Party.class, \"getId\" );");
        writer.println("        involvementMethodMap.put( oracle.communications.inventory.api.entity.PhysicalDevice.class, \"getId\" );");
        writer.println("        involvementMethodMap.put( oracle.communications.inventory.api.entity.Pipe.class, \"getId\" );");
        writer.println("    }");
        writer.println();

        // Follows the pattern Place + entity name + Rel; for example, Pipe maps to PlacePipeRel.
        // Product has no entry here even though it is in involvementMethodMap, so a Product lookup
        // in this map returns null.
        writer.println("    protected void initPlaceRelationshipMap()");
        writer.println("    {");
        writer.println("        placeRelationshipMap = new java.util.HashMap<Class, Class>();");
        writer.println("        placeRelationshipMap.put( oracle.communications.inventory.api.entity.CustomNetworkAddress.class, oracle.communications.inventory.api.entity.PlaceCustomNetworkAddressRel.class );");
        writer.println("        placeRelationshipMap.put( oracle.communications.inventory.api.entity.CustomObject.class, oracle.communications.inventory.api.entity.PlaceCustomObjectRel.class );");
        writer.println("        placeRelationshipMap.put( oracle.communications.inventory.api.entity.DeviceInterface.class, oracle.communications.inventory.api.entity.PlaceDeviceInterfaceRel.class );");
        writer.println("        placeRelationshipMap.put( oracle.communications.inventory.api.entity.Equipment.class, oracle.communications.inventory.api.entity.PlaceEquipmentRel.class );");
        writer.println("        placeRelationshipMap.put( oracle.communications.inventory.api.entity.InventoryGroup.class, oracle.communications.inventory.api.entity.PlaceInventoryGroupRel.class );");
        writer.println("        placeRelationshipMap.put( oracle.communications.inventory.api.entity.LogicalDevice.class, oracle.communications.inventory.api.entity.PlaceLogicalDeviceRel.class );");
        writer.println("        placeRelationshipMap.put( oracle.communications.inventory.api.entity.LogicalDeviceAccount.class, oracle.communications.inventory.api.entity.PlaceLogicalDeviceAccountRel.class );");
        writer.println("        placeRelationshipMap.put( oracle.communications.inventory.api.entity.Network.class, oracle.communications.inventory.api.entity.PlaceNetworkRel.class );");
        writer.println("        placeRelationshipMap.put( oracle.communications.inventory.api.entity.NetworkNode.class, oracle.communications.inventory.api.entity.PlaceNetworkNodeRel.class );");
        writer.println("        placeRelationshipMap.put( oracle.communications.inventory.api.entity.Party.class, oracle.communications.inventory.api.entity.PlacePartyRel.class );");
        writer.println("        placeRelationshipMap.put( oracle.communications.inventory.api.entity.PhysicalDevice.class, oracle.communications.inventory.api.entity.PlacePhysicalDeviceRel.class );");
        writer.println("        placeRelationshipMap.put( oracle.communications.inventory.api.entity.Pipe.class, oracle.communications.inventory.api.entity.PlacePipeRel.class );");
        writer.println("        placeRelationshipMap.put( oracle.communications.inventory.api.entity.PipeTerminationPoint.class, oracle.communications.inventory.api.entity.PlacePipeTerminationPointRel.class );");
        writer.println("        placeRelationshipMap.put( oracle.communications.inventory.api.entity.Service.class, oracle.communications.inventory.api.entity.PlaceServiceRel.class );");
        writer.println("    }");
        writer.println();

        // Holds five of the classes in placeRelationshipMap plus Product, each mapped to Party +
        // entity name + Rel; for example, Service maps to PartyServiceRel.
        writer.println("    protected void initPartyRelationshipMap()");
        writer.println("    {");
        writer.println("        partyRelationshipMap = new java.util.HashMap<Class, Class>();");
        writer.println("        partyRelationshipMap.put( oracle.communications.inventory.api.entity.CustomNetworkAddress.class, oracle.communications.inventory.api.entity.PartyCustomNetworkAddressRel.class );");
        writer.println("        partyRelationshipMap.put( oracle.communications.inventory.api.entity.CustomObject.class, oracle.communications.inventory.api.entity.PartyCustomObjectRel.class );");
        writer.println("        partyRelationshipMap.put( oracle.communications.inventory.api.entity.NetworkNode.class, oracle.communications.inventory.api.entity.PartyNetworkNodeRel.class );");
        writer.println("        partyRelationshipMap.put( oracle.communications.inventory.api.entity.Product.class, oracle.communications.inventory.api.entity.PartyProductRel.class );");
        writer.println("        partyRelationshipMap.put( oracle.communications.inventory.api.entity.PipeTerminationPoint.class, oracle.communications.inventory.api.entity.PartyPipeTerminationPointRel.class );");
        writer.println("        partyRelationshipMap.put( oracle.communications.inventory.api.entity.Service.class, oracle.communications.inventory.api.entity.PartyServiceRel.class );");
        writer.println("    }");
        writer.println();

        // Keys are upper-case type codes written in mixed styles: some use hyphens, such as
        // LD-ACCOUNT and EQUIPMENT-HOLDER, and some use underscores, such as LOGICAL_DEVICE. A
        // lookup must use the exact key text, since HashMap keys compare case and punctuation
        // exactly.
        writer.println("    protected void initTypeResourceMap()");
        writer.println("    {");
        writer.println("        typeResourceMap = new java.util.HashMap<String, Class>();");
        writer.println("        typeResourceMap.put( \"LD-ACCOUNT\", oracle.communications.inventory.api.entity.LogicalDeviceAccount.class);");
        writer.println("        typeResourceMap.put( \"GEOLOCATION\", oracle.communications.inventory.api.entity.GeographicLocation.class);");
        writer.println("        typeResourceMap.put( \"GEOSITE\", oracle.communications.inventory.api.entity.GeographicSite.class);");
        writer.println("        typeResourceMap.put( \"EQUIPMENT-HOLDER\", oracle.communications.inventory.api.entity.EquipmentHolder.class);");
        writer.println("        typeResourceMap.put( \"SERVICE\", oracle.communications.inventory.api.entity.Service.class);");
        writer.println("        typeResourceMap.put( \"LOGICAL_DEVICE\", oracle.communications.inventory.api.entity.LogicalDevice.class);");
        writer.println("        typeResourceMap.put( \"CUSTOM_NETWORKADDRESS\", oracle.communications.inventory.api.entity.CustomNetworkAddress.class);");
        writer.println("        typeResourceMap.put( \"GEOADDRESS\", oracle.communications.inventory.api.entity.GeographicAddress.class);");
        writer.println("        typeResourceMap.put( \"EQUIPMENT\", oracle.communications.inventory.api.entity.Equipment.class);");
        writer.println("        typeResourceMap.put( \"PIPE\", oracle.communications.inventory.api.entity.Pipe.class);");
        writer.println("        typeResourceMap.put( \"NETWORK\", oracle.communications.inventory.api.entity.Network.class);");
        writer.println("        typeResourceMap.put( \"TELEPHONE-NUMBER\", oracle.communications.inventory.api.entity.TelephoneNumber.class);");
        writer.println("        typeResourceMap.put( \"DEVICE_INTERFACE\", oracle.communications.inventory.api.entity.DeviceInterface.class);");
        writer.println("        typeResourceMap.put( \"CUSTOM_OBJECT\", oracle.communications.inventory.api.entity.CustomObject.class);");
        writer.println("        typeResourceMap.put( \"GEOADDRESSRANGE\", oracle.communications.inventory.api.entity.GeographicAddressRange.class);");
        writer.println("        typeResourceMap.put( \"PHYSICAL_CONNECTOR\", oracle.communications.inventory.api.entity.PhysicalConnector.class);");
        writer.println("        typeResourceMap.put( \"PHYSICAL_PORT\", oracle.communications.inventory.api.entity.PhysicalPort.class);");
        writer.println("        typeResourceMap.put( \"PHYSICAL_DEVICE\", oracle.communications.inventory.api.entity.PhysicalDevice.class);");
        writer.println("        typeResourceMap.put( \"BUSINESS_INTERACTION\", oracle.communications.inventory.api.entity.BusinessInteraction.class);");
        writer.println("        typeResourceMap.put( \"INVENTORY_GROUP\", oracle.communications.inventory.api.entity.InventoryGroup.class);");
        writer.println("        typeResourceMap.put( \"PARTY\", oracle.communications.inventory.api.entity.Party.class);");
        writer.println("        typeResourceMap.put( \"PRODUCT\", oracle.communications.inventory.api.entity.Product.class);");
        writer.println("    }");
        // No blank line is printed between this and the previous generated method; that only
        // affects layout. In this map each key is the simple name of the class it maps to; for
        // example, Pipe maps to Pipe.class.
        writer.println("    protected void initTopologyEnabledMap()");
        writer.println("    {");
        writer.println("     topologyEnabledMap = new java.util.HashMap<String, Class>();");
        writer.println("     topologyEnabledMap.put( \"TopologyEdge\", oracle.communications.inventory.api.entity.TopologyEdge.class);");
        writer.println("     topologyEnabledMap.put( \"CustomObject\", oracle.communications.inventory.api.entity.CustomObject.class);");
        writer.println("     topologyEnabledMap.put( \"PhysicalDevice\", oracle.communications.inventory.api.entity.PhysicalDevice.class);");
        writer.println("     topologyEnabledMap.put( \"TopologyProfileEdge\", oracle.communications.inventory.api.entity.TopologyProfileEdge.class);");
        writer.println("     topologyEnabledMap.put( \"TopologyProfileNode\", oracle.communications.inventory.api.entity.TopologyProfileNode.class);");
        writer.println("     topologyEnabledMap.put( \"NetworkEdge\", oracle.communications.inventory.api.entity.NetworkEdge.class);");
        writer.println("     topologyEnabledMap.put( \"TopologyNode\", oracle.communications.inventory.api.entity.TopologyNode.class);");
        writer.println("     topologyEnabledMap.put( \"Network\", oracle.communications.inventory.api.entity.Network.class);");
        writer.println("     topologyEnabledMap.put( \"LogicalDevice\", oracle.communications.inventory.api.entity.LogicalDevice.class);");
        writer.println("     topologyEnabledMap.put( \"NetworkNode\", oracle.communications.inventory.api.entity.NetworkNode.class);");
        writer.println("     topologyEnabledMap.put( \"Equipment\", oracle.communications.inventory.api.entity.Equipment.class);");
        writer.println("     topologyEnabledMap.put( \"GeographicPlace\", oracle.communications.inventory.api.entity.GeographicPlace.class);");
        writer.println("     topologyEnabledMap.put( \"Pipe\", oracle.communications.inventory.api.entity.Pipe.class);");
        writer.println("     topologyEnabledMap.put( \"TopologyProfile\", oracle.communications.inventory.api.entity.TopologyProfile.class);");
        writer.println("     topologyEnabledMap.put( \"PropertyLocation\", oracle.communications.inventory.api.entity.PropertyLocation.class);");
        writer.println("     topologyEnabledMap.put( \"NetworkEntityCode\", oracle.communications.inventory.api.entity.NetworkEntityCode.class);");
        writer.println("    }");
        // Keys again equal the simple class name of the value. Besides the Place, NetNode and
        // same-type Rel classes, the map also holds PipeTerminationPoint and PipeDirectionality.
        writer.println("    protected void initTopologyEnabledRelsMap()");
        writer.println("    {");
        writer.println("    topologyEnabledRelsMap = new java.util.HashMap<String, Class>();");
        writer.println("    topologyEnabledRelsMap.put( \"PlacePipeTerminationPointRel\", oracle.communications.inventory.api.entity.PlacePipeTerminationPointRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"PlaceNetworkRel\", oracle.communications.inventory.api.entity.PlaceNetworkRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"EquipmentEquipmentRel\", oracle.communications.inventory.api.entity.EquipmentEquipmentRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"PlaceCustomObjectRel\", oracle.communications.inventory.api.entity.PlaceCustomObjectRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"PlaceLogicalDeviceRel\", oracle.communications.inventory.api.entity.PlaceLogicalDeviceRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"LogicalDeviceLogicalDeviceRel\", oracle.communications.inventory.api.entity.LogicalDeviceLogicalDeviceRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"PlaceServiceRel\", oracle.communications.inventory.api.entity.PlaceServiceRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"NetNodeEquipmentRel\", oracle.communications.inventory.api.entity.NetNodeEquipmentRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"PlacePipeRel\", oracle.communications.inventory.api.entity.PlacePipeRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"NetNodeCustomNetworkAddressRel\", oracle.communications.inventory.api.entity.NetNodeCustomNetworkAddressRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"PlaceLogicalDeviceAccountRel\", oracle.communications.inventory.api.entity.PlaceLogicalDeviceAccountRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"PipeTerminationPoint\", oracle.communications.inventory.api.entity.PipeTerminationPoint.class);");
        writer.println("    topologyEnabledRelsMap.put( \"PlaceDeviceInterfaceRel\", oracle.communications.inventory.api.entity.PlaceDeviceInterfaceRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"NetNodeNetworkRel\", oracle.communications.inventory.api.entity.NetNodeNetworkRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"PlacePhysicalDeviceRel\", oracle.communications.inventory.api.entity.PlacePhysicalDeviceRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"PlaceNetworkNodeRel\", oracle.communications.inventory.api.entity.PlaceNetworkNodeRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"PlaceRel\", oracle.communications.inventory.api.entity.PlaceRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"PlaceCustomNetworkAddressRel\", oracle.communications.inventory.api.entity.PlaceCustomNetworkAddressRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"PhysicalDevicePhysicalDeviceRel\", oracle.communications.inventory.api.entity.PhysicalDevicePhysicalDeviceRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"PlaceEquipmentRel\", oracle.communications.inventory.api.entity.PlaceEquipmentRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"NetNodeDeviceInterfaceRel\", oracle.communications.inventory.api.entity.NetNodeDeviceInterfaceRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"NetNodePhysicalPortRel\", oracle.communications.inventory.api.entity.NetNodePhysicalPortRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"NetNodeCustomObjectRel\", oracle.communications.inventory.api.entity.NetNodeCustomObjectRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"PipeDirectionality\", oracle.communications.inventory.api.entity.PipeDirectionality.class);");
        writer.println("    topologyEnabledRelsMap.put( \"NetNodePhysicalDeviceRel\", oracle.communications.inventory.api.entity.NetNodePhysicalDeviceRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"PlacePartyRel\", oracle.communications.inventory.api.entity.PlacePartyRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"NetNodeLogicalDeviceRel\", oracle.communications.inventory.api.entity.NetNodeLogicalDeviceRel.class);");
        writer.println("    topologyEnabledRelsMap.put( \"PlaceInventoryGroupRel\", oracle.communications.inventory.api.entity.PlaceInventoryGroupRel.class);");
        writer.println("    }");

        // Keys take the form entity name + DAO, the same form pluginAboutToInsert writes into
        // entityClass. Values are Long codes, and several keys share one code: GeographicPlaceDAO,
        // GeographicLocationDAO, GeographicAddressDAO and GeographicAddressRangeDAO all map to 2,
        // while GeographicSiteDAO maps to 14.
        writer.println("    protected void initBusinessObjectTypeMap()");
        writer.println("    {");
        writer.println("    businessObjectTypeMap = new java.util.HashMap<String, Long>();");
        writer.println("       businessObjectTypeMap.put(\"LogicalDeviceDAO\", Long.valueOf(1));");
        writer.println("       businessObjectTypeMap.put(\"GeographicPlaceDAO\", Long.valueOf(2));");
        writer.println("       businessObjectTypeMap.put(\"GeographicLocationDAO\", Long.valueOf(2));");
        writer.println("       businessObjectTypeMap.put(\"GeographicAddressDAO\", Long.valueOf(2));");
        writer.println("       businessObjectTypeMap.put(\"GeographicSiteDAO\", Long.valueOf(14));");
        writer.println("       businessObjectTypeMap.put(\"GeographicAddressRangeDAO\", Long.valueOf(2));");
        writer.println("       businessObjectTypeMap.put(\"PipeDAO\", Long.valueOf(3));");
        writer.println("       businessObjectTypeMap.put(\"PhysicalDeviceDAO\", Long.valueOf(4));");
        writer.println("       businessObjectTypeMap.put(\"NetworkDAO\", Long.valueOf(5));");
        writer.println("       businessObjectTypeMap.put(\"NetworkNodeDAO\", Long.valueOf(6));");
        writer.println("       businessObjectTypeMap.put(\"NetworkEdgeDAO\", Long.valueOf(7));");
        writer.println("       businessObjectTypeMap.put(\"EquipmentDAO\", Long.valueOf(8));");
        writer.println("       businessObjectTypeMap.put(\"PhysicalConnectorDAO\", Long.valueOf(9));");
        writer.println("       businessObjectTypeMap.put(\"PhysicalPortDAO\", Long.valueOf(10));");
        writer.println("       businessObjectTypeMap.put(\"EquipmentHolderDAO\", Long.valueOf(11));");
        writer.println("       businessObjectTypeMap.put(\"CustomObjectDAO\", Long.valueOf(12));");
        writer.println("       businessObjectTypeMap.put(\"ServiceDAO\", Long.valueOf(13));");
        writer.println("       businessObjectTypeMap.put(\"ServiceConfigurationVersionDAO\", Long.valueOf(15));");
        writer.println("       businessObjectTypeMap.put(\"NetworkEntityCodeDAO\", Long.valueOf(16));");
        writer.println("       businessObjectTypeMap.put(\"PropertyLocationDAO\", Long.valueOf(17));");
        writer.println("       businessObjectTypeMap.put(\"TDMFacilityDAO\", Long.valueOf(18));");

        // These three Ethernet keys and the two Packet keys below all map to the same code, 19, so
        // the reverse lookup from code to key is not unique.
        writer.println("       businessObjectTypeMap.put(\"EthernetINNIConnectivityDAO\", Long.valueOf(19));");
        writer.println("       businessObjectTypeMap.put(\"EthernetENNIConnectivityDAO\", Long.valueOf(19));");
        writer.println("       businessObjectTypeMap.put(\"EthernetUNIConnectivityDAO\", Long.valueOf(19));");
        
        writer.println("       businessObjectTypeMap.put(\"PacketNetworkConnectivityDAO\", Long.valueOf(19));");
        writer.println("       businessObjectTypeMap.put(\"PacketNetworkAccessConnectivityDAO\", Long.valueOf(19));");
        
        // TopologyOnly breaks the name-plus-DAO pattern of the other keys, so it can only be found
        // by this literal string.
        writer.println("       businessObjectTypeMap.put(\"TopologyOnly\", Long.valueOf(9999));");
        writer.println("    }");

        // Maps a network address domain type code to the fully qualified name of an implementation
        // class. The class is held as a String, so the generated registry has no compile-time
        // dependency on those classes.
        writer.println("    protected void initNADEventListenerMap()");
        writer.println("    {");
        writer.println("    networkAddressDomainEventListenerMap = new java.util.HashMap<String, String>();");
        writer.println("       networkAddressDomainEventListenerMap.put(\"IP_SUBNET\", \"oracle.communications.inventory.api.ip.impl.IPNetworkManagerImpl\");");
        writer.println("       networkAddressDomainEventListenerMap.put(\"FLOW_IDENTIFIER\",  \"oracle.communications.inventory.api.networkaddress.impl.FlowIdentifierManagerImpl\");");
        writer.println("    }");
        // Each consumer gets its own new ArrayList. If one list were shared, adding to it for a
        // later consumer would also change the entries of earlier ones.
        writer.println("    protected void initConsumerConsumableResourceMap() {");
        writer.println("        consumerConsumableResourceMap = new java.util.HashMap<Class, java.util.List<Class>>();");
        writer.println("        java.util.List<Class> asmtClassList = new java.util.ArrayList<Class>();");
        writer.println("        asmtClassList.add(oracle.communications.inventory.api.entity.IPAddress.class);");
        writer.println("        asmtClassList.add(oracle.communications.inventory.api.entity.IPSubnet.class);");
        // LogicalDevice, DeviceInterface, FlowInterface and LogicalDeviceAccount accept both
        // IPAddress and IPSubnet. Network, ServiceNetwork and PacketVirtualNetwork accept only
        // IPSubnet.
        writer.println("        consumerConsumableResourceMap.put( oracle.communications.inventory.api.entity.LogicalDevice.class, asmtClassList );");

        // Reassigns asmtClassList before filling it again, so the list already stored under
        // LogicalDevice keeps its two entries.
        writer.println("        asmtClassList = new java.util.ArrayList<Class>();");
        writer.println("        asmtClassList.add(oracle.communications.inventory.api.entity.IPSubnet.class);");
        writer.println("        consumerConsumableResourceMap.put( oracle.communications.inventory.api.entity.Network.class, asmtClassList );");

        writer.println("        asmtClassList = new java.util.ArrayList<Class>();");
        writer.println("        asmtClassList.add(oracle.communications.inventory.api.entity.IPSubnet.class);");
        writer.println("        consumerConsumableResourceMap.put( oracle.communications.inventory.api.entity.ServiceNetwork.class, asmtClassList );");

        writer.println("        asmtClassList = new java.util.ArrayList<Class>();");
        writer.println("        asmtClassList.add(oracle.communications.inventory.api.entity.IPSubnet.class);");
        writer.println("        consumerConsumableResourceMap.put( oracle.communications.inventory.api.entity.PacketVirtualNetwork.class, asmtClassList );");

        writer.println("        asmtClassList = new java.util.ArrayList<Class>();");
        writer.println("        asmtClassList.add(oracle.communications.inventory.api.entity.IPAddress.class);");
        writer.println("        asmtClassList.add(oracle.communications.inventory.api.entity.IPSubnet.class);");
        writer.println("        consumerConsumableResourceMap.put( oracle.communications.inventory.api.entity.DeviceInterface.class, asmtClassList );");

        writer.println("        asmtClassList = new java.util.ArrayList<Class>();");
        writer.println("        asmtClassList.add(oracle.communications.inventory.api.entity.IPAddress.class);");
        writer.println("        asmtClassList.add(oracle.communications.inventory.api.entity.IPSubnet.class);");
        writer.println("        consumerConsumableResourceMap.put( oracle.communications.inventory.api.entity.FlowInterface.class, asmtClassList );");

        writer.println("        asmtClassList = new java.util.ArrayList<Class>();");
        writer.println("        asmtClassList.add(oracle.communications.inventory.api.entity.IPAddress.class);");
        writer.println("        asmtClassList.add(oracle.communications.inventory.api.entity.IPSubnet.class);");
        writer.println("        consumerConsumableResourceMap.put( oracle.communications.inventory.api.entity.LogicalDeviceAccount.class, asmtClassList );");


        writer.println("    }");
        writer.println();
    }

    /**
     * Prints one public getter per registry field. Each getter returns the field itself, so
     * callers get the same collection the registry holds, and they get null if they call it before
     * the init methods have run.
     */
    @Override
    public void pluginTypeRegistryAttributeGetterMethod(final PrintWriter writer) {

        writer.println("    public java.util.Map<Class, String> getMethodInvolvementMap() {");
        writer.println("        return involvementMethodMap;");
        writer.println("    }");
        writer.println();

        // Uses the bare Map name as its return type, another spot where the generated file depends
        // on Map being imported.
        writer.println("    public Map<Class, java.util.List<Class>> getConsumerConsumableResourceMap() {");
        writer.println("        return consumerConsumableResourceMap;");
        writer.println("    }");	
        writer.println();

        // Prints an extra blank line before the next getter; it only affects layout.
        writer.println();
        writer.println("    public java.util.Map<Class, Class> getPlaceRelationshipMap()");
        writer.println("    {");
        writer.println("        return placeRelationshipMap;");
        writer.println("    }");
        writer.println();

        writer.println("    public java.util.Map<Class, Class> getPartyRelationshipMap()");
        writer.println("    {");
        writer.println("        return partyRelationshipMap;");
        writer.println("    }");
        writer.println();

        writer.println("    public java.util.Map<String, Class> getTypeResourceMap() {");
        writer.println("        return typeResourceMap;");
        writer.println("    }");

        writer.println("    public java.util.Map<String, Class> getTopologyEnabledMap()");
        writer.println("      {");
        writer.println("          return topologyEnabledMap;");
        writer.println("      }");

        writer.println("      public java.util.Map<String, Class> getTopologyEnabledRelsMap()");
        writer.println("      {");
        writer.println("          return topologyEnabledRelsMap;");
        writer.println("      }");

        writer.println("    public java.util.Map<String, Long> getBusinessObjectTypeMap()");
        writer.println("      {");
        writer.println("          return businessObjectTypeMap;");
        writer.println("      }");
        writer.println("    public java.util.Map<String, String> getNetworkAddressDomainEventListenerMap()");
        writer.println("      {");
        writer.println("          return networkAddressDomainEventListenerMap;");
        writer.println("      }");

        writer.println("    public java.util.List<Class> getChildNotConsumableList()");
        writer.println("      {");
        writer.println("          return childNotConsumableList;");
        writer.println("      }");

        writer.println("    public java.util.List<Class> getChildNotReferenceableList()");
        writer.println("      {");
        writer.println("          return childNotReferenceableList;");
        writer.println("      }");

        writer.println("    public java.util.List<Class> getSpecOptionalEntityList()");
        writer.println("      {");
        writer.println("          return specOptionalEntityList;");
        writer.println("      }");


        writer.println("    public java.util.List<Class> getSpecBasedEntityList()");
        writer.println("      {");
        writer.println("          return specBasedEntityList;");
        writer.println("      }");

        // baseMap and versionedMap are not declared by pluginTypeRegistryAttribute, so the
        // generated class has to contain those fields for these two getters to compile.
        writer.println("    public java.util.Map<Class, Class> getBaseMap() {");
        writer.println("        return baseMap;");
        writer.println("    } ");

        writer.println("    public java.util.Map<Class, Class> getVersionedMap() {");
        writer.println("        return versionedMap;");
        writer.println("    } ");
    }

    /**
     * Prints the abstract signatures with Javadoc. Each signature must stay in step, in name and
     * return type, with its getter in pluginTypeRegistryAttributeGetterMethod. Here every Map is
     * fully qualified, so the interface does not depend on the Map import.
     */
    @Override
    public void pluginTypeRegistryAttributeGetterMethodInterface(
            final PrintWriter writer) {

        writer.println("   /**");
        writer.println("    * Get the Method of classes that are Party or place enables to display error message in the UI.");
        writer.println("    * @return Map of the methods to that are used to form the error message while deleting Party or place");
        writer.println("    */");
        writer.println("   public java.util.Map<Class, String> getMethodInvolvementMap();");
        writer.println();

        writer.println("   /**");
        writer.println("    * Get the resource classes that have a relationship defined with Place.");
        writer.println("    * @return Map the Map of the enabled of a place class");
        writer.println("    */");
        writer.println("   public java.util.Map<Class, Class> getPlaceRelationshipMap();");
        writer.println();

        writer.println("   /**");
        writer.println("    * Get the resource classes that have a relationship defined with Party.");
        writer.println("    * @return Map the Map of the enabled of a Party class");
        writer.println("    */");
        writer.println("   public java.util.Map<Class, Class> getPartyRelationshipMap();");
        writer.println();

        writer.println("   /**");
        writer.println("    * For each resource class that is consumable, a map is maintained for its type value to be used for webservices.");
        writer.println("    * @return the Map of the resource type and the resource class");
        writer.println("    */");
        writer.println("   public java.util.Map<String, Class> getTypeResourceMap();");
        // The Javadoc text printed from here on is indented differently from the entries above,
        // which only changes the layout of the generated interface.
        writer.println("     /**");
        writer.println("      * Gets the class for a given topology entity");
        writer.println("      */");
        writer.println("     public java.util.Map<String, Class> getTopologyEnabledMap();");
        writer.println("    /**");
        writer.println("     * Gets the class for a given topology entityRel");
        writer.println("     */");
        writer.println("    public java.util.Map<String, Class> getTopologyEnabledRelsMap();");
        writer.println("    /**");
        writer.println("     * Gets the business type for a given topology entity");
        writer.println("     */");
        writer.println("    public java.util.Map<String, Long> getBusinessObjectTypeMap();");

        writer.println("    /**");
        writer.println("     * Gets the Network Address Domain Event Listener for a given network address type");
        writer.println("     */");
        writer.println("    public java.util.Map<String, String> getNetworkAddressDomainEventListenerMap();");

        writer.println("    /**");
        // This Javadoc text is printed for both getChildNotConsumableList and
        // getChildNotReferenceableList, although their tables differ: PropertyLocation appears
        // only in the not-consumable list.
        writer.println("     * Gets the list of entities which are not meant to be consumable or referencable (not declared in erml) but extend those properties from its parent");
        writer.println("     */");
        writer.println("    public java.util.List<Class> getChildNotConsumableList();");

        writer.println("    /**");
        writer.println("     * Gets the list of entities which are not meant to be consumable or referencable (not declared in erml) but extend those properties from its parent");
        writer.println("     */");
        writer.println("    public java.util.List<Class> getChildNotReferenceableList();");

        writer.println("    /**");
        writer.println("     * Gets the list of entities which are having specification has Optional.");
        writer.println("     */");
        writer.println("    public java.util.List<Class> getSpecOptionalEntityList();");

        writer.println("    /**");
        writer.println("     * Gets the list of entities which are having predefined  base specification.");
        writer.println("     */");
        writer.println("    public java.util.List<Class> getSpecBasedEntityList();");

        writer.println("    /**");
        writer.println("     * Gets the base map.");
        writer.println("     */");
        writer.println("    public java.util.Map<Class, Class> getBaseMap();");

        writer.println("    /**");
        writer.println("     * Gets the versioned map.");
        writer.println("     */");
        writer.println("    public java.util.Map<Class, Class> getVersionedMap();");

        writer.println("    /**");
        writer.println("     * Returns a map that contains a mapping of Entity Consumer and type of consumable resources that can be assigned to the consumer.");
        writer.println("     */");	
        // Return type written as java.util.Map, which matches the getter's bare Map only when that
        // name resolves to java.util.Map.
        writer.println("    public java.util.Map<Class, java.util.List<Class>> getConsumerConsumableResourceMap();");
    }

    /**
     * Returns the same collection class name for every list-valued relationship; neither argument
     * is read.
     */
    @Override
    public String pluginListImplementation(final EntityDef entityDef,
            final RelationshipDef relationshipDef) {
        return "oracle.communications.inventory.api.entity.common.InvArrayList";
    }

    /**
     * Returns the same collection class name for every set-valued relationship, whatever entity or
     * relationship is passed.
     */
    @Override
    public String pluginSetImplementation(final EntityDef entityDef,
            final RelationshipDef relationshipDef) {
        return "oracle.communications.inventory.api.entity.common.InvHashSet";
    }

    /**
     * Prints statements for the generated insert hook. The entityClass line is always printed
     * first, as the entity name + DAO (for example Pipe gives PipeDAO), so the early return
     * further down cannot skip it.
     */
    @Override
    public void pluginAboutToInsert(final PrintWriter printWriter,
            final EntityDef entityDef) {
        Object capVal = null;
        
        printWriter.println("        this.entityClass = \"" + entityDef.getName() + "DAO\";");
        // Prints the end-date default only when the direct superclass is not timeBound. Example:
        // if B extends A and both are timeBound, A's output gets the line and B's does not; if
        // only B is timeBound, B gets it.
        capVal = entityDef.getCapabilities().get("timeBound");
        if (capVal != null) {				    
            EntityDef extDef = entityDef.getSuperclass();
            if (extDef == null || extDef.getCapabilities().get("timeBound") == null) {
                // Generated code replaces a null end date with Utils.getMaxDate() before insert
                // and leaves an end date that is already set unchanged.
                printWriter.println("       if ( getEndDate() == null ) setEndDate( oracle.communications.inventory.api.util.Utils.getMaxDate() );");
            }
        }
        // If the direct superclass is trackable, the method returns at once and prints no tracking
        // code. This return ends the whole method, so any step added after the tracking block
        // would also be skipped for such subclasses.
        if (entityDef.getCapabilities().get("trackable") != null) {
            EntityDef extDef = entityDef.getSuperclass();
            if (extDef != null) {
                if (extDef.getCapabilities().get("trackable") != null) {
                    return;
                }
            }

            // Generated code: when a user environment is available, the creator and creation date
            // are set only while createdUser is still null, and the last-modified user is set on
            // every call. When no environment exists, none of the user fields are touched.
            printWriter.println("       oracle.communications.inventory.api.framework.security.UserEnvironment env1 =");
            printWriter.println("           oracle.communications.inventory.api.framework.security.impl.UserEnvironmentFactory.getUserEnvironment();");
            printWriter.println("       if ( env1 != null )");
            printWriter.println("       {");
            printWriter.println("           if (createdUser == null)");
            printWriter.println("           {");
            printWriter.println("               this.createdUser = env1.getUserName();");
            printWriter.println("               this.setCreatedDate(new java.util.Date());");
            printWriter.println("           }");
            printWriter.println("           this.setLastModifiedUser( env1.getUserName() );");
            printWriter.println("       }");
            // The new timestamp is dropped when a last-modified date already exists and the entity
            // is new or not dirty. Example: an unchanged, previously saved row keeps its old
            // lastModifiedDate, while a row with no date yet always gets the current time.
            printWriter.println("       java.util.Date newLastModifiedDate = new java.util.Date();");
            printWriter.println("       if ( this.getLastModifiedDate() != null ) {");
            printWriter.println("           if ( this.isNew() )");		                                                           
            printWriter.println("               newLastModifiedDate = null;");
            printWriter.println("           else if ( !this.isDirty() )");
            printWriter.println("               newLastModifiedDate = null;");
            printWriter.println("       }");		                                                
            printWriter.println("       if ( newLastModifiedDate != null )");
            printWriter.println("           this.setLastModifiedDate( newLastModifiedDate );");
            // Copies each non-null tracking value onto a variable named event, which must already
            // be in scope in the method that receives this text; null values are skipped.
            printWriter.println("       if (this.lastModifiedDate != null) ");
            printWriter.println("       event.updateAttributeWithObject(\"lastModifiedDate\", this.lastModifiedDate);");
            printWriter.println("       if (this.createdUser != null) ");
            printWriter.println("       event.updateAttributeWithObject(\"createdUser\", this.createdUser);");
            printWriter.println("       if (this.createdDate != null) ");
            printWriter.println("       event.updateAttributeWithObject(\"createdDate\", this.createdDate);");
            printWriter.println("       if (this.lastModifiedUser != null) ");
            printWriter.println("       event.updateAttributeWithObject(\"lastModifiedUser\", this.lastModifiedUser);");
        }  	
    }

    /**
     * Prints the generated pre-update statements: a characteristic handler call, then the same
     * timeBound and trackable logic as pluginAboutToInsert, but without the entityClass line or
     * the event attribute copies.
     */
    @Override
    public void pluginPreUpdate(final PrintWriter printWriter,
            final EntityDef entityDef) {
        Object capVal = null;
        // The PRE_UPDATE handler call is printed when this entity has the characteristic
        // capability and its direct superclass does not. A subclass of a characteristic superclass
        // prints nothing here.
        EntityDef extDef = entityDef.getSuperclass();
        if (extDef != null) {
            if (extDef.getCapabilities().get("characteristic") != null) {
                // The superclass already generates the handler call
            } else if (entityDef.getCapabilities().get("characteristic") != null) {
                printWriter.println("       oracle.communications.inventory.api.entity.handler.InventoryJPAEventHandler.handleEvent(this, oracle.communications.inventory.api.entity.handler.InventoryJPAEventHandler.PRE_UPDATE);");

            }
        }
        else if (entityDef.getCapabilities().get("characteristic") != null) {
            printWriter.println("       oracle.communications.inventory.api.entity.handler.InventoryJPAEventHandler.handleEvent(this, oracle.communications.inventory.api.entity.handler.InventoryJPAEventHandler.PRE_UPDATE);");
        }

        // Uses the same direct-superclass test as the insert hook, so a hierarchy gets the
        // end-date default only from the class whose direct superclass lacks timeBound.
        capVal = entityDef.getCapabilities().get("timeBound");
        if (capVal != null) {			    
            extDef = entityDef.getSuperclass();
            if (extDef == null || extDef.getCapabilities().get("timeBound") == null) {
                printWriter.println("       if ( getEndDate() == null ) setEndDate( oracle.communications.inventory.api.util.Utils.getMaxDate() );");
            }
        }

        // As in pluginAboutToInsert, this early return ends the method, so tracking code is
        // printed only for a trackable entity whose direct superclass is not trackable.
        if (entityDef.getCapabilities().get("trackable") != null) {
            extDef = entityDef.getSuperclass();
            if (extDef != null) {
                if (extDef.getCapabilities().get("trackable") != null) {
                    return;
                }
            }

            printWriter.println("       oracle.communications.inventory.api.framework.security.UserEnvironment env1 =");
            printWriter.println("           oracle.communications.inventory.api.framework.security.impl.UserEnvironmentFactory.getUserEnvironment();");
            printWriter.println("       if ( env1 != null )");
            printWriter.println("       {");
            printWriter.println("           if (createdUser == null)");
            printWriter.println("           {");
            printWriter.println("               this.createdUser = env1.getUserName();");
            printWriter.println("               this.setCreatedDate(new java.util.Date());");
            printWriter.println("           }");
            printWriter.println("           this.setLastModifiedUser( env1.getUserName() );");
            printWriter.println("       }");
            // Same timestamp rule as on insert: the date advances only for rows that have no date
            // yet, or that are neither new nor clean.
            printWriter.println("       java.util.Date newLastModifiedDate = new java.util.Date();");
            printWriter.println("       if ( this.getLastModifiedDate() != null ) {");
            printWriter.println("           if ( this.isNew() )");		                                                           
            printWriter.println("               newLastModifiedDate = null;");
            printWriter.println("           else if ( !this.isDirty() )");
            printWriter.println("               newLastModifiedDate = null;");
            printWriter.println("       }");		                                                
            printWriter.println("       if ( newLastModifiedDate != null )");
            printWriter.println("           this.setLastModifiedDate( newLastModifiedDate );");
        }
    }

    /**
     * Prints static factory methods. makeTransactionManager returns whatever
     * TransactionManagerImpl.getInstance() provides.
     */
    @Override
    public void pluginMakers(final PrintWriter writer) {
        writer.println();

        writer.println(" public static oracle.communications.inventory.api.common.TransactionManager makeTransactionManager(){");
        writer.println("    return oracle.communications.inventory.api.common.impl.TransactionManagerImpl.getInstance();");
        writer.println("}");
        writer.println();

        writer.println();
        // The checks run in order and the first isAssignableFrom match wins, so a class assignable
        // to several of these types gets the earlier manager. A null or unmatched class falls
        // through to ConnectivityManagerImpl.
        writer.println(" public static <E extends oracle.communications.inventory.api.connectivity.ConnectivityManager> E makeConnectivityManager(Class klass){");
        writer.println("    if(klass != null && oracle.communications.inventory.api.entity.common.TDMConnectivity.class.isAssignableFrom(klass)) {");
        writer.println("       return (E) new oracle.communications.inventory.api.connectivity.impl.TDMConnectivityManagerImpl();");
        writer.println("    }");
        writer.println("    else if(klass != null && oracle.communications.inventory.api.entity.MultiplexedConnectivity.class.isAssignableFrom(klass)) {");
        writer.println("       return (E) new oracle.communications.inventory.api.connectivity.impl.MultiplexedConnectivityManagerImpl();");
        writer.println("    }");
        writer.println("    else if(klass != null && oracle.communications.inventory.api.entity.PacketConnectivity.class.isAssignableFrom(klass)) {");
        writer.println("       return (E) new oracle.communications.inventory.api.connectivity.impl.PacketConnectivityManagerImpl();");
        writer.println("    }");
        writer.println("    else if(klass != null && oracle.communications.inventory.api.entity.ServiceConnectivity.class.isAssignableFrom(klass)) {");
        writer.println("       return (E) new oracle.communications.inventory.api.connectivity.impl.ServiceConnectivityManagerImpl();");
        writer.println("    }");
        writer.println("    return (E)  new oracle.communications.inventory.api.connectivity.impl.ConnectivityManagerImpl();");
        writer.println("}");

        writer.println();
        // GROOM and REHOME both return GroomRehomeActivityManagerImpl, and INSERT_NODE and
        // REMOVE_NODE both return NetworkReconfigurationActivityManagerImpl. A null type, a null
        // name or any other name returns ActivityManagerImpl, and names are compared exactly,
        // including case.
        writer.println(" public static <E extends oracle.communications.inventory.api.project.activity.ActivityManager> E makeActivityManager(oracle.communications.inventory.api.entity.ActivityType activityType){");
        writer.println("    if(activityType != null && activityType.getName()!= null && activityType.getName().equals(\"GROOM\")) {");
        writer.println("       return (E) new oracle.communications.inventory.api.project.activity.impl.GroomRehomeActivityManagerImpl();");
        writer.println("    }");
        writer.println("    else if(activityType != null && activityType.getName()!= null && activityType.getName().equals(\"REHOME\")) {");
        writer.println("       return (E) new oracle.communications.inventory.api.project.activity.impl.GroomRehomeActivityManagerImpl();");
        writer.println("    }");

        writer.println("    else if(activityType != null && activityType.getName()!= null && activityType.getName().equals(\"INSERT_NODE\")) {");
        writer.println("       return (E) new oracle.communications.inventory.api.project.activity.impl.NetworkReconfigurationActivityManagerImpl();");
        writer.println("    }");
        writer.println("    else if(activityType != null && activityType.getName()!= null && activityType.getName().equals(\"REMOVE_NODE\")) {");
        writer.println("       return (E) new oracle.communications.inventory.api.project.activity.impl.NetworkReconfigurationActivityManagerImpl();");
        writer.println("    }");
        writer.println("    return (E) new oracle.communications.inventory.api.project.activity.impl.ActivityManagerImpl();");
        writer.println("}");
        writer.println();
    }


    /**
     * Returns true only after printing a complete getter for IPAddress.adminState,
     * IPSubnet.adminState or IPSubnet.availableHostCount. In every other case it prints nothing
     * and returns false.
     */
    @Override
    public boolean overwriteGetter(final EntityGenerator gen,
            final PrintWriter writer, final EntityDef entityDef,
            final AttributeDef attributeDef, final String capability) {
        if ((entityDef != null) && (entityDef.getName().equals("IPAddress") || entityDef.getName().equals("IPSubnet"))) {
            // The printed getter never reads a stored adminState field. On each call it loads
            // IPv4AddressUtils by name, creates an instance and invokes a per-type method on it.
            if ("adminState".equals(attributeDef.getName())) {
                writer.println("    public oracle.communications.inventory.api.entity.InventoryState  getAdminState() {");
                writer.println("        try {");
                // The two branches differ only in the invoked method and its parameter type:
                // getIPAddressAdminState with IPAddress, and getIPSubnetAdminState with IPSubnet.
                if (entityDef.getName().equals("IPAddress")) {
                    writer.println("            Class clazz = Class.forName(\"oracle.communications.inventory.api.ip.impl.IPv4AddressUtils\");");
                    writer.println("            Object classObj = clazz.newInstance();");
                    writer.println("            java.lang.reflect.Method method = clazz.getDeclaredMethod(\"getIPAddressAdminState\", oracle.communications.inventory.api.entity.IPAddress.class);");
                    writer.println("            Object obj =  method.invoke(classObj, this);");
                    writer.println("            return (oracle.communications.inventory.api.entity.InventoryState)obj;");
                } else {
                    writer.println("            Class clazz = Class.forName(\"oracle.communications.inventory.api.ip.impl.IPv4AddressUtils\");");
                    writer.println("            Object classObj = clazz.newInstance();");
                    writer.println("            java.lang.reflect.Method method = clazz.getDeclaredMethod(\"getIPSubnetAdminState\", oracle.communications.inventory.api.entity.IPSubnet.class);");
                    writer.println("            Object obj =  method.invoke(classObj, this);");
                    writer.println("            return (oracle.communications.inventory.api.entity.InventoryState)obj;");
                }
                // If any reflective step throws, for example because the class or method is
                // missing, the generated getter falls through to return null.
                writer.println("        } catch (Exception ex) {");
                writer.println("            ");
                writer.println("        }");
                writer.println("        return null;");
                writer.println("    }");
                writer.println();
                return true;
            } else if (entityDef.getName().equals("IPSubnet")) {
                if ("availableHostCount".equals(attributeDef.getName())) {
                    writer.println("    public java.math.BigInteger  getAvailableHostCount() {");
                    writer.println("        try {");
                    writer.println("            Class clazz = Class.forName(\"oracle.communications.inventory.api.ip.impl.IPv4AddressUtils\");");
                    // A new, not yet stored subnet returns its own availableHostCount field. A
                    // stored one calls IPv4AddressUtils.getAvailableHostCount with a null target,
                    // which succeeds only if that method is static.
                    writer.println("            if(this.isNew()){");
                    writer.println("              return this.availableHostCount;");
                    writer.println("            }");
                    writer.println("            java.lang.reflect.Method method = oracle.communications.inventory.api.util.ReflectionUtil.getMethod(clazz, \"getAvailableHostCount\", new Class[]{oracle.communications.inventory.api.entity.IPSubnet.class});");
                    writer.println("            Object obj =  method.invoke(null, this);");
                    writer.println("            return (java.math.BigInteger)obj;");
                    writer.println("        } catch (Exception ex) {");
                    writer.println("        }");
                    writer.println("        return null;");
                    writer.println("    }");
                    writer.println();
                    return true;
                }
            }
        }
        // Any other entity or attribute: nothing is printed.
        return false;
    }


    /**
     * Prints the PRE_PERSIST handler call when this entity has the characteristic capability and
     * its direct superclass does not. A characteristic superclass triggers an early return.
     */
    @Override
    public void pluginPrePersist(final PrintWriter printWriter,
            final EntityDef entityDef) {

        EntityDef extDef = entityDef.getSuperclass();
        if (extDef != null) {
            if (extDef.getCapabilities().get("characteristic") != null) {
                // The superclass already generates the handler call
                return;
            }
        }
        if (entityDef.getCapabilities().get("characteristic") != null) {
            printWriter.println("        oracle.communications.inventory.api.entity.handler.InventoryJPAEventHandler.handleEvent(this, oracle.communications.inventory.api.entity.handler.InventoryJPAEventHandler.PRE_PERSIST);");
        }

    }

    /**
     * Same rule as pluginPrePersist, but with the PRE_REMOVE event. A subclass of a characteristic
     * superclass prints nothing, and an entity without the characteristic capability prints
     * nothing either.
     */
    @Override
    public void pluginDefaultPreRemove(final PrintWriter printWriter,
            final EntityDef entityDef) {
        EntityDef extDef = entityDef.getSuperclass();
        if (extDef != null) {
            if (extDef.getCapabilities().get("characteristic") != null) {
                // The superclass already generates the handler call
                return;
            }
        }
        if (entityDef.getCapabilities().get("characteristic") != null) {
            printWriter.println("        oracle.communications.inventory.api.entity.handler.InventoryJPAEventHandler.handleEvent(this, oracle.communications.inventory.api.entity.handler.InventoryJPAEventHandler.PRE_REMOVE);");
        }
    }


}
