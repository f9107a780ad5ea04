/*
 * Turns the businessInteractionEnabled and versioned capability elements of entity metadata into
 * settings on each EntityDef, then, through plugin hooks called by the entity generator, prints
 * Java source fragments into the generated classes. Parsing records a "true" flag or a VersionDef
 * under the capability names in the entity's capabilities map, and adds superinterfaces, names,
 * discriminator and subclass flags. The plugin hooks later receive that VersionDef as their data,
 * so parsing has to run before generation. Base types are looked up in the shared metadata, and a
 * base only counts as versioned if it has already been parsed. postProcessMetadata runs
 * MasterGenerator and VersionGenerator for each entity flagged as business interaction enabled.
 */
package oracle.communications.inventory.tools.persistence;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.communications.tools.entityc.AttributeDef;
import oracle.communications.tools.entityc.CapabilityBaseListener;
import oracle.communications.tools.entityc.Configuration;
import oracle.communications.tools.entityc.CoreCapabilityListener;
import oracle.communications.tools.entityc.EntityDef;
import oracle.communications.tools.entityc.EntityGenerator;
import oracle.communications.tools.entityc.EnumDef;
import oracle.communications.tools.entityc.JavaClassName;
import oracle.communications.tools.entityc.MetadataContainer;
import oracle.communications.tools.entityc.RelationshipDef;
import oracle.communications.tools.entityc.SemanticError;

import org.w3c.dom.Element;

/**
 *  A business interaction capability listener for the entity generator tool.
 */
public class BiCapabilityListener extends CapabilityBaseListener {

    /**
     * Element name of the business interaction capability, and the map key under which the parse
     * stores the String "true"; postProcessMetadata compares against that exact string.
     */
    public static final String CAPABILITY_BI_ENABLED = "businessInteractionEnabled";

    /**
     * Element name of the versioned capability, and the map key that holds the entity's
     * VersionDef; hooks called with this name cast their data to VersionDef.
     */
    public static final String CAPABILITY_VERSIONED = "versioned";

    /**
     * Stored as "true" together with the business interaction flag whenever that capability is
     * parsed.
     */
    public static final String CAPABILITY_VERSION_ENABLED = "versionEnabled";

    @Override
    public void parseCapability(EntityDef entity, Element capabilityElement) throws SemanticError {
        // Dispatches on the element's node name; any other capability element is ignored without
        // error.
        if (CAPABILITY_BI_ENABLED.equals(capabilityElement.getNodeName())) {
            // A businessInteractionEnabled element also runs the versioned parse, so it yields
            // both capabilities.
            parseBusinessInteractionEnabled(entity, capabilityElement);
        } else if (CAPABILITY_VERSIONED.equals(capabilityElement.getNodeName())) {
            parseVersioned(entity, capabilityElement);
        }
    }

    public void parseBusinessInteractionEnabled(EntityDef entity, Element capabililtyElement) throws SemanticError {

        // The flag must be in the map before parseVersioned runs, because parseVersioned only adds
        // the Versioned interface when this key is absent.
        entity.getCapabilities().put(CAPABILITY_BI_ENABLED, "true");
        entity.getCapabilities().put(CAPABILITY_VERSION_ENABLED, "true");

        String versionSuffix = "Version";
        // Example: entity "Service" gives "ServiceVersion" and the interface text
        // "oracle.communications.inventory.api.BusinessInteractionEnabled
        // <oracle.communications.inventory.api.entity.ServiceVersion>", with the space before "<"
        // kept as written.
        String versionName = entity.getName() + versionSuffix;

        String biEnabledJavaInterface = "oracle.communications.inventory.api.BusinessInteractionEnabled "
                + "<oracle.communications.inventory.api.entity." + versionName + ">";

        String baseType = entity.getBaseType();
        VersionDef baseVersionDef = null;

        // Always generate a subclass for these entities
        entity.setAutoGenSubclass(true);

        // Look for Version in base type
        if (baseType != null && getMetadata().getEntities().get(baseType) != null) {
            EntityDef baseEntityDef = getMetadata().getEntities().get(baseType);
            // The cast holds because parseVersioned is the only code here that stores a value
            // under the versioned key, and it stores a VersionDef; an unparsed base has no entry
            // and is treated as unversioned.
            baseVersionDef = (VersionDef) baseEntityDef.getCapabilities().get(CAPABILITY_VERSIONED);

            if (baseVersionDef != null) {
                // A subclass of a versioned base binds the interface to the version type of the
                // top-most versioned ancestor. Example: C extends B extends A, with A and B
                // versioned, gives "AVersion" instead of "CVersion".
                versionName = getVersionNameOfTheTopMostEntity(entity);
                biEnabledJavaInterface = "oracle.communications.inventory.api.BusinessInteractionEnabled "
                        + "<oracle.communications.inventory.api.entity." + versionName + ">";
            }
        }
        // Entity that is Business Interaction enabled should implement BusinessInteractionEnabled Interface.
        entity.getSuperinterfaces().add(biEnabledJavaInterface);

        // Runs after both flags are stored, so the entity gets BusinessInteractionEnabled and not
        // Versioned; the VersionDef and naming come from the same element.
        parseVersioned(entity, capabililtyElement);
    }

    // recursively go up in base type hierarchy to find the name of Version for the TopMost entity in case there are more than two level of Entity extensions.
    private String getVersionNameOfTheTopMostEntity(EntityDef entityDef) {

        // Climbs the base type chain while each base has a VersionDef, and returns the name plus
        // "Version" of the first entity whose base is missing, unknown or unversioned. Trace for C
        // extends B extends A, with A and B versioned and A having no base: from C, B is versioned
        // so it recurses to B; A is versioned so it recurses to A; A has no base, giving
        // "AVersion".
        String baseType = entityDef.getBaseType();
        if (baseType != null && getMetadata().getEntities().get(baseType) != null) {

            EntityDef baseEntityDef = getMetadata().getEntities().get(baseType);
            VersionDef baseVersionDef = (VersionDef) baseEntityDef.getCapabilities().get(CAPABILITY_VERSIONED);

            if (baseVersionDef != null) {
                return getVersionNameOfTheTopMostEntity(baseEntityDef);
            } else {
                return entityDef.getName() + "Version";
            }

        } else {
            return entityDef.getName() + "Version";
        }
    }

    /**
     * Tests for the capability element in the schema element list, not the parsed capabilities
     * map.
     */
    public boolean isBusinessInteractionEnabled(EntityDef entity) {
        return hasCapability(entity, CAPABILITY_BI_ENABLED);
    }

    /**
     * Like the check above, this reads the schema elements, so it does not depend on whether
     * parseVersioned has run.
     */
    public boolean isVersioned(EntityDef entity) {
        return hasCapability(entity, CAPABILITY_VERSIONED);
    }

    /**
     * Returns the VersionDef stored by parseVersioned, or null when the entity was never parsed as
     * versioned or has no capabilities map.
     */
    public VersionDef getVersionDef(EntityDef entity) {
        if (entity.getCapabilities() != null) {
            return (VersionDef) entity.getCapabilities().get(CAPABILITY_VERSIONED);
        }
        return null;
    }

    /**
     * Reads "history" from the business interaction element only. A missing or empty value gives
     * false here, while parseVersioned defaults the same case to true.
     */
    public boolean isKeepHistory(EntityDef entity) {
        Element elem = getCapabilityElement(entity, CAPABILITY_BI_ENABLED);
        if (elem == null) {
            return false;
        }

        String history = null;
        if (elem != null) {
            // DOM getAttribute returns "" for an absent attribute, which the empty check below
            // handles.
            history = elem.getAttribute("history");
        }
        if (history == null || "".equals(history)) {
            return false;
        }
        // Interpretation of the text is delegated to the inherited isTrue.
        return isTrue(history);
    }

    /**
     * Returns the raw visibilityState text of the business interaction element, or null when the
     * element or attribute is missing or empty; pluginAttributes later maps null to SHOW.
     */
    public String getVisibility(EntityDef entity) {
        Element elem = getCapabilityElement(entity, CAPABILITY_BI_ENABLED);
        if (elem == null) {
            return null;
        }

        String visibity = null;
        if (elem != null) {
            visibity = elem.getAttribute("visibilityState");
        }
        if (visibity == null || "".equals(visibity)) {
            visibity = null;
        }
        return visibity;
    }

    /**
     * A presence test only; attribute values on the element are not considered.
     */
    public boolean hasCapability(EntityDef entity, String capability) {
        Element elem = getCapabilityElement(entity, capability);
        
        if (elem == null) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Looks up the capability elements registered for the entity's schema type and returns the
     * first one whose node name matches, so a duplicated element resolves to its first occurrence.
     * Null arguments, a missing or empty list, or no match give null.
     */
    public Element getCapabilityElement(EntityDef entity, String capability) {
        
        if (entity == null || capability == null) {
            return null;
        }
        
        MetadataContainer metadata = getMetadata();
        
        // Keyed by schema type, not by entity name.
        List<Element> list = metadata.getElelementCapabilities(entity.getSchemaType());
        
        if (list != null && list.size() > 0) {
            for(Element elem : list) {
                if (capability.equals(elem.getNodeName())) {
                    return elem;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Sets up the naming and mapping of a versioned entity. Example: entity "Pipe" gives baseName
     * "PipeBase", versionName "PipeVersion", and interface
     * "oracle.communications.inventory.api.Versioned
     * <oracle.communications.platform.persistence.PipeVersionDAO>".
     */
    public void parseVersioned(EntityDef entity, Element capabililtyElement) throws SemanticError {

        String baseSuffix = "Base";
        String versionSuffix = "Version";
        String packageName = "oracle.communications.platform.persistence";

        String baseName = entity.getName() + baseSuffix;
        String versionName = entity.getName() + versionSuffix;

        String versionedJavaInterface = "oracle.communications.inventory.api.Versioned <" + packageName + "." + versionName + "DAO>";

        String history = null;
        // The element may be null when this is called directly, so attribute reads are guarded.
        if (capabililtyElement != null) {
            history = capabililtyElement.getAttribute("history");
        }
        // History defaults to true when the attribute is absent or empty; only an explicit value
        // is passed to isTrue.
        boolean keepHistory = true;
        if (history != null && !"".equals(history)) {
            keepHistory = isTrue(history);
        }

        String visibity = null;
        if (capabililtyElement != null) {
            visibity = capabililtyElement.getAttribute("visibilityState");
        }
        if (visibity == null || "".equals(visibity)) {
            visibity = null;
        }

        // Depends on the business interaction flag having been stored first by
        // parseBusinessInteractionEnabled.
        if (entity.getCapabilities().get(CAPABILITY_BI_ENABLED) == null) {
            // Only entities without business interaction get the Versioned interface
            entity.getSuperinterfaces().add(versionedJavaInterface);
        }

        // Each call replaces any earlier VersionDef. The object is filled in after the put, which
        // works because the map holds the same reference.
        VersionDef versionDef = new VersionDef();
        entity.getCapabilities().put(CAPABILITY_VERSIONED, versionDef);


        versionDef.setHistory(keepHistory);
        versionDef.setVisibility(visibity);
        versionDef.setBaseName(baseName);
        versionDef.setVersionName(versionName);

        // The generated class takes the "Base" name, while the discriminator uses "<Name>DAO",
        // e.g. "PipeDAO".
        entity.setCustomizedName(baseName);
        entity.setDiscriminator(entity.getName() + "DAO");

        entity.setAutoGenSubclass(true);
        // Single-table hierarchy, so versioned subclasses share the base's mapping.
        entity.setHierarchyStrategy("single");
        entity.setEntityExtendable(true);

        String baseType = entity.getBaseType();
        VersionDef baseVersionDef = null;

        if (baseType != null && getMetadata().getEntities().get(baseType) != null) {

            EntityDef baseEntityDef = getMetadata().getEntities().get(baseType);
            baseVersionDef = (VersionDef) baseEntityDef.getCapabilities().get(CAPABILITY_VERSIONED);

            // With a versioned base, the entity keeps its plain name and stays concrete. The top
            // of a versioned hierarchy is instead marked abstract. versionName stays the entity's
            // own name plus "Version" in both cases.
            if (baseVersionDef != null) {
                entity.setCustomizedName(entity.getName());
            } else {
                entity.setAbstract(true);
            }
        } else {
            entity.setAbstract(true);
        }

        entity.setAddToRelationshipMap(true);
        entity.setAddToWeakReferenceMap(true);

        // Registers the DAO and version DAO classes, such as PipeDAO and PipeVersionDAO, as
        // implicit subclasses in the impl package.
        entity.getImplicitSubclasses().add("oracle.communications.platform.entity.impl." + entity.getName() + "DAO");
        entity.getImplicitSubclasses().add("oracle.communications.platform.entity.impl." + versionName + "DAO");
        LCMCapabilityListener lcmListener = new LCMCapabilityListener();
        // Only when neither the entity nor a super entity is already lifecycle managed, the entity
        // is made timeBound and given lifecycle with state type "ocim:InventoryState". Otherwise
        // the existing lifecycle settings are left as they are.
        if (! (lcmListener.isLifeCycleManaged(entity) || lcmListener.isSuperLifeCycleManaged(entity))) {
            CoreCapabilityListener coreCapabilityListener = new CoreCapabilityListener();
            coreCapabilityListener.parseCapability(entity, "timeBound", "true");
            lcmListener.enableLifeCycleManaged(entity, "ocim:InventoryState", null);
        }


    }

    /**
     * Emits the history and visibility statics and the versions collection, but only on the entity
     * that declares the versioned capability itself; subclasses that inherit it get no copies.
     * versionType names the DAO class used as the mapping target.
     */
    public void pluginAttributes(EntityGenerator gen, PrintWriter writer, EntityDef entity,
            String capabilityName, Object data) {
        if (CAPABILITY_VERSIONED.equals(capabilityName)) {
            VersionDef versionDef = (VersionDef) data;
            String versionType = "oracle.communications.platform.entity.impl." + versionDef.getVersionName() + "DAO";
            if (!entity.inheritCapability(capabilityName)) {
                writer.println();
                writer.print("    private static boolean keepHistory = ");
                if (versionDef.getHistory()) {
                    writer.print("true");
                } else {
                    writer.print("false");
                }
                writer.println(";");
                String visibility = versionDef.getVisibility();
                // A null visibility becomes SHOW. The value is printed as an enum constant name,
                // so it must name a BusinessInteractionItemVisibility constant for the generated
                // code to compile.
                if (visibility == null) {
                    visibility = "SHOW";
                }
                writer.println(
                        "    protected static oracle.communications.inventory.api.entity.BusinessInteractionItemVisibility visibility = oracle.communications.inventory.api.entity.BusinessInteractionItemVisibility." + visibility + ";");
                writer.println();
                // Persistent entities get a lazy one-to-many, private-owned mapping to the version
                // DAO, mapped by masterVersion, that cascades merge, persist and remove; transient
                // entities get only the bare field.
                if (!entity.isTransient()) {
                    writer.println(
                            "    @OneToMany(cascade={CascadeType.MERGE,CascadeType.PERSIST,CascadeType.REMOVE}, fetch=FetchType.LAZY,");
                    writer.println("        targetEntity=" + versionType + ".class, mappedBy=\"masterVersion\")");
                    writer.println("    @PrivateOwned");
                }
                // The field is typed by the API version interface, while the mapping target is the
                // DAO class.
                writer.println("    protected java.util.Set<oracle.communications.inventory.api.entity." + versionDef.getVersionName() + ">" + " versions;");
                // The wrapper is transient, so it is not persisted and starts out null.
                writer.println(
                        "    @Transient private oracle.communications.platform.persistence.impl.PomsHashSet<oracle.communications.inventory.api.entity." + versionDef.getVersionName() + "> versionsWrapper = null;");
            }
        }
    }

    public void pluginMethods(EntityGenerator gen, PrintWriter writer, EntityDef entity,
            String capabilityName, Object data) {

        // The same declaring-entity-only rule as pluginAttributes; the emitted static accessors
        // refer to the fields printed there.
        if (CAPABILITY_VERSIONED.equals(capabilityName) && !entity.inheritCapability(capabilityName)) {
            VersionDef versionDef = (VersionDef) data;
            String versionType = "oracle.communications.platform.entity.impl." + versionDef.getVersionName() + "DAO";

            writer.println();
            writer.println("    public static boolean isKeepHistory() {");
            writer.println("        return keepHistory;");
            writer.println("    }");
            writer.println();
            writer.println("    public static void setKeepHistory(boolean flag) {");
            writer.println("        keepHistory = flag;");
            writer.println("    }");
            writer.println();
            writer.println("    public static oracle.communications.inventory.api.entity.BusinessInteractionItemVisibility getVisibility() {");
            writer.println("        return visibility;");
            writer.println("    }");
            writer.println();
            writer.println(
                    "    public static void setVisibility(oracle.communications.inventory.api.entity.BusinessInteractionItemVisibility displayLevel) {");
            writer.println("        visibility = displayLevel;");
            writer.println("    }");
            writer.println();
            writer.println(
                    "    public java.util.Set<oracle.communications.inventory.api.entity." + versionDef.getVersionName() + "> getVersions() {");
            // The emitted getter creates the PomsHashSet lazily. It returns the raw set when
            // useWrapper is false or the set is already a PomsHashSet. Otherwise it builds one
            // wrapper around the set and repoints the wrapper's proxy if versions was replaced.
            writer.println("        if (versions == null) {");
            writer.println(
                    "            versions = new oracle.communications.platform.persistence.impl.PomsHashSet<oracle.communications.inventory.api.entity." + versionDef.getVersionName() + ">(null, this, \"versions\", " + entity.getJavaInterface() + ".class, " + versionType + ".class, \"masterVersion\", false, true);");
            writer.println("        }");
            writer.println("        if (!useWrapper || (versions instanceof oracle.communications.platform.persistence.impl.PomsHashSet)) {");
            writer.println("            return versions;");
            writer.println("        }");
            writer.println("        if (versionsWrapper == null) {");
            writer.println(
                    "            versionsWrapper = new oracle.communications.platform.persistence.impl.PomsHashSet<oracle.communications.inventory.api.entity." + versionDef.getVersionName() + ">(versions, this, \"versions\", " + entity.getJavaInterface() + ".class, " + versionType + ".class, \"masterVersion\", false, true);");
            writer.println("        }");
            writer.println("        else {");
            writer.println("            if (versions != versionsWrapper.getProxy()) {");
            writer.println("                versionsWrapper.setProxy(versions);");
            writer.println("            }");
            writer.println("        }");
            writer.println("        return versionsWrapper;");
            writer.println("    }");
            writer.println();
            // The parameter type java.util.HashSet matches the "versions" field type declared in
            // pluginFieldMap.
            writer.println(
                    "    public void setVersions( java.util.HashSet<oracle.communications.inventory.api.entity." + versionDef.getVersionName() + "> versionsx ) {");
            writer.println(
                    "        java.util.Set<oracle.communications.inventory.api.entity." + versionDef.getVersionName() + "> versions = (java.util.Set<oracle.communications.inventory.api.entity." + versionDef.getVersionName() + ">)versionsx;");
            writer.println(
                    "        java.util.Set<oracle.communications.inventory.api.entity." + versionDef.getVersionName() + "> current = getVersions();");
            // When a different set is passed, the emitted code clears the current set and sets
            // masterVersion on each passed element to this entity.
            writer.println("        if (current != versions) {");
            writer.println("            if (current != null) {");
            writer.println("                current.clear();");
            writer.println("            }");
            writer.println();
            writer.println("            if (versions != null) {");
            writer.println("                for (oracle.communications.inventory.api.entity." + versionDef.getVersionName() + " element: versions) {");
            writer.println("                    ((" + versionType + ")element).setMasterVersion(this);");
            writer.println("                }");
            writer.println("            }");
            writer.println("        }");
            writer.println("    }");
            writer.println();
            // Factory for a new, unsaved version DAO of this entity.
            writer.println("    public " + versionDef.getVersionName() + "DAO makeVersionObject() {");
            writer.println("        " + versionDef.getVersionName() + "DAO obj = new " + versionDef.getVersionName() + "DAO();");
            writer.println("        return obj;");
            writer.println("    }");

            // The relationship clear and update helpers are emitted only with the versioned
            // methods, on the declaring entity.
            EntityGeneratorUtils.generateClearRelationshipsMethod(entity, writer, false);
            EntityGeneratorUtils.generateUpdateRelationshipsMethod(entity, getMetadata(), writer);
        }

        // For the lifecycle capability, data is a Map holding "stateType". A state type without an
        // EnumDef falls back to InventoryState, and the emitted overload casts AdminStateEnum to
        // that enum.
        if ("lifecycle".equals(capabilityName) && !entity.inheritCapability(capabilityName)) {
            Map map = (Map) data;
            String stateType = (String) map.get("stateType");
            EnumDef enumDef = getMetadata().getEnumDef(stateType);
            String stateEnum = null;
            if (enumDef == null) {
                stateEnum = "oracle.communications.inventory.api.entity.InventoryState";
            } else {
                stateEnum = enumDef.getEnumType();
            }

            writer.println();
            writer.println(
                    "    public void setAdminState( oracle.communications.platform.persistence.AdminStateEnum adminState ) {");
            writer.println("        setAdminState( (" + stateEnum + ") adminState );");
            writer.println("    }");
        }
    }

    /**
     * Adds a "versions" field of type java.util.HashSet only for the declaring versioned entity
     * with non-null data. Otherwise it returns an empty set, never null.
     */
    public Set<AttributeDef> pluginFieldMap(EntityDef entity, String capabilityName, Object data) {

        Set<AttributeDef> result = new HashSet<AttributeDef>();

        AttributeDef attr = null;
        if (CAPABILITY_VERSIONED.equals(capabilityName) && data != null && (!entity.inheritCapability(capabilityName))) {
            attr = new AttributeDef();
            attr.setName("versions");
            attr.setJavaType("java.util.HashSet");
            result.add(attr);
        }

        return result;
    }
    
    /**
     * For each entity whose business interaction flag is the string "true", decides whether its
     * base is versioned, passes that flag to both generators, and generates the master and version
     * classes into config.outputDir.
     */
    public void postProcessMetadata(MetadataContainer metadata, Configuration config) throws SemanticError {

        MasterGenerator masterGenerator = new MasterGenerator(metadata, config);
        VersionGenerator versionGenerator = new VersionGenerator(metadata, config);
        Map<String, EntityDef> map = metadata.getEntities();
        Collection<EntityDef> entities = map.values();

        boolean isSubClassedFromVersionEnabled = false;
        for (EntityDef entity : entities) {
            if ("true".equals(entity.getCapability(CAPABILITY_BI_ENABLED))) {

                // The generators are shared across the loop, so the flag is reset for every entity
                // before it is set again on them.
                isSubClassedFromVersionEnabled = false;
                String baseType = entity.getBaseType();

                if (baseType != null && getMetadata().getEntities().get(baseType) != null) {
                    EntityDef baseEntityDef = getMetadata().getEntities().get(baseType);                    
                    if (baseEntityDef.getCapabilities().get(CAPABILITY_VERSIONED) != null) {
                        isSubClassedFromVersionEnabled = true;
                    }
                }
                
                masterGenerator.setSubClassedFromVersionEnabled(isSubClassedFromVersionEnabled);
                versionGenerator.setSubClassedFromVersionEnabled(isSubClassedFromVersionEnabled); 

                
                masterGenerator.generateMasterClass(entity, config.outputDir); 
                versionGenerator.generateVersionClass(entity, config.outputDir); 
                // Subclasses of a versioned base are marked as template and custom generated once
                // their classes have been written.
                if ( isSubClassedFromVersionEnabled ) {
                    entity.setTemplate(true);
                    entity.setCustomGenerated(true);
                }
            }

        }

    }
    
    /**
     * The same base-is-versioned test as postProcessMetadata, used here by pluginPostMerge.
     */
    private boolean isEntitySubClassedFromVersionEnabled(EntityDef entity) {
        
        boolean isSubClassedFromVersionEnabled = false;
        String baseType = entity.getBaseType();

        if (baseType != null && getMetadata().getEntities().get(baseType) != null) {
            EntityDef baseEntityDef = getMetadata().getEntities().get(baseType);                    
            
            if (baseEntityDef.getCapabilities().get(CAPABILITY_VERSIONED) != null) {
                isSubClassedFromVersionEnabled = true;
            } 
        } 
        
        return isSubClassedFromVersionEnabled;
    }
    
    

    @Override
    public Collection<String> pluginPersistenceUnitClasses(EntityDef entity, String capabilityName, Object data) {
        // Every versioned entity, including those that inherit the capability, adds its own
        // version DAO to the persistence unit; other capabilities return null.
        if (CAPABILITY_VERSIONED.equals(capabilityName)) {
            ArrayList<String> list = new ArrayList<String>();
            VersionDef versionDef = (VersionDef) data;
            list.add("oracle.communications.platform.entity.impl." + versionDef.getVersionName() + "DAO");
            return list;
        }
        return null;
    }

    /**
     * Applies only to entities whose interface simple name is BusinessInteractionItem. The emitted
     * pre-insert code copies the referenced entity's id into toEntityRef when the reference is
     * still 0, then records it on the event.
     */
    public void pluginAboutToInsert(PrintWriter writer, EntityDef entity) {

        String javaInterface = entity.getJavaInterface();
        JavaClassName nameHelper = new JavaClassName(javaInterface);
        String interfaceName = nameHelper.getClassName();

        if ("BusinessInteractionItem".equals(interfaceName)) {
            writer.println("        ");
            writer.println("        if ( this.toEntityRef == 0 && this.toEntity != null && this.toEntity.getObject() != null) {");
            writer.println("            this.toEntityRef = this.toEntity.getObject().getEntityId();");
            writer.println("            this.toEntity.setRef( this.toEntityRef );");
            writer.println("            event.updateAttributeWithObject(\"toEntityRef\", this.toEntityRef);");
            writer.println("        }");
        }

    }
    
    
    public void pluginTypeRegistryAttribute(PrintWriter writer) {
        // The field starts null and is filled lazily by initVersionedMap.
        writer.println("    private Map<Class, Class> versionedMap = null;");
    }

    public void pluginTypeRegistryAttributeInit(PrintWriter writer) {
        // The init call is printed into the registry's initialisation code.
        writer.println("        initVersionedMap();");
    }

    /**
     * The emitted method builds the reverse of baseMap, which maps a subclass to its base, leaving
     * out classes that implement Version. If two non-Version subclasses map from the same base,
     * the one iterated last wins.
     */
    public void pluginTypeRegistryAttributeInitMethod(PrintWriter writer, MetadataContainer metadata) {

        writer.println("    protected void initVersionedMap() {");
        writer.println("        versionedMap = new java.util.HashMap<Class, Class>();");
        // baseMap is initialised first if needed, so the method works in any call order.
        writer.println("        if( baseMap == null ) initBaseMap();");
        writer.println("        java.util.Set entries = baseMap.entrySet();");
        writer.println("        for( Iterator it = entries.iterator(); it.hasNext(); ) {");
        writer.println("            java.util.Map.Entry entry = (java.util.Map.Entry) it.next();");
        writer.println("            Class subclass = (Class)entry.getKey();");
        writer.println(
                "            if (oracle.communications.inventory.api.Version.class.isAssignableFrom(subclass)) {");
        writer.println("                continue;");
        writer.println("            }");
        writer.println("            versionedMap.put( (Class)entry.getValue(), subclass );");
        writer.println("        }");
        writer.println("    }");
    }

    /**
     * The emitted lookup initialises the map on first use and returns null for a null or unmapped
     * type.
     */
    public void pluginTypeRegistryAttributeGetterMethod(PrintWriter writer) {
        writer.println("    public Class versionedClassFor( Class type ) {");
        writer.println("        if( versionedMap == null ) initVersionedMap();");
        writer.println("        if( type == null ) return null;");
        writer.println("        Class c = (Class) versionedMap.get( type );");
        writer.println("        return c;");
        writer.println("    }");
        writer.println();
    }

    /**
     * Emits the interface declaration, with javadoc, for the lookup method generated above.
     */
    public void pluginTypeRegistryAttributeGetterMethodInterface(PrintWriter writer) {
        writer.println("   /**");
        writer.println("    * Get the Versioned class of the base class.");
        writer.println("    * @param type the type of inventory entity base class");
        writer.println("    * @return the Versioned class");
        writer.println("    */");
        writer.println("   public Class versionedClassFor( Class type );");
        writer.println();
    }


    /**
     * For BusinessInteractionItem, the emitted post-refresh code rebuilds the weak reference from
     * the stored class and id, only when the id is positive.
     */
    public void pluginPostRefresh(PrintWriter printWriter, EntityDef entityDef) {

        String javaInterface = entityDef.getJavaInterface();
        JavaClassName nameHelper = new JavaClassName(javaInterface);
        String interfaceName = nameHelper.getClassName();

        if ("BusinessInteractionItem".equals(interfaceName)) {
            printWriter.println("        if ( this.toEntityClass != null && this.toEntityRef > 0 ) { ");
            printWriter.println("            this.toEntity = new oracle.communications.platform.persistence.impl.WeakReferenceDAO();");
            printWriter.println("            this.toEntity.setKlass( this.toEntityClass );");
            printWriter.println("            this.toEntity.setRef( this.toEntityRef );");
            printWriter.println("        }");
        }
    }

    public void pluginPreDelete(PrintWriter printWriter, EntityDef entityDef) {
        
        // Tests the schema element, not the parsed flag, so it also matches entities that were
        // never parsed.
        if (isBusinessInteractionEnabled(entityDef)) {
            printWriter.println("       /* In BI, when a entity is deleted using the DeleteObjectQuery the preRemove method is not called and the relationships are not set to null. ");
            printWriter.println("          Because of not setting relationship to null the other side of the relationship is becoming stale still holding relationship to the deleted entity. ");
            printWriter.println("          Invoked the clearRelationships method to set the relationships to null in the preDelete eclipse link life cycle method. */");
            printWriter.println("        //14727170 Commented out for now.");
            printWriter.println("        //clearRelationships(false);");
          
        }
    }

    public void pluginPostMerge(PrintWriter printWriter, EntityDef entityDef) {
        
        // View-initialisation logic is generated only for business interaction enabled entities
        // that have at least one relationship.
        if (isBusinessInteractionEnabled(entityDef) && entityDef.getRelationships().size() > 0) {
            // this method is generated only for business interaction enabled entities and those that contain relationships.
            EntityGeneratorUtils.generateViewInitializedLogicForPostMerge(entityDef, getMetadata(), printWriter);
        }

        // Subclasses of version enabled entities update their relationships after merge,
        // unless the shared cache merge policy is InstantiationCopyPolicy.
        if (isEntitySubClassedFromVersionEnabled(entityDef)) {
            // A null merge policy counts as any policy other than InstantiationCopyPolicy, so
            // updateRelationships is emitted.
            if ((Configuration.mergeIntoSharedCachePolicy == null) || (!"InstantiationCopyPolicy".equals(Configuration.mergeIntoSharedCachePolicy))) {
                printWriter.println("        updateRelationships();");
            }
        }
            
    }

    /**
     * Every list relationship gets InvArrayList, whatever entity or relationship is passed.
     */
    public String pluginListImplementation(EntityDef entityDef, RelationshipDef relDef) {
        return "oracle.communications.inventory.api.entity.common.InvArrayList";
    }

    /**
     * Every set relationship gets InvHashSet, whatever entity or relationship is passed.
     */
    public String pluginSetImplementation(EntityDef entityDef, RelationshipDef relDef) {
        return "oracle.communications.inventory.api.entity.common.InvHashSet";
    }

}
