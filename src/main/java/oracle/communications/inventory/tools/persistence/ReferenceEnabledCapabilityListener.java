/*
 * Handles the referenceEnabled capability element while entity metadata is parsed. For the owning
 * entity it builds a companion configuration-reference entity with generated accessor methods,
 * relationships to the owner and to five fixed consuming entity types, and lifecycle, tracking and
 * versioning capabilities. It then records the owner, and any listed subclasses, in a reference
 * map kept in the shared metadata's other capabilities. The pluginTypeRegistry methods emit, into
 * a generated type registry, an import, a field, a call to an init method, the init method built
 * from that recorded map, and a getter with its interface declaration. The generated map holds
 * only what parseCapability calls have recorded before the init method is written.
 */
package oracle.communications.inventory.tools.persistence;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.communications.tools.entityc.CapabilityBaseListener;
import oracle.communications.tools.entityc.CoreCapabilityListener;
import oracle.communications.tools.entityc.EntityDef;
import oracle.communications.tools.entityc.EntityGenerator;
import oracle.communications.tools.entityc.MetadataContainer;
import oracle.communications.tools.entityc.MethodDef;
import oracle.communications.tools.entityc.RelationshipDef;
import oracle.communications.tools.entityc.SemanticError;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Capability Listener that implements referenceEnabled capability.
 *
 */
public class ReferenceEnabledCapabilityListener extends CapabilityBaseListener {
    public static final String CAPABILITY_REFERENCEENABBLEED = "referenceEnabled";
    public static final String PARAMETER_PREFIX = "prefix";
    public static final String PARAMETER_ATTRIBUTE = "attribute";
    /**
     * Consuming entity types, used for the instanceof/setter chain in setReferencedBy and for the
     * relationships added in the loop near the end of parseCapability; the order here sets the
     * order of the generated checks.
     */
    protected static final String[] REFEREDBYARRAY = {"LogicalDevice",
            "Service",
            "GeographicSite",
            "Network",
            "LogicalDeviceAccount"
    };

    /**
     * Lower-camel forms of the consuming types, used as field names in the generated
     * getReferencedBy; each equals the relationship name the later loop derives from the same
     * position in REFEREDBYARRAY (for example "GeographicSite" becomes "geographicSite").
     */
    protected static final String[] REFEREDBYSMALLARRAY = {"logicalDevice", "service", "geographicSite", "network", "logicalDeviceAccount"};

    public static final String NEW_LINE = System.getProperty("line.separator");
    public static final String REFERENCE_MAP = "referenceMap";

    /**
     * Ignores any element not named referenceEnabled, so it can be offered every capability
     * element of an entity.
     */
    public void parseCapability(EntityDef def, Element root) throws SemanticError {
        if (!CAPABILITY_REFERENCEENABBLEED.equals(root.getNodeName())) {
            return;
        }
        String javaInterfacePrefix = "oracle.communications.inventory.api.entity.";  //prefix for entity/configref java interface
        final String configurationReferenceJavaInterface = javaInterfacePrefix + "common.ConfigurationReference";
        final String referenceableJavaInterface = javaInterfacePrefix + "common.ConfigurationReferenceEnabled";
        final String typePrefix = "ocim:";                                  //schema type perfix
        final String referenceSuffix = "ConfigurationReference";            //configref enitty name perfix
        BiCapabilityListener biListener = new BiCapabilityListener();
        LCMCapabilityListener lcmListener = new LCMCapabilityListener();

        //get perfix
        String prefix = root.getAttribute(PARAMETER_PREFIX);
        // DOM getAttribute yields an empty string for an absent attribute, so a missing or blank
        // prefix falls back to the entity name; for an entity "Pipe" this gives reference entity
        // "PipeConfigurationReference", table "PipeCONFIGREF" and relationship "referencedPipe".
        if (prefix != null && prefix.trim().length() == 0) {
            prefix = def.getName();
        }

        // The attribute name falls back to the entity name in the same way and is later stored in
        // each ReferenceDef for the type registry.
        String attribute = root.getAttribute(PARAMETER_ATTRIBUTE);
        if (attribute != null && attribute.trim().length() == 0) {
            attribute = def.getName();
        }

        // Stored under the capability name, this map marks the owning entity as reference-enabled
        // and keeps the resolved prefix and attribute.
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAMETER_PREFIX, prefix);
        params.put(PARAMETER_ATTRIBUTE, attribute);
        //add flag to identify enity
        def.getCapabilities().put(CAPABILITY_REFERENCEENABBLEED, params);
        //add interface
        def.getSuperinterfaces().add(referenceableJavaInterface);

        //create Configuration Reference entity
        EntityDef reference = new EntityDef();

        // The reference entity shares this listener's metadata; its name, schema type, Java
        // interface and table are all derived from the prefix.
        reference.setMetadata(getMetadata());
        reference.setName(prefix + referenceSuffix);
        reference.setSchemaType(typePrefix + prefix + referenceSuffix);
        reference.setJavaInterface(javaInterfacePrefix + reference.getName());
        reference.setDeclared(true);
        reference.setVersion(def.getVersion());
        reference.setTableName(prefix + "CONFIGREF");
        reference.getSuperinterfaces().add(configurationReferenceJavaInterface);
        // Same name is used for the relationship to the owner, the field read by the generated
        // getReferenced, the setter called by setReferenced, and the referenced attribute in the
        // reference map.
        final String relationshipName = "referenced" + prefix;

        //enable the AccessControlled flag
        reference.getCapabilities().put("accessControlled", "true");

        //configref is lifecycle managed
        //life cycle manage if it is not yet managed
        if (!lcmListener.isLifeCycleManaged(reference) && !lcmListener.isSuperLifeCycleManaged(reference)) {
            // Gives the new entity the ocim:ConfigurationReferenceState lifecycle state type and
            // marks it timeBound; both are applied only when neither the entity nor its superclass
            // is already lifecycle managed.
            lcmListener.enableLifeCycleManaged(reference, typePrefix + "ConfigurationReferenceState", "");
            CoreCapabilityListener coreListener = new CoreCapabilityListener();
            coreListener.parseCapability(reference, "timeBound", "true");

        }

        //configref is trackable
        CoreCapabilityListener coreListener = new CoreCapabilityListener();
        // Unlike the lifecycle settings, tracking is enabled unconditionally.
        coreListener.parseCapability(reference, "trackable", "true");
        // Searchability follows the owning entity; it is assigned again after the generated
        // methods are added.
        reference.setSearchable(def.isSearchable());
        //add import
        def.getImports().add("java.util.Set");
        // The owner's generated code needs Set and the ConfigurationReference interface.
        def.getImports().add(configurationReferenceJavaInterface);
        reference.getImports().add(referenceableJavaInterface);
        reference.getImports().add(javaInterfacePrefix + "common.Configurable");

        //add associated method to config ref class and interface
        MethodDef getReferenced = new MethodDef();
        // getReferenced and setReferenced carry the skip-interface flag, while the setReferencedBy
        // and getReferencedBy methods added later do not.
        getReferenced.setSkipInterface(true);
        getReferenced.setName("getReferenced");
        getReferenced.setSignature("ConfigurationReferenceEnabled getReferenced()");
        // Body casts the referenced field to the owner's DAO class, for example "return
        // (PipeDAO)referencedPipe;".
        getReferenced.setBody(" return (" + def.getName() + "DAO)referenced" + prefix + ";");
        getReferenced.setJavadoc("Get the referenced entity.");
        reference.getMethods().add(getReferenced);
        MethodDef setReferencedMethod = new MethodDef();
        setReferencedMethod.setSkipInterface(true);
        setReferencedMethod.setName("setReferenced");
        setReferencedMethod.setSignature("void setReferenced(ConfigurationReferenceEnabled entity) throws IllegalArgumentException");
        // Generated setter passes null or an instance of the owner's DAO class to the generated
        // setter for the referenced relationship; any other type throws IllegalArgumentException.
        setReferencedMethod.setBody("if ( entity == null || entity instanceof " + def.getName() + "DAO" + " ) " + EntityGenerator.setterName("referenced" + prefix) + "( (" + def.getName() + "DAO)entity ); else" + " throw new IllegalArgumentException(\"The entity type is incorrect.\");");
        setReferencedMethod.setJavadoc("Set the referenced entity.");
        reference.getMethods().add(setReferencedMethod);

        //add configref entity to metadata
        getMetadata().getEntities().put(reference.getSchemaType(), reference);

        // Single-valued (null collection type), non-inverse, non-dependent link from the reference
        // entity to the owning entity's schema type.
        RelationshipDef referenceRelDef = new RelationshipDef();
        referenceRelDef.setName(relationshipName);
        //no inverse relationship
        String referencedAttribute = relationshipName;
        referenceRelDef.setCollectionType(null);
        referenceRelDef.setInverse(false);
        referenceRelDef.setSchemaType(def.getSchemaType());
        referenceRelDef.setJavaInterface(null);
        referenceRelDef.setDependent(false);
        reference.getRelationships().add(referenceRelDef);

        //add import
        reference.getImports().add("oracle.communications.platform.persistence.Persistent");

        // Builds an if/else-if chain, one branch per entry of REFEREDBYARRAY; the first branch
        // reads "if(obj instanceof ...LogicalDevice)" followed by
        // "setLogicalDevice((...LogicalDevice)obj);", and an object matching no branch is ignored.
        MethodDef setReferencedByMethod = new MethodDef();
        setReferencedByMethod.setName("setReferencedBy");
        setReferencedByMethod.setSignature("void setReferencedBy(Configurable obj)");
        StringBuilder referencedByBody = new StringBuilder();
        for (int i = 0; i < REFEREDBYARRAY.length; i++) {
            if (i == 0) {
                referencedByBody.append("if(obj instanceof ");
                referencedByBody.append(javaInterfacePrefix + REFEREDBYARRAY[i] + ")\n");
                referencedByBody.append("         set" + REFEREDBYARRAY[i] + "((" + javaInterfacePrefix + REFEREDBYARRAY[i] + ")obj);");
            } else {
                referencedByBody.append("\n       else if(obj instanceof ");
                referencedByBody.append(javaInterfacePrefix + REFEREDBYARRAY[i] + ")\n");
                referencedByBody.append("         set" + REFEREDBYARRAY[i] + "((" + javaInterfacePrefix + REFEREDBYARRAY[i] + ")obj);");
            }
        }
        setReferencedByMethod.setBody(referencedByBody.toString());
        setReferencedByMethod.setJavadoc("Set the reference target.");
        reference.getMethods().add(setReferencedByMethod);

        MethodDef getReferencedByMethod = new MethodDef();
        getReferencedByMethod.setName("getReferencedBy");
        getReferencedByMethod.setSignature("Configurable getReferencedBy()");
        referencedByBody = new StringBuilder();
        // Generated getter returns the first non-null of the five consumer fields in array order,
        // or null when all are unset.
        for (int i = 0; i < REFEREDBYSMALLARRAY.length; i++) {
            if (i == 0) {
                referencedByBody.append("if(" + REFEREDBYSMALLARRAY[i] + "!=null )\n");
                referencedByBody.append("         return " + REFEREDBYSMALLARRAY[i] + ";\n");
            } else {
                referencedByBody.append("\n       else if(" + REFEREDBYSMALLARRAY[i] + "!=null )\n");
                referencedByBody.append("           return " + REFEREDBYSMALLARRAY[i] + ";\n");
            }
        }
        referencedByBody.append("       return null;");

        getReferencedByMethod.setBody(referencedByBody.toString());
        getReferencedByMethod.setJavadoc("get the reference target.");
        reference.getMethods().add(getReferencedByMethod);
        reference.setSearchable(def.isSearchable());

        //reference relationsip to each referring entity type
        for (int i = 0; i < REFEREDBYARRAY.length; i++) {
            String referedBy = REFEREDBYARRAY[i];
            // Looks up each consumer type by its "ocim:" schema type; when absent, a placeholder
            // with only metadata, schema type and name is created and stored under the bare type
            // name.
            EntityDef referedByEntityDef = getMetadata().getEntities().get(typePrefix + referedBy);
            if (referedByEntityDef == null) { //not found, create a placeholder entity def
                referedByEntityDef = new EntityDef();
                referedByEntityDef.setMetadata(getMetadata());
                referedByEntityDef.setSchemaType(typePrefix + referedBy);
                referedByEntityDef.setName(referedBy);
                getMetadata().getEntities().put(referedBy, referedByEntityDef);
            }
            RelationshipDef referencedRelDef = new RelationshipDef();
            // Lower-cases only the first character, so "LogicalDeviceAccount" becomes relationship
            // "logicalDeviceAccount".
            String nameOfConsumer = referedBy.substring(0, 1).toLowerCase() + referedBy.substring(1);
            referencedRelDef.setName(nameOfConsumer);
            referencedRelDef.setCollectionType(null);
            referencedRelDef.setInverse(false);
            referencedRelDef.setSchemaType(referedByEntityDef.getSchemaType());
            referencedRelDef.setJavaInterface(null);
            referencedRelDef.setDependent(false);
            //add to configuration reference entity def
            reference.getRelationships().add(referencedRelDef);
        }

        //add business interaction for config reference
        VersionDef targetVersion = null;
        // Requires parseBusinessInteractionEnabled to have stored a VersionDef under "versioned";
        // history is then kept and visibility set to "HIDE".
        biListener.parseBusinessInteractionEnabled(reference, root);
        targetVersion = (VersionDef) reference.getCapabilities().get("versioned");
        targetVersion.setHistory(true);
        targetVersion.setVisibility("HIDE");

        //add target entity to reference map of implicit referenceEnabled map to be used in type registry for user configs.
        addToReferenceMap(javaInterfacePrefix + def.getName(),
                new ReferenceDef(attribute, javaInterfacePrefix + reference.getName(), referencedAttribute));

        // getElementsByTagName searches all descendants of the capability element, and each
        // supportedSubClass maps to a ReferenceDef with the same contents as the owner's.
        NodeList subclassConfigs = root.getElementsByTagName("supportedSubClass");
        if (subclassConfigs.getLength() > 0) {
            for (int i = 0; i < subclassConfigs.getLength(); i++) {
                Element subclassEntity = (Element) subclassConfigs.item(i);
                String subclassEntityPrefixedName = subclassEntity.getAttribute("name");
                // The name must contain a colon: "ocim:FooDevice" yields "FooDevice", while a name
                // without one throws ArrayIndexOutOfBoundsException.
                String subclassEntityName = subclassEntityPrefixedName.split(":")[1];
                addToReferenceMap(javaInterfacePrefix + subclassEntityName,
                        new ReferenceDef(attribute, javaInterfacePrefix + reference.getName(), referencedAttribute));
            }
        }
    }

    //add to the referenceMap for type registry to use.
    public void addToReferenceMap(String intfName, ReferenceDef referenceInfo) {
        // Null inputs are ignored; the map is created lazily in the metadata on first use, and a
        // later entry for the same interface replaces the earlier one.
        if ((intfName == null) || (referenceInfo == null)) {
            return;
        }
        Map<String, ReferenceDef> referenceMap = getReferenceMap();
        if (referenceMap == null) {
            referenceMap = new HashMap<String, ReferenceDef>();
            getMetadata().getOtherCapabilities().put(REFERENCE_MAP, referenceMap);
        }
        referenceMap.put(intfName, referenceInfo);
    }

    //get the referenceMap stored in the metadata
    public Map<String, ReferenceDef> getReferenceMap() {
        // Unchecked cast of the shared entry; returns null until addToReferenceMap has stored a
        // first entry.
        return (Map) getMetadata().getOtherCapabilities().get(REFERENCE_MAP);
    }

    //generate the imports
    public void pluginTypeRegistryImport(PrintWriter writer) {
        // Emitted into the type registry so the generated field and init method can name
        // ReferenceData.
        writer.println("import oracle.communications.inventory.api.ReferenceData;");
    }

    //generate the attributes
    public void pluginTypeRegistryAttribute(PrintWriter writer) {
        // The generated field stays null until the generated initReferenceMap runs.
        writer.println("    private Map<Class, ReferenceData> referenceMap = null;");
    }

    //first generate the init method call in the init method
    public void pluginTypeRegistryAttributeInit(PrintWriter writer) {
        // Emits the call inside the registry's init method; the method it calls is written by
        // pluginTypeRegistryAttributeInitMethod.
        writer.println("        initReferenceMap();");
    }

    //next generate the actual init method
    public void pluginTypeRegistryAttributeInitMethod(PrintWriter writer, MetadataContainer metadata) {
        // Emits one put per recorded interface, such as "referenceMap.put( ...Pipe.class,  new
        // ReferenceData("Pipe",...PipeConfigurationReference.class,"referencedPipe"));"; with no
        // recorded map only the empty HashMap creation is emitted, and entry order follows HashMap
        // iteration.
        writer.println("    protected void initReferenceMap() {");
        //initialize the reference map
        writer.println("        referenceMap = new java.util.HashMap<Class, ReferenceData>();");
        //get the current map from the model
        Map<String, ReferenceDef> referenceMap = getReferenceMap();
        if (referenceMap != null) {
            //process each referenced class
            Set<String> referenceClasses = referenceMap.keySet();
            Iterator<String> it = referenceClasses.iterator();
            while (it.hasNext()) {
                String referenceClass = it.next();
                String attribute = referenceMap.get(referenceClass).getAttributeName();
                String referenceBaseClass = referenceMap.get(referenceClass).getReferenceClass();
                String referencedAttribute = referenceMap.get(referenceClass).getReferencedAttribute();

                writer.println("        referenceMap.put( " + referenceClass + ".class, "
                        + " new ReferenceData(\"" + attribute + "\","
                        + referenceBaseClass + ".class"
                        + ",\"" + referencedAttribute + "\"));");
            }
        }
        writer.println("}");
    }

    //generate the getter
    public void pluginTypeRegistryAttributeGetterMethod(PrintWriter writer) {
        // The generated getter returns the registry's live map instance.
        writer.println("    public java.util.Map<Class, ReferenceData> getReferenceMap() {");
        writer.println("        return referenceMap;");
        writer.println("    }");
        writer.println();
        writer.println();
    }

    /**
     * Declaration matching the getter emitted above, for the type registry's interface.
     */
    public void pluginTypeRegistryAttributeGetterMethodInterface(PrintWriter writer) {
        writer.println("   /**");
        writer.println("    * For each entity class that is referenceble, a map is maintained for all relevent information about that reference classes that have been generated.");
        writer.println("    * @return the Map of the referenceble class and its related information");
        writer.println("    */");
        writer.println("   public java.util.Map<Class, oracle.communications.inventory.api.ReferenceData> getReferenceMap();");
        writer.println();
        writer.println();
    }
}
