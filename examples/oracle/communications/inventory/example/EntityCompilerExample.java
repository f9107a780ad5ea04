/*
 * Reads a metadata XML file into enum and entity definitions, hands each entity's capability
 * elements to a fixed list of capability listeners, and writes Java source for each declared
 * entity plus a type registry and a persistence helper under an output folder. compile runs seven
 * steps in a set order: enums then entities are registered, capabilities are parsed with base
 * types first, package-level elements are parsed, superclasses and relationship ends are resolved,
 * listeners post-process, interfaces and classes are written, then the two shared files. The
 * MetadataContainer comes from the first listener. Both it and the static
 * CapabilityManager.LISTENERS are cleared at the start of each compile. Every generated file is
 * opened through open.
 */
package oracle.communications.inventory.example;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.communications.inventory.tools.persistence.BiCapabilityListener;
import oracle.communications.inventory.tools.persistence.ConfigurableCapabilityListener;
import oracle.communications.inventory.tools.persistence.ExternalEnabledCapabilityListener;
import oracle.communications.inventory.tools.persistence.FileAttachmentEnabledCapabilityListener;
import oracle.communications.inventory.tools.persistence.FinderCapabilityListener;
import oracle.communications.inventory.tools.persistence.LCMCapabilityListener;
import oracle.communications.inventory.tools.persistence.NetworkTargetEnabledCapabilityListener;
import oracle.communications.inventory.tools.persistence.ReferenceEnabledCapabilityListener;
import oracle.communications.inventory.tools.persistence.RoleEnabledCapabilityListener;
import oracle.communications.inventory.tools.persistence.RoleRelationshipCapabilityListener;
import oracle.communications.inventory.tools.persistence.RowLockEnabledCapabilityListener;
import oracle.communications.inventory.tools.persistence.UimCapabilityListener;
import oracle.communications.tools.entityc.AttributeDef;
import oracle.communications.tools.entityc.CapabilityBaseListener;
import oracle.communications.tools.entityc.CapabilityManager;
import oracle.communications.tools.entityc.CharacteristicCapabilityListener;
import oracle.communications.tools.entityc.Configuration;
import oracle.communications.tools.entityc.EntityDef;
import oracle.communications.tools.entityc.EntityGenerator;
import oracle.communications.tools.entityc.EnumDef;
import oracle.communications.tools.entityc.JavaClassName;
import oracle.communications.tools.entityc.MetadataContainer;
import oracle.communications.tools.entityc.MethodDef;
import oracle.communications.tools.entityc.RelationshipDef;
import oracle.communications.tools.entityc.SemanticError;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Does the entity compiler's part for the capability plug-ins of tools/persistence:
 * reads a metadata XML file, calls the plug-ins in the compiler's order and writes
 * what they generate under an output folder.
 *
 * Usage: EntityCompilerExample metadata.xml outputDir
 */
public class EntityCompilerExample {

    public static void main(String[] args) throws Exception {
        // Exit code 2 means a wrong argument count and 1 means a SemanticError; any other
        // exception leaves main uncaught.
        if (args.length != 2) {
            System.err.println("usage: EntityCompilerExample metadata.xml outputDir");
            System.exit(2);
        }
        try {
            compile(new File(args[0]), args[1]);
        } catch (SemanticError e) {
            System.err.println("SemanticError: " + e.getMessage());
            System.exit(1);
        }
    }

    /** The plug-ins, in the order the compiler calls them. */
    static List<CapabilityBaseListener> listeners() {
        // Each call builds new listener instances. The list order decides which listener claims a
        // package-level element first in step 3, and the order in which listeners write into every
        // generated method and file.
        List<CapabilityBaseListener> list = new ArrayList<>();
        list.add(new BiCapabilityListener());
        list.add(new LCMCapabilityListener());
        list.add(new ConfigurableCapabilityListener());
        list.add(new ReferenceEnabledCapabilityListener());
        list.add(new RoleEnabledCapabilityListener());
        list.add(new RoleRelationshipCapabilityListener());
        list.add(new RowLockEnabledCapabilityListener());
        list.add(new ExternalEnabledCapabilityListener());
        list.add(new FileAttachmentEnabledCapabilityListener());
        list.add(new NetworkTargetEnabledCapabilityListener());
        list.add(new FinderCapabilityListener());
        list.add(new CharacteristicCapabilityListener());
        list.add(new UimCapabilityListener());
        return list;
    }

    public static MetadataContainer compile(File metadataFile, String outputDir) throws Exception {
        List<CapabilityBaseListener> listeners = listeners();
        // LISTENERS is static, so it is emptied before adding, leaving it holding exactly this
        // run's listeners.
        CapabilityManager.LISTENERS.clear();
        CapabilityManager.LISTENERS.addAll(listeners);
        // The container is not created here but obtained from the first listener, so it is cleared
        // before anything is registered into it.
        MetadataContainer metadata = listeners.get(0).getMetadata();
        metadata.clear();
        // Built from the output folder only; it is used just by postProcessMetadata in step 5.
        Configuration config = new Configuration(outputDir);

        // 1. register enums and entities, remembering each entity's capability elements
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(metadataFile).getDocumentElement();
        // Top-level elements that are neither enum nor entity wait here for step 3; entities are
        // held back so that every enum is known first.
        List<Element> others = new ArrayList<>();
        List<Element> entities = new ArrayList<>();
        for (Element e : children(root)) {
            if ("enum".equals(e.getNodeName())) {
                EnumDef enumDef = new EnumDef();
                enumDef.setName(e.getAttribute("name"));
                enumDef.setSchemaType(e.getAttribute("schemaType"));
                enumDef.setEnumType(e.getAttribute("javaType"));
                // Every child element of an enum counts as a value, whatever its name, with
                // surrounding whitespace trimmed.
                for (Element value : children(e)) enumDef.getValues().add(value.getTextContent().trim());
                // Keyed by schemaType, which is the key readEntity later looks up through an
                // attribute's enumType; a repeated schemaType replaces the earlier enum.
                metadata.getEnums().put(enumDef.getSchemaType(), enumDef);
            } else if ("entity".equals(e.getNodeName())) {
                entities.add(e);
            } else {
                others.add(e);
            }
        }
        // entities after all enums, so an attribute finds an enum declared below its entity
        for (Element e : entities) readEntity(e, metadata);

        // 2. every listener parses every capability element of every entity, base types first
        List<EntityDef> ordered = new ArrayList<>(metadata.getEntities().values());
        // Ascending depth puts base types before their subtypes. For example, with C based on B
        // and B based on A, the depths are 0 for A, 1 for B and 2 for C, so the order is A, B, C.
        // List.sort is stable, so entities of equal depth keep the container's iteration order.
        ordered.sort((a, b) -> depth(a, metadata) - depth(b, metadata));
        for (EntityDef entity : ordered) {
            // Unlike step 3, every listener sees each capability element; none stops the others.
            for (Element capability : metadata.getElelementCapabilities(entity.getSchemaType())) {
                for (CapabilityBaseListener listener : listeners) listener.parseCapability(entity, capability);
            }
        }

        // 3. package-level elements, until a listener takes it
        for (Element e : others) {
            for (CapabilityBaseListener listener : listeners) {
                // The first listener returning true takes the element; if none does, the element
                // is left unused.
                if (listener.parseCapability(e)) break;
            }
        }

        // 4. resolve superclasses and the other ends of relationships
        for (EntityDef entity : metadata.getEntities().values()) {
            // Resolution waits until all parsing is done, so a base or target entity declared
            // later in the file is still found.
            if (entity.getBaseType() != null) entity.setSuperclass(metadata.getEntity(entity.getBaseType()));
            for (RelationshipDef rel : entity.getRelationships()) rel.setOtherEntity(metadata.getEntity(rel.getSchemaType()));
        }

        // 5. post-processing: the plug-ins write their own files
        for (CapabilityBaseListener listener : listeners) listener.postProcessMetadata(metadata, config);

        // 6. an interface and a class for each entity (a plug-in has written the class of a template)
        EntityGenerator gen = new EntityGenerator();
        // Iterates a copy of the entity values, so entities added to the container while files are
        // written do not disturb the loop.
        for (EntityDef entity : new ArrayList<>(metadata.getEntities().values())) {
            // readEntity marks every entity it reads as declared; entities not marked get no files
            // here.
            if (!entity.isDeclared()) continue;
            writeInterface(gen, entity, listeners, outputDir);
            // A template gets only its interface here.
            if (!entity.isTemplate()) writeClass(gen, entity, listeners, outputDir);
        }

        // 7. the type registry and the persistence helper
        writeTypeRegistry(metadata, listeners, outputDir);
        // Both shared files come last, after every entity file is written.
        writeHelper(metadata, listeners, outputDir);
        return metadata;
    }

    static void readEntity(Element e, MetadataContainer metadata) {
        EntityDef entity = new EntityDef();
        entity.setName(e.getAttribute("name"));
        entity.setSchemaType(e.getAttribute("schemaType"));
        entity.setJavaInterface(e.getAttribute("javaInterface"));
        // DOM getAttribute gives an empty string for an absent attribute, so blankToNull turns
        // both absent and empty into null.
        entity.setTableName(blankToNull(e.getAttribute("table")));
        entity.setBaseType(blankToNull(e.getAttribute("baseType")));
        entity.setMetadata(metadata);
        entity.setDeclared(true);
        // Registered before its children are read; a later entity with the same schemaType
        // replaces this one in the map.
        metadata.getEntities().put(entity.getSchemaType(), entity);
        for (Element child : children(e)) {
            if ("attribute".equals(child.getNodeName())) {
                AttributeDef attr = new AttributeDef();
                attr.setName(child.getAttribute("name"));
                attr.setJavaType(child.getAttribute("javaType"));
                attr.setDefaultValue(blankToNull(child.getAttribute("default")));
                // Parsed only when present; a non-numeric value throws NumberFormatException out
                // of compile.
                if (!child.getAttribute("maxLength").isEmpty()) attr.setMaxLength(Long.parseLong(child.getAttribute("maxLength")));
                String enumType = child.getAttribute("enumType");
                if (!enumType.isEmpty()) {
                    attr.setEnumAttr(true);
                    attr.setEnumType(enumType);
                    // The enum is found by its schemaType, and its javaType replaces the
                    // attribute's own javaType. This relies on every enum having been registered
                    // in step 1.
                    attr.setJavaType(metadata.getEnumDef(enumType).getEnumType());
                }
                entity.getAttributes().add(attr);
            } else if ("relationship".equals(child.getNodeName())) {
                RelationshipDef rel = new RelationshipDef();
                rel.setName(child.getAttribute("name"));
                rel.setSchemaType(child.getAttribute("schemaType"));
                rel.setAttribute(blankToNull(child.getAttribute("attribute")));
                rel.setCollectionType(blankToNull(child.getAttribute("collectionType")));
                rel.setJoinTable(blankToNull(child.getAttribute("joinTable")));
                // Only the exact text "true" sets the flag; any other value, such as "TRUE",
                // leaves it false.
                rel.setInverse("true".equals(child.getAttribute("inverse")));
                rel.setDependent("true".equals(child.getAttribute("dependent")));
                entity.getRelationships().add(rel);
            } else if ("capabilities".equals(child.getNodeName())) {
                // The raw child elements of capabilities are kept under the entity's schemaType
                // until step 2 parses them.
                metadata.getElelementCapabilities(entity.getSchemaType()).addAll(children(child));
            }
        }
    }

    static void writeInterface(EntityGenerator gen, EntityDef entity, List<CapabilityBaseListener> listeners, String outputDir) throws IOException {
        String intf = entity.getJavaInterface();
        // javaInterface must be fully qualified. For example, a.b.Foo splits into package a.b and
        // name Foo. With no dot, dot is -1 and substring(0, -1) throws.
        int dot = intf.lastIndexOf('.');
        try (PrintWriter w = open(outputDir, intf.substring(0, dot), intf.substring(dot + 1))) {
            w.println("package " + intf.substring(0, dot) + ";");
            w.println();
            for (String imp : entity.getImports()) w.println("import " + imp + ";");
            w.print("public interface " + intf.substring(dot + 1));
            // A copy, so adding the superclass interface and removing Cloneable do not change the
            // entity's own list.
            Collection<String> supers = new ArrayList<>(entity.getSuperinterfaces());
            if (entity.getSuperclass() != null) supers.add(entity.getSuperclass().getJavaInterface());
            supers.remove("Cloneable");
            if (!supers.isEmpty()) w.print(" extends " + String.join(", ", supers));
            w.println(" {");
            for (AttributeDef attr : entity.getAttributes()) {
                // Transient attributes get accessors only when
                // shouldHaveAccessorForTransientVariable allows it, the same test writeClass uses,
                // so the interface and the class declare the same accessors.
                if (attr.isTransient() && !attr.shouldHaveAccessorForTransientVariable()) continue;
                w.println("    " + attr.getJavaType() + " " + EntityGenerator.getterName(attr.getName()) + "();");
                w.println("    void " + EntityGenerator.setterName(attr.getName()) + "(" + attr.getJavaType() + " value);");
            }
            for (RelationshipDef rel : entity.getRelationships()) {
                w.println("    " + relType(rel) + " " + EntityGenerator.getterName(rel.getName()) + "();");
                w.println("    void " + EntityGenerator.setterName(rel.getName()) + "(" + relType(rel) + " value);");
            }
            for (MethodDef method : entity.getMethods()) {
                // Methods marked skipInterface appear only in the class.
                if (!method.isSkipInterface()) w.println("    " + method.getSignature() + ";");
            }
            for (Map.Entry<String, Object> cap : entity.getCapabilities().entrySet()) {
                // Every capability entry is offered to every listener, and each listener may write
                // methods for it.
                for (CapabilityBaseListener l : listeners) l.pluginMethodsForInterface(gen, w, entity, cap.getKey(), cap.getValue());
            }
            w.println("}");
        }
    }

    static void writeClass(EntityGenerator gen, EntityDef entity, List<CapabilityBaseListener> listeners, String outputDir) throws IOException {
        // The customized name wins over the name. For example, an entity named Pipe with no
        // customized name gives PipeDAO.
        String className = (entity.getCustomizedName() != null ? entity.getCustomizedName() : entity.getName()) + "DAO";
        try (PrintWriter w = open(outputDir, entity.getImplPackage(), className)) {
            w.println("package " + entity.getImplPackage() + ";");
            w.println();
            for (String imp : entity.getImports()) w.println("import " + imp + ";");
            w.print("public " + (entity.isAbstract() ? "abstract " : "") + "class " + className);
            EntityDef sup = entity.getSuperclass();
            // a declared superclass's class is the master a plug-in wrote under its name or the one written here;
            // an undeclared one's class is outside, named from its interface
            if (sup != null) w.print(" extends " + (!sup.isDeclared() ? new JavaClassName(sup.getJavaInterface()).getClassName()
                    : sup.getCapability(BiCapabilityListener.CAPABILITY_BI_ENABLED) != null || sup.getCustomizedName() == null ? sup.getName() : sup.getCustomizedName()) + "DAO");
            // The class implements the entity's interface by its fully qualified name, so no
            // import is needed for it.
            w.println(" implements " + entity.getJavaInterface() + " {");
            for (AttributeDef attr : entity.getAttributes()) {
                // The default value is pasted in as the initializer text, so it must be a valid
                // Java expression of the attribute's type.
                w.println("    protected " + attr.getJavaType() + " " + attr.getName()
                        + (attr.getDefaultValue() == null ? "" : " = " + attr.getDefaultValue()) + ";");
            }
            for (RelationshipDef rel : entity.getRelationships()) {
                String impl = null;
                for (CapabilityBaseListener l : listeners) {
                    if (impl == null && rel.getCollectionType() != null) {
                        // Only the first listener to return non-null decides; a type name ending
                        // in Set asks for a set implementation, and any other for a list.
                        impl = rel.getCollectionType().endsWith("Set") ? l.pluginSetImplementation(entity, rel) : l.pluginListImplementation(entity, rel);
                    }
                }
                // Without a collection type there is no initializer. Without a listener's
                // implementation, the collection type itself is instantiated. For example,
                // java.util.HashSet with no listener gives = new java.util.HashSet().
                String init = rel.getCollectionType() == null ? "" : " = new " + (impl != null ? impl : rel.getCollectionType()) + "()";
                w.println("    protected " + relType(rel) + " " + rel.getName() + init + ";");
            }
            for (Map.Entry<String, Object> cap : entity.getCapabilities().entrySet()) {
                // Listener fields are written after the entity's own fields and before any
                // accessor.
                for (CapabilityBaseListener l : listeners) l.pluginAttributes(gen, w, entity, cap.getKey(), cap.getValue());
            }
            w.println();
            for (AttributeDef attr : entity.getAttributes()) {
                if (attr.isTransient() && !attr.shouldHaveAccessorForTransientVariable()) continue;
                CapabilityBaseListener owner = attr.getCapabilityListener();
                // A listener that owns the attribute may write the getter itself. When there is no
                // owner, or it returns false, a plain field getter is written. The setter is
                // always plain.
                if (owner == null || !owner.overwriteGetter(gen, w, entity, attr, attr.getCapability())) {
                    w.println("    public " + attr.getJavaType() + " " + EntityGenerator.getterName(attr.getName()) + "() { return " + attr.getName() + "; }");
                }
                w.println("    public void " + EntityGenerator.setterName(attr.getName()) + "(" + attr.getJavaType() + " value) { this." + attr.getName() + " = value; }");
            }
            for (RelationshipDef rel : entity.getRelationships()) {
                w.println("    public " + relType(rel) + " " + EntityGenerator.getterName(rel.getName()) + "() { return " + rel.getName() + "; }");
                w.println("    public void " + EntityGenerator.setterName(rel.getName()) + "(" + relType(rel) + " value) { this." + rel.getName() + " = value; }");
            }
            for (MethodDef method : entity.getMethods()) {
                w.println("    public " + method.getSignature() + " {");
                // The method body is written as a single line, exactly as stored.
                w.println("        " + method.getBody());
                w.println("    }");
            }
            List<String> fields = new ArrayList<>();
            for (Map.Entry<String, Object> cap : entity.getCapabilities().entrySet()) {
                for (CapabilityBaseListener l : listeners) {
                    l.pluginMethods(gen, w, entity, cap.getKey(), cap.getValue());
                    // Both pluginMethods and pluginFieldMap are called for each listener in one
                    // pass, so listener field names come before the entity's attributes.
                    for (AttributeDef attr : l.pluginFieldMap(entity, cap.getKey(), cap.getValue())) fields.add(attr.getName());
                }
            }
            for (AttributeDef attr : entity.getAttributes()) fields.add(attr.getName());
            // Transient attributes are included too. For example, fields a and b give {"a", "b"},
            // and no fields give {}.
            w.println("    public static final String[] FIELD_NAMES = {" + (fields.isEmpty() ? "" : "\"" + String.join("\", \"", fields) + "\"") + "};");
            // Each hook method is written even when no listener adds a line, leaving an empty
            // body.
            hook(w, listeners, "prePersist()", l -> l.pluginPrePersist(w, entity));
            hook(w, listeners, "aboutToInsert(org.eclipse.persistence.descriptors.DescriptorEvent event)", l -> l.pluginAboutToInsert(w, entity));
            hook(w, listeners, "preUpdate()", l -> l.pluginPreUpdate(w, entity));
            hook(w, listeners, "preRemove()", l -> l.pluginDefaultPreRemove(w, entity));
            hook(w, listeners, "preDelete()", l -> l.pluginPreDelete(w, entity));
            hook(w, listeners, "postMerge(org.eclipse.persistence.descriptors.DescriptorEvent event)", l -> l.pluginPostMerge(w, entity));
            hook(w, listeners, "postRefresh(org.eclipse.persistence.descriptors.DescriptorEvent event)", l -> l.pluginPostRefresh(w, entity));
            w.println("}");
        }
    }

    /** A life-cycle method of the class, with what every listener writes into it. */
    static void hook(PrintWriter w, List<CapabilityBaseListener> listeners, String signature, Consumer<CapabilityBaseListener> call) {
        w.println("    public void " + signature + " {");
        // Listeners write in list order, one after another, inside the one method body.
        listeners.forEach(call);
        w.println("    }");
    }

    /**
     * Each listener callback runs in its own pass over all listeners, so all imports come before
     * the class, all fields before the constructor, and all init methods before the getters.
     */
    static void writeTypeRegistry(MetadataContainer metadata, List<CapabilityBaseListener> listeners, String outputDir) throws IOException {
        String pkg = "oracle.communications.platform.entity.impl";
        try (PrintWriter w = open(outputDir, pkg, "TypeRegistryImpl")) {
            w.println("package " + pkg + ";");
            w.println();
            w.println("import java.util.*;");
            for (CapabilityBaseListener l : listeners) l.pluginTypeRegistryImport(w);
            w.println();
            w.println("public class TypeRegistryImpl implements TypeRegistryInterface {");
            for (CapabilityBaseListener l : listeners) l.pluginTypeRegistryAttribute(w);
            w.println();
            w.println("    public TypeRegistryImpl() {");
            for (CapabilityBaseListener l : listeners) l.pluginTypeRegistryAttributeInit(w);
            w.println("    }");
            w.println();
            for (CapabilityBaseListener l : listeners) l.pluginTypeRegistryAttributeInitMethod(w, metadata);
            for (CapabilityBaseListener l : listeners) l.pluginTypeRegistryAttributeGetterMethod(w);
            w.println("}");
        }
        // The interface file holds only the getter declarations that listeners write; the class
        // above implements it.
        try (PrintWriter w = open(outputDir, pkg, "TypeRegistryInterface")) {
            w.println("package " + pkg + ";");
            w.println();
            w.println("public interface TypeRegistryInterface {");
            for (CapabilityBaseListener l : listeners) l.pluginTypeRegistryAttributeGetterMethodInterface(w);
            w.println("}");
        }
    }

    static void writeHelper(MetadataContainer metadata, List<CapabilityBaseListener> listeners, String outputDir) throws IOException {
        String pkg = "oracle.communications.platform.entity.impl";
        try (PrintWriter w = open(outputDir, pkg, "PersistenceHelperImpl")) {
            w.println("package " + pkg + ";");
            w.println();
            w.println("public class PersistenceHelperImpl {");
            for (CapabilityBaseListener l : listeners) {
                String finder = l.pluginFinderImplementation();
                // A listener returning null contributes no finder line; each non-null answer
                // writes one.
                if (finder != null) w.println("    public static final String FINDER_CLASS = \"" + finder + "\";");
            }
            List<String> classes = new ArrayList<>();
            // All entities in the container are visited here, declared or not, unlike step 6.
            for (EntityDef entity : metadata.getEntities().values()) {
                for (Map.Entry<String, Object> cap : entity.getCapabilities().entrySet()) {
                    for (CapabilityBaseListener l : listeners) {
                        Collection<String> more = l.pluginPersistenceUnitClasses(entity, cap.getKey(), cap.getValue());
                        if (more != null) classes.addAll(more);
                    }
                }
            }
            w.println("    public static final String[] PERSISTENCE_UNIT_CLASSES = {");
            // Every entry ends with a comma, including the last, which a Java array initializer
            // allows.
            for (String c : classes) w.println("        \"" + c + "\",");
            w.println("    };");
            // Maker code from listeners follows the class-name array.
            for (CapabilityBaseListener l : listeners) l.pluginMakers(w);
            w.println("}");
        }
    }

    static String relType(RelationshipDef rel) {
        // An unresolved other end falls back to Object. For example, other entity a.B with
        // collection type java.util.HashSet gives java.util.Set<a.B>, and with none it gives a.B.
        String type = rel.getOtherEntity() != null ? rel.getOtherEntity().getJavaInterface() : "Object";
        if (rel.getCollectionType() == null) return type;
        return (rel.getCollectionType().endsWith("Set") ? "java.util.Set<" : "java.util.List<") + type + ">";
    }

    static PrintWriter open(String outputDir, String pkg, String className) throws IOException {
        // For example, outputDir out, package a.b and class Foo give out/src/a/b/Foo.java.
        File dir = new File(outputDir, "src" + File.separator + pkg.replace('.', File.separatorChar));
        dir.mkdirs();
        File out = new File(dir, className + ".java");
        System.out.println("writing " + out.getPath());
        // A PrintWriter on a File replaces any existing file of that name with the new content.
        return new PrintWriter(out, "UTF-8");
    }

    static int depth(EntityDef entity, MetadataContainer metadata) {
        int depth = 0;
        // Counts hops while each base type resolves in the container, so C to B to A gives 2, and
        // an unknown base type stops the count. Base types are assumed not to form a cycle; with
        // one, this loop would not end.
        for (EntityDef e = entity; e.getBaseType() != null && metadata.getEntity(e.getBaseType()) != null; e = metadata.getEntity(e.getBaseType())) depth++;
        return depth;
    }

    static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Only direct element children are kept, in document order; text, comment and other
            // non-element nodes are skipped.
            if (n instanceof Element) list.add((Element) n);
        }
        return list;
    }

    static String blankToNull(String value) {
        // Null and the empty string both become null; any other string, even whitespace, is
        // returned as it is.
        return value == null || value.isEmpty() ? null : value;
    }
}
