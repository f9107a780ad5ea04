/*
 * Static helpers that print Java source text for generated entity classes to a PrintWriter, each
 * emitting either a whole method or a fragment meant to sit inside a method that the entity
 * generator writes around it. Each helper walks the RelationshipDef entries of an EntityDef and
 * filters them by cardinality, join table, inverse side and flags before printing setter calls or
 * collection resets. The fragments use names the surrounding generated code must declare, such as
 * event, versioned, versionObject, masterVersion and dirtyMap2, so they have to be printed at
 * those points. Collection class names in emitted casts come from pluginListImplementation and
 * pluginSetImplementation.
 */
package oracle.communications.inventory.tools.persistence;

import java.io.PrintWriter;
import java.util.Collection;

import oracle.communications.tools.entityc.Configuration;
import oracle.communications.tools.entityc.EntityDef;
import oracle.communications.tools.entityc.EntityGenerator;
import oracle.communications.tools.entityc.MetadataContainer;
import oracle.communications.tools.entityc.RelationshipDef;
import oracle.communications.tools.entityc.SemanticError;

/**
 *
 * Inventory custom Entity Generation utils.
 */
public class EntityGeneratorUtils {

    /**
     * This method clears relationships by setting the relationships to null.  This is invoked when an entity is deleted.  In BI, 
     * when an entity is deleted using the DeleteObjectQuery the preRemove method is not called and the relationships are not set 
     * to null.  Because of this other side of the relationship is becoming stale and still holding a relationship to deleted entity. 
     * @param entity
     * @param writer
     */
    public static void generateClearRelationshipsMethod(EntityDef entity, PrintWriter writer, boolean isSubClassedFromVersionEnabled) {
        // Emits two methods; the no-argument form passes true, so by default clearing walks the
        // whole generated class hierarchy.
        writer.println("    /**");
        writer.println("     * This method sets the relationships to null for the entity hiearchy.  In BI, when a entity is deleted ");
        writer.println("     * using the DeleteObjectQuery the preRemove method is not called and the relationships are not set to null. ");
        writer.println("     * Because of not setting relationship to null the other side of the relationship is becoming stale still holding relationship ");
        writer.println("     * to the deleted entity.  The method should be invoked to set the relationships to null on entity. ");
        writer.println("     */");
        writer.println("    public void clearRelationships() {");
        writer.println("        this.clearRelationships(true);");
        writer.println("    }");
        writer.println(" ");
        writer.println("    /**");
        writer.println("     * This method sets the relationships to null.  If clearRelsForSuperClass is true then sets the relationships to null in complete");
        writer.println("     * entity hiearchy or else set the relationships to null in the current entity.   In BI, when a entity is deleted ");
        writer.println("     * using the DeleteObjectQuery the preRemove method is not called and the relationships are not set to null. ");
        writer.println("     * Because of not setting relationship to null the other side of the relationship is becoming stale still holding relationship ");
        writer.println("     * to the deleted entity.  The method should be invoked to set the relationships to null on entity. ");
        writer.println("     */");
        writer.println("    public void clearRelationships(boolean clearRelsForSuperClass) {");
        // With a version-enabled superclass, the emitted super call requires that superclass to
        // declare clearRelationships(boolean), and it runs only when the flag is true.
        if (isSubClassedFromVersionEnabled) {
            writer.println("        if(clearRelsForSuperClass) {");
            writer.println("            super.clearRelationships(clearRelsForSuperClass);");
            writer.println("        }");
        } else {
            writer.println("        //There is no super.clearRelationships(clearRelsForSuperClass) to invoke");
        }

        Collection<RelationshipDef> relationships = entity.getRelationships();
        // A null or empty relationship collection still yields a complete method whose body holds
        // only the superclass call or the placeholder comment.
        if (relationships != null && relationships.size() > 0) {
            writer.println("        //resetting the references to null");
            for (RelationshipDef rel : relationships) {
                // In effect this skips collection relationships that have no join table, and any
                // relationship with no other entity, so only single-valued relationships and
                // join-table collections reach the reset-for-delete check. Example: a collection
                // with a join table and isResetForDelete true prints one setter call with a null
                // argument.
                if (rel.getCollectionType() != null && (rel.getCollectionType() == null || rel.getJoinTable() == null) ||
                    rel.getOtherEntity() == null) continue;
                if (!rel.isResetForDelete()) continue;
                writer.println("        this." + EntityGenerator.setterName(rel.getName()) + "( null );");
            }
        }
        writer.println("    }");
        writer.println(" ");
    }

    /**
     * Generate updateRelationship method to set view un initialized flag.
     *
     * @param writer
     * @param def
     * @param metadata
     */
    public static void generateUpdateRelationshipsMethod(EntityDef def, MetadataContainer metadata, PrintWriter writer) {
        // A null policy counts as not InstantiationCopyPolicy, so the method is emitted; under
        // InstantiationCopyPolicy this call prints nothing at all.
        if (Configuration.mergeIntoSharedCachePolicy == null || !"InstantiationCopyPolicy".equals(Configuration.mergeIntoSharedCachePolicy)) {
            writer.println("    protected void updateRelationships() {");
            // Unlike the clear-relationships helper, getRelationships() is used here without a
            // null check, so it must return a non-null collection.
            if (def.getRelationships().size() > 0) {
                // In the emitted body, non-persistent entities return at once. A deleted entity is
                // swapped for its non-managed copy before any getter is read, because the managed
                // deleted instance yields null related entities. If no copy is found the method
                // returns.
                writer.println("        if (!this.isPersistent()) return;");
                writer.println("        " + def.getJavaInterface() + " selfEntity = this;");
                writer.println("        boolean entityIsDeleted = false;");
                writer.println("        if (selfEntity.isDeleted()) {");
                writer.println("            // If selfEntity is deleted, the related entities will be null.");
                writer.println("            // Need to use the non-managed version of selfEntity to get the related entities.");
                writer.println("            entityIsDeleted = true;");
                writer.println("            selfEntity = this.findNonManagedEntity(this);");
                writer.println("        }");
                writer.println("        if (selfEntity == null) return;");
                String mainType = def.getJavaInterface();
                for (RelationshipDef rel : def.getRelationships()) {
                    // Only single-valued, non-inverse relationships that own the inverse and name
                    // a non-blank attribute qualify; that attribute is read as a collection getter
                    // on the related entity, whose view is then marked uninitialized.
                    if (rel.getAttribute() != null && !rel.getAttribute().trim().equals("") && !rel.isCardinalityMany() &&
                        !rel.isInverse() && rel.isInverseOwner()) {
                        String getter = EntityGenerator.getterName(rel.getAttribute());
                        String relGetter = EntityGenerator.getterName(rel.getName());
                        // Assumes metadata holds an entity for the relationship's schema type; its
                        // Java interface becomes the declared type of relEntity.
                        String reftype = metadata.getEntity(rel.getSchemaType()).getJavaInterface();
                        writer.println("        ");
                        writer.println("        {");
                        writer.println("            " + reftype + " relEntity = selfEntity." + relGetter + "();");
                        writer.println("            if (entityIsDeleted) {");
                        writer.println("                // do nothing - relEntity is already a non-managed entity");
                        writer.println("                // obtained from the non-managed selfEntity.");
                        writer.println("            }");
                        writer.println(
                                "            else if (relEntity != null && relEntity.isPersistent() && !relEntity.isNew()) {");
                        writer.println("                // relEntity is a managed entity from the managed selfEntity.");
                        writer.println("                // Need to get the non-managed relEntity.");
                        writer.println("                relEntity = this.findNonManagedEntity(relEntity);");
                        writer.println("            }");

                        // collection interface for 'inverse' collections is not set, so initialize to default collection interface type
                        String colInterface = pluginListImplementation(def, rel);
                        // The list class is the fallback: it stays when there is no other side or
                        // the lookup throws SemanticError, and it is also chosen for any interface
                        // other than java.util.Set. Example: another side declaring java.util.Set
                        // gives InvHashSet, while java.util.List or java.util.Collection gives
                        // InvArrayList.
                        try {
                            if (rel.getOtherSide() != null) {
                                colInterface = rel.getOtherSide().getCollectionInterface();
                            }
                            if ("java.util.List".equals(colInterface)) {
                                colInterface = pluginListImplementation(def, rel);
                            } else if ("java.util.Set".equals(colInterface)) {
                                colInterface = pluginSetImplementation(def, rel);
                            } else {
                                colInterface = pluginListImplementation(def, rel);
                            }
                        } catch (SemanticError e) {
                        }
                        // The instanceof guard keeps the emitted cast from failing when the getter
                        // returns null or a collection of another class; the element type is this
                        // entity's interface.
                        writer.println("            if (relEntity != null && relEntity." + getter + "() instanceof " +
                                       colInterface + ") {");
                        writer.println("                " + colInterface + "<" + mainType + "> col =");
                        writer.println("                    (" + colInterface + "<" + mainType + ">) relEntity." +
                                       getter + "();");
                        writer.println("                if (col != null) {");
                        writer.println("                    col.setViewInitialized(false);");
                        writer.println("                }");
                        writer.println("            }");
                        writer.println("        }");
                    }
                }
            } else {
                writer.println(
                        "        // As there no relationships defined, the set view initialized logic is not generated.");
            }
            writer.println("    }");
        }
    }

    /**
     * Generate view initialized logic into postMerge().
     *
     * @param writer
     * @param metadata
     * @param def
     */
    public static void generateViewInitializedLogicForPostMerge(EntityDef def, MetadataContainer metadata, PrintWriter writer) {
        // Prints a fragment, not a method, for the body of a generated postMerge whose parameter
        // must be named event; the same InstantiationCopyPolicy test as the updateRelationships
        // helper suppresses it.
        if (Configuration.mergeIntoSharedCachePolicy == null || !"InstantiationCopyPolicy".equals(Configuration.mergeIntoSharedCachePolicy)) {
            writer.println();
            // The emitted block runs only for entities that are not persistent and whose merge
            // event carries an object change set.
            writer.println("        if (!this.isPersistent() && event.getChangeSet() != null) {");

            writer.println();
            writer.println();
            writer.println(
                    "            org.eclipse.persistence.sessions.changesets.ObjectChangeSet ocs = event.getChangeSet();");
            writer.println("            java.util.List<String> changedAttributes = ocs.getChangedAttributeNames();");

            for (RelationshipDef rel : def.getRelationships()) {
                // Picks collection relationships that either use a join table or are the inverse
                // side without owning it. Example: attribute name items yields a check of
                // changedAttributes for "items" and a read of an itemsWrapper field, so the
                // generated class must declare a field named after the attribute with Wrapper
                // appended.
                if ((rel.getCollectionType() != null && rel.getJoinTable() != null) ||
                    (rel.getCollectionType() != null && rel.isInverse() && !rel.isInverseOwner())) {
                    String attr = rel.getName();
                    String relGetter = EntityGenerator.getterName(attr);
                    String reftype = metadata.getEntity(rel.getSchemaType()).getJavaInterface();
                    String colInterface = null;
                    // Here the relationship's own collection interface decides the class:
                    // java.util.Set maps to InvHashSet, and java.util.List or anything else maps
                    // to InvArrayList.
                    try {
                        colInterface = rel.getCollectionInterface();
                        if ("java.util.List".equals(colInterface)) {
                            colInterface = pluginListImplementation(def, rel);
                        } else if ("java.util.Set".equals(colInterface)) {
                            colInterface = pluginSetImplementation(def, rel);
                        } else {
                            colInterface = pluginListImplementation(def, rel);
                        }
                    } catch (SemanticError e) {
                    }
                    writer.println("            if (changedAttributes.contains(\"" + attr + "\")) {");
                    writer.println("                " + colInterface + "<" + reftype + "> col = null;");
                    writer.println("                if (this." + attr + "Wrapper != null && this." + relGetter +
                                   "() instanceof " + colInterface + ") {");
                    writer.println("                    col = (" + colInterface + "<" + reftype + ">) this." + relGetter +
                                   "();");
                    writer.println("                    if (col != null) {");
                    writer.println("                        col.setViewInitialized(false);");
                    writer.println("                    }");
                    writer.println("                }");
                    writer.println("            }");
                }
            }

            writer.println("        }");
        }
    }

    /**
     * Generate one to one logic copyToVersioned();
     *
     * @param writer
     * @param relType
     * @param baseClass
     * @param rel
     * @param def
     */
    public static void generateOne2OneCopyForCopyToVersionedObject(PrintWriter writer, EntityDef def, RelationshipDef rel,
                                                                   String baseClass, String relType, boolean isSubClassedFromVersionEnabled) {
        // Single-ended one-to-one: the related entity is passed through connect() and cast to
        // relType before it is set on versioned; a null related entity is passed on as null.
        if (rel.isOne2One() && rel.isSingleEnded()) {
            writer.println("        if (" + EntityGenerator.getterName(rel.getName()) + "() != null) {");
            writer.println("            ((" + baseClass + ")versioned)." + EntityGenerator.setterName(rel.getName()) + "((" +
                           relType + ")" + EntityGenerator.getterName(rel.getName()) + "().connect());");
            writer.println("        } else { ");
            writer.println("            ((" + baseClass + ")versioned)." + EntityGenerator.setterName(rel.getName()) + "(" +
                           EntityGenerator.getterName(rel.getName()) + "());");
            writer.println("        } ");
        }
        // Two-ended one-to-one, skipped when this entity's name or the other entity's name ends in
        // Rel, calls the setter with Only appended. The two tests differ on isSingleEnded, so at
        // most one block prints for a relationship. Example: an entity whose other side is named
        // PortRel gets nothing here.
        if (rel.isOne2One() && !rel.isSingleEnded() && !def.getName().endsWith("Rel") &&
            (rel.getOtherEntity() == null || !rel.getOtherEntity().getName().endsWith("Rel"))) {
            writer.println("        if (" + EntityGenerator.getterName(rel.getName()) + "() != null) {");
            writer.println("            ((" + baseClass + ")versioned)." + EntityGenerator.setterName(rel.getName()) + "Only((" +
                           relType + ")" + EntityGenerator.getterName(rel.getName()) + "().connect());");
            writer.println("        } else { ");
            writer.println("            ((" + baseClass + ")versioned)." + EntityGenerator.setterName(rel.getName()) + "Only(" +
                           EntityGenerator.getterName(rel.getName()) + "());");
            writer.println("        } ");
        }
    }

    /**
     * Generate one to one logic copyToVersion();
     *
     * @param writer
     * @param baseClass
     * @param rel
     * @param def
     */
    public static void generateOne2OneCopyForCopyToVersionObject(PrintWriter writer, EntityDef def, RelationshipDef rel,
                                                                 String baseClass, boolean isNewVersionObject,
                                                                 boolean isSubClassedFromVersionEnabled) {
        // Unlike the versioned copy, the related entity is passed as is, without connect(). For an
        // existing version object the call is wrapped in a dirtyMap2 lookup keyed by the
        // relationship name, so only relationships with an entry there are copied; a new version
        // object copies them unconditionally.
        if (rel.isOne2One() && rel.isSingleEnded()) {
            if (!isNewVersionObject) {
                writer.println("            if (dirtyMap2.get(\"" + rel.getName() + "\") != null) { ");
            }
            // With a version-enabled superclass, the cast targets the entity's own class name
            // rather than baseClass.
            if (isSubClassedFromVersionEnabled) {
                writer.println("            ((" + def.getName() + ")versionObject)." + EntityGenerator.setterName(rel.getName()) +
                               "(" + EntityGenerator.getterName(rel.getName()) + "());");
            } else {
                writer.println("            ((" + baseClass + ")versionObject)." + EntityGenerator.setterName(rel.getName()) + "(" +
                               EntityGenerator.getterName(rel.getName()) + "());");
            }
            if (!isNewVersionObject) {
                writer.println("           } ");
            }
        }
        // Same Rel-name exclusion as in the versioned copy, using the Only setter variant.
        if (rel.isOne2One() && !rel.isSingleEnded() && !def.getName().endsWith("Rel") &&
            (rel.getOtherEntity() == null || !rel.getOtherEntity().getName().endsWith("Rel"))) {
            if (!isNewVersionObject) {
                writer.println("            if (dirtyMap2.get(\"" + rel.getName() + "\") != null) { ");
            }
            if (isSubClassedFromVersionEnabled) {
                writer.println("            ((" + def.getName() + ")versionObject)." + EntityGenerator.setterName(rel.getName()) +
                               "Only(" + EntityGenerator.getterName(rel.getName()) + "());");
            } else {
                writer.println("            ((" + baseClass + ")versionObject)." + EntityGenerator.setterName(rel.getName()) +
                               "Only(" + EntityGenerator.getterName(rel.getName()) + "());");
            }
            if (!isNewVersionObject) {
                writer.println("           } ");
            }
        }
    }

    /**
     * Generate one to one logic in copyToMaster();
     *
     * @param writer
     * @param baseClass
     * @param rel
     * @param def
     */
    public static void generateOne2OneCopyForCopyToMasterObject(PrintWriter writer, EntityDef def, RelationshipDef rel,
                                                                String baseClass, boolean isSubClassedFromVersionEnabled) {
        // Accepts the union of the two cases handled separately above, yet always prints the plain
        // setter on masterVersion, never the Only variant.
        if ((rel.isSingleEnded() && rel.isOne2One()) || (rel.isOne2One() && !rel.isSingleEnded() &&
                                                         !def.getName().endsWith("Rel") &&
                                                         (rel.getOtherEntity() == null ||
                                                          !rel.getOtherEntity().getName().endsWith("Rel")))) {
            if (isSubClassedFromVersionEnabled) {
                writer.println("        ((" + def.getName() + ")masterVersion)." + EntityGenerator.setterName(rel.getName()) +
                               "(" + EntityGenerator.getterName(rel.getName()) + "());");
            } else {
                writer.println("        ((" + baseClass + ")masterVersion)." + EntityGenerator.setterName(rel.getName()) + "(" +
                               EntityGenerator.getterName(rel.getName()) + "());");
            }
        }
    }

    /**
     * Get the Collection/List/Set plug-in implementation.
     *
     * @param entity
     * @param relationship
     * @return
     */
    public static String pluginListImplementation(EntityDef entity, RelationshipDef relationship) {
        // Both arguments are ignored; every relationship gets the same fully qualified list class
        // name, which callers splice into emitted instanceof checks and casts.
        return "oracle.communications.inventory.api.entity.common.InvArrayList";
    }

    /**
     * Set counterpart of pluginListImplementation. It also ignores its arguments and is chosen
     * where the relevant collection interface is java.util.Set.
     */
    public static String pluginSetImplementation(EntityDef entity, RelationshipDef relationship) {
        return "oracle.communications.inventory.api.entity.common.InvHashSet";
    }

}
