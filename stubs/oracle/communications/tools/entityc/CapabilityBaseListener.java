// Stand-in for the entity compiler (entityc): the base of the capability plug-ins it loads.
// Every call-back does nothing until a plug-in overrides it.
package oracle.communications.tools.entityc;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.w3c.dom.Element;

public class CapabilityBaseListener {
    private static final MetadataContainer METADATA = new MetadataContainer();

    /** The one container of the compiler run, shared by every listener. */
    public MetadataContainer getMetadata() {
        return METADATA;
    }

    public boolean isTrue(String value) {
        return "true".equals(value) || "1".equals(value);
    }

    public void parseCapability(EntityDef entity, Element element) throws SemanticError { }

    /** A package-level element; true when this listener took it. */
    public boolean parseCapability(Element element) throws SemanticError { return false; }

    public void postProcessMetadata(MetadataContainer metadata, Configuration config) throws SemanticError { }

    public void pluginMethodsForInterface(EntityGenerator gen, PrintWriter writer, EntityDef entity, String capabilityName, Object data) { }

    public void pluginAttributes(EntityGenerator gen, PrintWriter writer, EntityDef entity, String capabilityName, Object data) { }

    public void pluginMethods(EntityGenerator gen, PrintWriter writer, EntityDef entity, String capabilityName, Object data) { }

    public boolean overwriteGetter(EntityGenerator gen, PrintWriter writer, EntityDef entity, AttributeDef attribute, String capability) { return false; }

    public String pluginListImplementation(EntityDef entity, RelationshipDef rel) { return null; }

    public String pluginSetImplementation(EntityDef entity, RelationshipDef rel) { return null; }

    public Set<AttributeDef> pluginFieldMap(EntityDef entity, String capabilityName, Object data) { return Collections.emptySet(); }

    public Collection<String> pluginPersistenceUnitClasses(EntityDef entity, String capabilityName, Object data) { return Collections.emptyList(); }

    public void pluginPrePersist(PrintWriter writer, EntityDef entity) { }

    public void pluginAboutToInsert(PrintWriter writer, EntityDef entity) { }

    public void pluginPreUpdate(PrintWriter writer, EntityDef entity) { }

    public void pluginDefaultPreRemove(PrintWriter writer, EntityDef entity) { }

    public void pluginPreDelete(PrintWriter writer, EntityDef entity) { }

    public void pluginPostMerge(PrintWriter writer, EntityDef entity) { }

    public void pluginPostRefresh(PrintWriter writer, EntityDef entity) { }

    public void pluginTypeRegistryImport(PrintWriter writer) { }

    public void pluginTypeRegistryAttribute(PrintWriter writer) { }

    public void pluginTypeRegistryAttributeInit(PrintWriter writer) { }

    public void pluginTypeRegistryAttributeInitMethod(PrintWriter writer, MetadataContainer metadata) { }

    public void pluginTypeRegistryAttributeGetterMethod(PrintWriter writer) { }

    public void pluginTypeRegistryAttributeGetterMethodInterface(PrintWriter writer) { }

    public void pluginMakers(PrintWriter writer) { }

    public String pluginFinderImplementation() { return null; }
}
