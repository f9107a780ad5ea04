/*
 * Writes the Java source of a versioned entity's master persistence class into an impl package
 * under a target directory, printing JPA and EclipseLink annotations, transient versioning state,
 * lifecycle callbacks, version lookups and copy methods as text. generateMasterClass first loads
 * the inherited generator state (def, collections, javaInterface, nameHelper, className) and the
 * shared writer, and the inherited emitters and generateCopyToMethods then read that state while
 * writing. Two flags steer the output. isSubClassedFromVersionEnabled chooses between a full
 * entity body built by inherited emitters and a thin subclass of the base DAO.
 * UIM_USE_JPA_LIFECYCLE_FOR_BI, read once at class load, chooses entity-manager calls or
 * EclipseLink query objects inside the callbacks.
 */
package oracle.communications.inventory.tools.persistence;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import oracle.communications.tools.entityc.AttributeDef;
import oracle.communications.tools.entityc.CollectionDef;
import oracle.communications.tools.entityc.Configuration;
import oracle.communications.tools.entityc.EntityDef;
import oracle.communications.tools.entityc.JavaClassName;
import oracle.communications.tools.entityc.MetadataContainer;
import oracle.communications.tools.entityc.RelationshipDef;
import oracle.communications.tools.entityc.SemanticError;

/**
 * Generates java file for the DAO implementation for an EntityDef type for use
 * with JPA.
 */
public class MasterGenerator
        extends BiEntityGenerator
{
    /**
     * Chooses between two shapes of generated class. When true, the header, attributes,
     * relationship and meta methods come from the inherited emitters, and the class can sit under
     * a versioned super-entity. When false (the default), the class extends the versioned base DAO
     * and declares its own transient versioning fields and callbacks. It is read throughout
     * generateMasterClass, so it must be set before that call.
     */
    private boolean isSubClassedFromVersionEnabled = false;


    /**
     * UIM_USE_JPA_LIFECYCLE_FOR_BI is flag used to conditionally generate
     * PrePersist, preUpdate, postInsert and aboutToUpdate lifecycle callback
     * methods for BI enabled entities. The default value of this flag is TRUE.
     */
    public static boolean UIM_USE_JPA_LIFECYCLE_FOR_BI = true;

    /**
     * Runs once when the class is loaded, before any generator exists, so every generator in the
     * JVM sees the same flag value. If the resource is missing or cannot be read, props stays
     * empty and the default "true" applies.
     */
    static
    {
        // The resource is looked up through the current thread's context class loader, so it is
        // found on whatever classpath that loader sees, not only this class's own.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        Properties props = new Properties();
        InputStream is = null;
        try
        {
            is = cl.getResourceAsStream("poms.properties");
            // getResourceAsStream returns null when the resource is absent. The guard skips
            // loading in that case instead of failing, and the default below then applies.
            if (is != null)
            {
                props.load(is);
            }
        }
        catch (IOException ioe)
        {
            //Ignore exception.
        }
        finally
        {
            // The stream is closed in finally so it is released even when load throws. A failure
            // while closing is ignored because the values have already been read or defaulted by
            // then.
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException ioe)
                {
                }
            }
        }
        String tempProperty = props
                .getProperty("uim.use.jpa.lifecycle.for.bi", "true");
        // Boolean.valueOf ignores case and treats anything other than "true" as false. For example
        // "TRUE" gives true, "false" gives false, "yes" gives false, and a missing key falls back
        // to "true", which gives true.
        UIM_USE_JPA_LIFECYCLE_FOR_BI = Boolean.valueOf(tempProperty);
    }

    /**
     * This method sets whether the entity should include or not include the
     * infrastructure which supports subclassing entites from version entities.
     *
     * @param isSubClassedFromVersionEnabled true if version subclassing is
     * enabled, false otherwise
     */
    public void setSubClassedFromVersionEnabled(
            boolean isSubClassedFromVersionEnabled)
    {
        this.isSubClassedFromVersionEnabled = isSubClassedFromVersionEnabled;
    }

    /**
     * Only hands the metadata container and configuration to the base generator. Any SemanticError
     * raised there propagates to the caller.
     */
    public MasterGenerator(MetadataContainer metadata, Configuration config)
            throws SemanticError
    {
        super(metadata, config);
    }


    /**
     * Writes one DAO source file for a versioned entity. The method first stores the entity's data
     * in the shared generator fields. It returns without writing anything when the entity has no
     * "versioned" capability. Otherwise it creates the package directory, opens the output file,
     * and prints the header, fields, callbacks, version lookups and copy methods in a fixed order.
     * A file that cannot be opened ends in an unchecked RuntimeException. The writer is closed in
     * finally, even when an inherited emitter throws a SemanticError part way through.
     */
    public void generateMasterClass(EntityDef def, String dir)
            throws SemanticError
    {

        boolean isAbstract = false;
        // These assignments must happen first. The inherited generate* emitters and
        // generateCopyToMethods read def, collections, javaInterface and nameHelper rather than
        // taking them as parameters.
        super.def = def;
        this.collections = def.getCollections();
        this.javaInterface = def.getJavaInterface();
        this.nameHelper = new JavaClassName(javaInterface);
        // Sets the shared className field that the inherited emitters see. For example, an
        // embeddable entity whose class name is Foo and has no customized name gives "FooBean",
        // and a non-embeddable one gives "FooDAO". A customized name replaces the class name but
        // keeps the same postfix.
        String postFix = "DAO";
        if (def.isEmbeddable())
            postFix = "Bean";

        if (def.getCustomizedName() != null)
        {
            this.className = def.getCustomizedName() + postFix;
        }
        else
        {
            this.className = nameHelper.getClassName() + postFix;
        }

        // Only entities that carry a "versioned" capability produce a file, and the cast assumes
        // that capability value is a VersionDef. The early return happens after the shared fields
        // above were set, so they keep this entity's values.
        VersionDef versionDef = (VersionDef) def.getCapabilities().get("versioned");
        if (versionDef == null)
            return;

        /* ---------------------------
         * Setup the directory
         * --------------------------- */
        String packageName = "oracle.communications.platform.entity.impl";

        // The path is dir, then "src", then the package name with each dot turned into the
        // platform separator. For example, on a Unix system dir "/build" with package a.b.c gives
        // "/build/src/a/b/c".
        String fullDir = dir + File.separatorChar + "src"
                + File.separatorChar + packageName.replace('.', File.separatorChar);
        File parentDir = new File(fullDir);
        // mkdirs creates any missing parent directories, and its boolean result is not checked. If
        // the directories cannot be created, the failure shows up below as a FileNotFoundException
        // when the file is opened.
        parentDir.mkdirs();

        // This local name, always the entity name plus "DAO", names the output file and is used in
        // the generated text. It is separate from the shared className field set above, which is
        // the one the inherited emitters read.
        String className = (def.getName()) + "DAO";


        // Derived type names, shown here for a base name "Pipe" and a version name "PipeVersion".
        // baseClass "PipeDAO" is the cast target in the generated copy calls. versionClass
        // "PipeVersionDAO" is the return type of the generated version getters.
        // currentVersionClass, also "PipeVersionDAO", is the declared type of biVersion and the
        // type used in its casts.
        String baseClass = versionDef.getBaseName() + "DAO";
        String versionClass = versionDef.getVersionName() + "DAO";
        String currentVersionClass = versionDef.getVersionName() + "DAO";


        // A table name is optional in the definition. When it is absent, the entity name doubles
        // as the table name in the @Table annotation.
        String tableName = def.getTableName();

        if (tableName == null)
        {
            tableName = (def.getName());
        }

        // Defaults for the plain case. The version lookups iterate over this entity's own
        // VersionDef version type, and the super entity is the version definition's base.
        String superEntityName = versionDef.getBaseName();
        VersionDef superVersionDef = versionDef;
        String currentInterface = null;

        String baseType = def.getBaseType();
        // Only when subclassing is enabled and the entity's base type resolves to a versioned
        // entity does this block switch targets. The version getters then return the super
        // entity's version DAO, the copy casts target this entity's own DAO, and isAbstract
        // follows the definition. A base type that is missing from the metadata or is unversioned
        // leaves the defaults unchanged.
        if (isSubClassedFromVersionEnabled && (null != baseType))
        {
            EntityDef superClass = metadata.getEntity(baseType);
            if (superClass != null && superClass.getCapabilities().get("versioned") != null)
            {
                superVersionDef = (VersionDef) superClass.getCapabilities().get("versioned");
                superEntityName = superClass.getName();
                currentInterface = def.getJavaInterface();
                versionClass = superVersionDef.getVersionName() + "DAO";
                baseClass = (def.getName()) + "DAO";
                isAbstract = def.isAbstract();
            }
        }

        // The file name comes from the local class name. For example, entity "Pipe" writes Pipe
        // DAO.java into parentDir, and the path is echoed to standard output.
        File out = new File(parentDir, className + ".java");
        System.out.println("writing " + out.getPath());

        FileOutputStream outs;
        try
        {
            // If the file cannot be opened, the exception is printed to standard error and
            // rethrown unchecked. No writer exists at that point, so the try/finally below is
            // never entered.
            outs = new FileOutputStream(out);
        }
        catch (FileNotFoundException x)
        {
            System.err.println(x.toString());
            throw new RuntimeException(x);
        }

        // writer is an inherited field, and every inherited emitter prints through it. It must
        // therefore be assigned before any of them runs. The try/finally guarantees it is closed
        // whatever happens while writing.
        this.writer = new PrintWriter(outs);
        try
        {
            //---- auto-generated javadoc comment ----------------
            writer.println("/*");
            writer.print(" * ");
            writer.print(className);
            writer.println(".java");
            writer.println(" * ");
            writer.println(" * [CODE-GENERATED BY UIM] ");
            writer.println(" */");


            writer.print("package ");
            writer.print(packageName);
            writer.println(";");
            writer.println();

            // The same import block is written for every generated class, whichever flags are set.
            // The emitted members below refer to these packages without qualification, for example
            // JpaHelper, ReflectionUtil, BusinessInteractionUtils and UserEnvironmentFactory.
            writer.println("import java.lang.reflect.Method;");
            writer.println("import java.util.Collection;");
            writer.println("import java.util.HashSet;");
            writer.println("import java.util.Set;");
            writer.println("import javax.persistence.*;");
            writer.println();
            writer.println("import oracle.communications.inventory.api.*;");
            writer.println("import oracle.communications.inventory.api.framework.security.UserEnvironmentFactory;");
            writer.println("import oracle.communications.inventory.api.entity.*;");
            writer.println("import oracle.communications.inventory.api.entity.utils.BusinessInteractionUtils;");
            writer.println("import oracle.communications.inventory.api.util.ReflectionUtil;");
            writer.println();
            writer.println("import oracle.communications.platform.annotations.*;");
            writer.println("import oracle.communications.platform.persistence.*;");
            writer.println("import oracle.communications.platform.util.Utils;");
            writer.println();
            writer.println("import org.eclipse.persistence.annotations.*;");

            writer.println("import org.eclipse.persistence.jpa.JpaEntityManager;");
           writer.println("import org.eclipse.persistence.jpa.JpaHelper;");
            writer.println();
           
            // In subclass mode, generateClassHeader writes the declaration and annotations from
            // the shared state. Otherwise the annotations and the extends clause are printed here
            // directly.
            if (isSubClassedFromVersionEnabled)
                generateClassHeader();

            else
            {
                // The configured shared-cache policy is written verbatim after "@" as a class
                // annotation. When the setting is null, no annotation is emitted at all.
                if (Configuration.mergeIntoSharedCachePolicy != null)
                {
                    writer.println("@" + Configuration.mergeIntoSharedCachePolicy );
                }

                writer.println("@Entity(name=\"" + def.getName() + "\")");
                writer.println("@Table(name=\"" + tableName + "\")");
                writer.println("@Customizer(" + config.getEntityCustomizer() + ".class)");
                // The discriminator value is the generated class name, for example "PipeDAO". The
                // class extends the base DAO in the same impl package, for example "PipeBaseDAO"
                // when the version definition's base name is "PipeBase".
                writer.println("@DiscriminatorValue(value=\"" + className + "\")");

                writer.println();
                writer.print("public class ");
                writer.println(className);
                writer.print("    extends ");
                writer.print("oracle.communications.platform.entity.impl");
                writer.print('.');
                writer.print(versionDef.getBaseName());
                writer.println("DAO");
                writer.println("{");

            }

            // The serialVersionUID is taken from the definition's version number, and the "L"
            // suffix makes the literal a long, so a value such as 3 becomes 3L.
            writer.print("    private static final long serialVersionUID = ");
            writer.print(def.getVersion());
            writer.println("L;");
            writer.println();

            // Only in subclass mode are the persistent attributes and relationship fields declared
            // here. In plain mode they come from the extended base DAO.
            if (isSubClassedFromVersionEnabled)
            {
                generatePrimitiveAttributes();
                generateRelationshipAttributes();
            }

            if (!isSubClassedFromVersionEnabled)
            {
                // These generated fields are transient, so they are never persisted. biVersion
                // caches the version object for the current business interaction. lifeCycleStatus
                // records the last callback entered. The three ObjectsForVersioning collections
                // queue version objects that the callbacks persist, merge or remove and then reset
                // to null. dirtyFields holds field names recorded by the setters while
                // updateDirtyFields is true.
                writer.println("    protected transient " + currentVersionClass + " biVersion = null;");
                writer.println("    protected transient boolean ignoreVersion = false;");
                writer.println("    protected transient boolean updateVersion = false;");
                writer.println("    protected transient boolean inPreUpdate = false;");
                writer.println("    protected transient boolean versionRemoved = false;");
                writer.println("    protected transient int lifeCycleStatus = 0;");
                writer.println("    protected transient Collection createdObjectsForVersioning = null;");
                writer.println("    protected transient Collection updatedObjectsForVersioning = null;");
                writer.println("    protected transient Collection deletedObjectsForVersioning = null;");
                writer.println("    protected transient Boolean isForTransfer = false;");
                writer.println("    protected transient Boolean isForBICopyTo = false;");

                writer.println(" ");
                writer.println("    //The dirtyFields and updateDirtyFields are used to holding dirtyFields and copy them to VersionObject");
                writer.println("    protected transient HashSet<String> dirtyFields = new HashSet<String>();");
                writer.println("    protected transient boolean updateDirtyFields = true;");
                writer.println();

            }
            // In subclass mode the misc, lifecycle, setter, relationship and meta methods all come
            // from the inherited emitters. They appear in the output in this call order.
            if (isSubClassedFromVersionEnabled)
            {
                generateMiscMethods();
                generateLifeCycleMethods();
                generatePrimitiveTypeSetterMethods(writer, def);
                generateRelationshipMethods();

                generateMetaMethods();
            }
            writer.println();

            // The generated no-argument constructor only calls super and, when the version
            // definition names a visibility, assigns it. For example, a visibility "X" produces
            // the line "visibility = ...BusinessInteractionItemVisibility.X;".
            writer.println("    public " + className + "() { ");
            writer.println("        super();");
            writer.println("        oracle.communications.inventory.api.framework.security.UserEnvironment env=null;");

            if (versionDef.getVisibility() != null)
                writer
                        .println("        visibility = oracle.communications.inventory.api.entity.BusinessInteractionItemVisibility."
                                + versionDef.getVisibility() + ";");
            writer.println("    }");
            writer.println();

            //clone method only if the name can be cloned
            if (def.getSuperinterfaces().contains("Cloneable") ||
                    def.getSuperinterfaces().contains("java.lang.Cloneable"))
            {
                // clone is generated only for entities that list Cloneable as a superinterface and
                // that are not abstract. isAbstract can only be true in the versioned-subclass
                // case above. In subclass mode the new object is cast to the entity's interface
                // type so that the copyTo overload taking that type is called.
                if(!isAbstract)
                {
                    writer.println();
                    writer.println("    public Object clone()");
                    writer.println("    {");
                    writer.print("        ");
                    writer.print(className);
                    writer.print(" obj = new ");
                    writer.print(className);
                    writer.println("();");
                    if (isSubClassedFromVersionEnabled)
                        writer.println("        this.copyTo( (" + def.getName() + ")obj );");
                    else
                        writer.println("        this.copyTo( obj );");
                    writer.println("        return obj;");
                    writer.println("    }");
                }
            }

            // Plain-mode body. It overrides the dirty-name lookup and emits lifecycle callbacks,
            // each of which stores its own code in lifeCycleStatus: 0 postLoad, 1 preRemove, 2
            // prePersist(), 3 preUpdate(), 4 prePersist(event), 5 preUpdate(event) and 6
            // postMerge.
            if (!isSubClassedFromVersionEnabled)
            {

                writer.println();
                writer
                        .println("    /**");
                writer
                        .println("     * Overridden this method to populate the dirty field names.  The EclipseLink does not mark the field as dirty when the old value and the value being set to the entity is same. ");
                writer
                        .println("     *");
                writer
                        .println("     * In BI context when when a value is set on to the master whose old value is same but the value in version different.  In this scenario");
                writer
                        .println("     * when the master is copied to version object the value is not copied as the field is not dirty.  ");
                writer
                        .println("     * Overridden the setter method and marked field as dirty when a value without comparing to old value and add the field name to local");
                writer
                        .println("     * dirtyFields set.");
                writer
                        .println("     * ");
                writer.println("     * @param entity");
                writer.println("     * @return Set");
                writer.println("     */");
                // The generated override returns the superclass's dirty names plus the names in
                // dirtyFields. A field set to the same value it already held still reaches the
                // version copy this way, which is what the copy methods' dirty filters depend on.
                writer
                        .println("    public Set<String> getDirtyAttributeNames(Persistent entity) {");
                writer
                        .println("        Set<String> dirtyAttributeList = super.getDirtyAttributeNames(entity);");
                writer
                        .println("        dirtyAttributeList.addAll(dirtyFields);");
                writer.println("        return dirtyAttributeList;");
                writer.println("    }");
                writer.println();

                // Clearing dirtyFields on load means a freshly read object reports no recorded
                // setter calls until a setter runs. The status is reset to 0 before super.postLoad
                // is called.
                writer.println("    public void postLoad() {");
                writer.println("        lifeCycleStatus = 0;");
                writer.println("       // Stale version issue should be resolved with 14759886, 14759886");
                writer.println("        //if (this.versions != null){");
                writer.println("        //    this.getVersionObject();");
                writer.println("        //}");
                writer.println("        //When the object is loaded clear the dirtyFields set, so that there will no dirty field names in the set");
                writer.println("        dirtyFields.clear();");
                writer.println("        super.postLoad();");
                writer.println("    }");
                writer.println();

                // preRemove records status 1. For BI-enabled entities, a read-only entity is only
                // logged, and removal continues. ignoreVersion is held true around the
                // disassociation so that the call does not itself trigger versioning, and it is
                // cleared again before super runs.
                writer.println("    public void preRemove() {");
                writer.println("        lifeCycleStatus = 1;");

                if ("true".equalsIgnoreCase((String)def.getCapabilities().get("businessInteractionEnabled")))
                {
                    writer.println("        if (BusinessInteractionUtils.isReadOnly(this)) {");
                    writer.println("            BusinessInteractionUtils.logUpdateOnReadOnly(this);");
                    writer.println("        }");
                    writer.println();
                }

                // if the object state is not ACTIVE, clean up the business interaction relationship
                writer.println("        this.setIgnoreVersion(true);");
                writer.println("        if (!ObjectState.ACTIVE.equals(this.getObjectState())) {");
                writer.println("            BusinessInteractionUtils.disassociateWithBusinessInteraction(this);");
                writer.println("        }");
                writer.println("        this.setIgnoreVersion(false);");

                writer.println("        super.preRemove();");
                writer.println("    }");
                writer.println();


                // The generated prePersist records status 2. When the flag is on, it also does the
                // version work here: it calls preStoreVersioned, sets updateVersion, persists
                // every queued created object, merges every queued updated object, and nulls each
                // queue after flushing it. With the flag off, the method only records the status
                // and calls super.
                writer.println("    public void prePersist() {");
                writer.println("        lifeCycleStatus = 2;");
                if (UIM_USE_JPA_LIFECYCLE_FOR_BI)
                {
                    writer
                            .println("        /* The create or update of version and bi items moved to prePersist from postInsert(Event) lifecycle method. */");
                    if ("true".equalsIgnoreCase((String)def.getCapabilities().get("businessInteractionEnabled")))
                    {
                        writer.println("        // Check if this is a readonly entity first.");
                        writer.println("        if (BusinessInteractionUtils.isReadOnly(this)) {");
                        writer.println("            BusinessInteractionUtils.logUpdateOnReadOnly(this);");
                        writer.println("        }");
                        writer.println();
                    }
                    writer.println("        BusinessInteractionUtils.preStoreVersioned(this);");
                    writer
                            .println("        updateVersion = true;");
                    writer.println(
                            "        JpaEntityManager jpaEM = JpaHelper.getEntityManager(this.getPersistenceManager()); ");
                    writer.println(
                            "        if (createdObjectsForVersioning != null && !createdObjectsForVersioning.isEmpty()) { ");
                    writer.println("            for (Object o : createdObjectsForVersioning) { ");
                    writer.println("                jpaEM.persist(o); ");
                    writer.println("            } ");
                    writer.println("            createdObjectsForVersioning = null; ");
                    writer.println("        } ");

                    writer.println("        if (updatedObjectsForVersioning != null && !updatedObjectsForVersioning.isEmpty()) { ");
                    writer.println("            for (Object o : updatedObjectsForVersioning) { ");
                    writer.println("                jpaEM.merge(o); ");
                    writer.println("            } ");
                    writer.println("            updatedObjectsForVersioning = null; ");
                    writer.println("        } ");
                }
                writer
                        .println("        super.prePersist();");
                writer.println("    }");
                writer.println();

                // inPreUpdate is true only while super.preUpdate runs. The event-based preUpdate
                // below returns at once if it is entered during that window, which keeps the
                // version logic from running inside this call.
                writer.println("    public void preUpdate() {");
                writer.println("        lifeCycleStatus = 3;");
                writer.println("        inPreUpdate = true;");
                writer.println("        super.preUpdate();");
                writer.println("        inPreUpdate = false;");
                writer.println("    }");
                writer.println();

                // The generated postInsert never sets lifeCycleStatus. When the flag is off, it
                // does the version work here with EclipseLink query objects: it inserts each
                // queued created object, and updates each queued updated object using its change
                // set from the current unit of work before invalidating it in the server session's
                // identity map. It always ends by setting useWrapper and calling super.
                writer.println("    public void postInsert(org.eclipse.persistence.descriptors.DescriptorEvent event) {");

		if (!UIM_USE_JPA_LIFECYCLE_FOR_BI)
                {
                    if ("true".equalsIgnoreCase((String)def.getCapabilities().get("businessInteractionEnabled")))
                    {
                        writer.println("        if (BusinessInteractionUtils.isReadOnly(this)) {");
                        writer.println("            BusinessInteractionUtils.logUpdateOnReadOnly(this);");
                        writer.println("        }");
                    }
                    writer.println("        BusinessInteractionUtils.preStoreVersioned(this);");
                    writer
                            .println("        if(createdObjectsForVersioning != null && !createdObjectsForVersioning.isEmpty()) {");
                    writer.println("            for(Object o:createdObjectsForVersioning) {");
                    writer
                            .println("                InsertObjectQuery insertQuery = new InsertObjectQuery(o);");
                    writer
                            .println("                event.getSession().executeQuery(insertQuery);");
                    writer.println("            }");
                    writer.println("            createdObjectsForVersioning = null;");
                    writer.println("        }");


                    writer.println(" ");
                    writer.println("        if (updatedObjectsForVersioning != null &&");
                    writer.println("            !updatedObjectsForVersioning.isEmpty()) {");
                    writer.println("            JpaEntityManager jpaEM = JpaHelper.getEntityManager(this.getPersistenceManager());");
                    writer.println("            UnitOfWork uow = jpaEM.getUnitOfWork();");
                    writer.println("            for (Object o : updatedObjectsForVersioning) {");
                    writer
                            .println("                UnitOfWorkChangeSet cs = uow.getCurrentChanges();");
                    writer
                            .println("                ObjectChangeSet ocs = cs.getObjectChangeSetForClone(o);");
                    writer
                            .println("                UpdateObjectQuery updateQuery = new UpdateObjectQuery(o);");
                    writer
                            .println("                updateQuery.setObjectChangeSet((org.eclipse.persistence.internal.sessions.ObjectChangeSet)ocs);");
                    writer
                            .println("                event.getSession().executeQuery(updateQuery);");
                    writer.println("                EntityManagerImpl jpaEm = (EntityManagerImpl)JpaHelper.getEntityManager(this.getPersistenceManager());");
                    writer.println("                //((EntityManagerFactoryDelegate)jpaEm.getEntityManagerFactory()).getCache().evict(o.getClass(), ((Persistent)o).getEntityId());");
                    writer.println("                if(jpaEm.getServerSession() != null) {");
                    writer.println("                    jpaEm.getServerSession().getIdentityMapAccessor().invalidateObject(o, true);");
                    writer.println("                }");
                    writer.println("            }");
                    writer
                            .println("            updatedObjectsForVersioning = null;");
                    writer.println("        }");
                }
                writer.println("        useWrapper = true;");
                writer.println("        super.postInsert(event);");
                writer.println("    }");
                writer.println();

                // postMerge records status 6 and puts the cached biVersion back into the versions
                // collection if it has gone missing. It then copies dirtyFields from the original
                // object, because transient fields are not carried over by the merge described in
                // the generated comment.
                writer.println("    public void postMerge(org.eclipse.persistence.descriptors.DescriptorEvent event) {");
                writer.println("        lifeCycleStatus = 6;");
                writer.println("        super.postMerge(event);");
                writer.println("        if (biVersion != null && this.getVersions() != null && !this.getVersions().contains(biVersion)) {");
                writer.println("            this.getVersions().add(biVersion);");
                writer.println("        }");
                writer.println("        /*");
                writer.println("         * With InstantiationCopyPolicy the transient variables will be not copied when uow merges the entity.  ");
                writer.println("         * In order to retain the dirtyFields list, the list is copied to copied entity from the original entity");
                writer.println("         */");
                writer.println("        " + className + " originalObject = (" + className + ")event.getOriginalObject();");
                writer.println("        dirtyFields.addAll(originalObject.dirtyFields);");
                // updateRelationships is emitted unless the configured policy is exactly
                // "InstantiationCopyPolicy". A null policy therefore also gets the call.
                if (Configuration.mergeIntoSharedCachePolicy == null ||
                        !("InstantiationCopyPolicy".equals(Configuration.mergeIntoSharedCachePolicy)) )
                {
                    writer.println("        updateRelationships();");
                }
                writer.println("    }");
                writer.println();

                // The event-based prePersist only records status 4 and delegates. All the
                // versioning work for inserts happens in prePersist() or postInsert.
                writer.println("    public void prePersist(org.eclipse.persistence.descriptors.DescriptorEvent event) {");
                writer.println("        lifeCycleStatus = 4;");
                writer.println("        super.prePersist(event);");
                writer.println("    }");
                writer.println();

                // The generated event-based preUpdate records status 5 and then runs its early
                // exits in order: re-entry or a deleted entity, the recalculateChangeSet property
                // on the unit of work, any pending queue, versionRemoved, and finally a clean
                // entity. Only a dirty entity that passes all of these reaches the version logic.
                // Moving a check changes which cases call super.preUpdate, since some exits call
                // it and others do not.
                writer.println("    public void preUpdate(org.eclipse.persistence.descriptors.DescriptorEvent event) {");
                writer.println("        lifeCycleStatus = 5;");
                writer.println("        if (inPreUpdate || this.isDeleted()) {");
                writer.println("            return;");
                writer.println("        }");
                writer.println();

                writer.println("        // If the recalculateChangeSet is present in unit of work skip the generation of Version and BIItem logic "
                        + "."
                        );
                writer.println(
                        "        org.eclipse.persistence.internal.sessions.UnitOfWorkImpl uow = (org.eclipse.persistence.internal.sessions.UnitOfWorkImpl)event.getSession(); ");
                writer.println("        Object flag = uow.getProperties().get(\"recalculateChangeSet\"); ");
                writer.println("        if (flag != null ) { ");
                writer.println("            return; ");
                writer.println("        } ");
                writer.println();

                // A non-null queue, even an empty one, means versioning work is already pending.
                // In that case only super runs, and no further round of version objects is
                // prepared.
                writer.println("        if (deletedObjectsForVersioning != null || updatedObjectsForVersioning!= null || createdObjectsForVersioning!= null) {");
                writer.println("            super.preUpdate(event);");
                writer.println("            return;");
                writer.println("        }");

                // versionRemoved is reset before super runs, so the skip applies to one update
                // only.
                writer.println("        if (versionRemoved) {");
                writer.println("            versionRemoved = false;");
                writer.println("            super.preUpdate(event);"
                        );
                writer.println("            return;");
                writer.println("        }");
                writer.println();

                // updateVersion stays true while the version work runs. It is set back to false on
                // the clean-entity exit and again at the very end of the generated method.
                writer.println("        updateVersion = true;");
                writer.println("        if (!isDirty()) {");
                writer.println("            updateVersion = false;"
                        );
                writer.println("            return;");
                writer.println("        }");
                writer.println();
                // For a read-only BI entity, updateVersion is cleared and the update is logged,
                // but execution continues into super.preUpdate and preStoreVersioned.
                if ("true".equalsIgnoreCase((String)def.getCapabilities().get("businessInteractionEnabled")))
                {
                    writer.println("        if (BusinessInteractionUtils.isReadOnly(this)) {");
                    writer.println("            updateVersion = false;");
                    writer.println("            BusinessInteractionUtils.logUpdateOnReadOnly(this);");
                    writer.println("        }");
                    writer.println();
                }
                writer.println("        super.preUpdate(event);");
                writer.println("        BusinessInteractionUtils.preStoreVersioned(this);");
                // With the flag off, each queued deleted object is removed through a
                // DeleteObjectQuery. Before that, its clearRelationships method is looked up and
                // invoked reflectively, and anything it throws is swallowed. Afterwards the object
                // is invalidated in the server session's identity map.
                if (!UIM_USE_JPA_LIFECYCLE_FOR_BI)
                {
                
                        
                    writer.println("        if (deletedObjectsForVersioning!= null &&");
                    writer.println("            !deletedObjectsForVersioning.isEmpty()) {");
                    writer.println("            for (Object o : deletedObjectsForVersioning) {");
                    writer
                            .println("                DeleteObjectQuery deleteQuery = new DeleteObjectQuery(o);");
                    
                       writer
							.println("                //In BI, when a entity is deleted using the DeleteObjectQuery the preRemove method is not called and the relationships are not set to null. ");             
                        writer
							.println("                //Because of not setting relationship to null the other side of the relationship is becoming stale still holding relationship to the deleted entity. ");
						writer
							.println("                //Invoked the clearRelationships method to set the relationships to null on entity before the executing the DeleteObjectQuery./");
						writer
							.println("                Method method = ReflectionUtil.getMethod(o.getClass(), \"clearRelationships\", new Class[]{}); ");
						writer
							.println("                if(method!=null) {");
						writer
							.println("                    try {");
						writer
							.println("                        method.invoke(o, new Object[]{});");
						writer
							.println("                    } catch (Throwable e) { ");
						writer
							.println("                        //TODO need to check what should be done we get any exceptions from clearRelationships method");
						writer
							.println("                    }");
						writer
							.println("                } ");     
                    writer
                            .println("                event.getSession().executeQuery(deleteQuery);");
                    writer.println("                EntityManagerImpl jpaEm = (EntityManagerImpl)JpaHelper.getEntityManager(this.getPersistenceManager());");
                    writer.println("                //((EntityManagerFactoryDelegate)jpaEm.getEntityManagerFactory()).getCache().evict(o.getClass(), ((Persistent)o).getEntityId());");
                    writer.println("                if(jpaEm.getServerSession() != null) {");
                    writer.println("                    jpaEm.getServerSession().getIdentityMapAccessor().invalidateObject(o, true);");
                    writer.println("                }");
                    writer.println("            }");
                    writer
                            .println("            deletedObjectsForVersioning = null;");
                    writer.println("        }");
                }
                else
                {

                    // With the flag on, the JPA entity manager processes the queues in a fixed
                    // order: removes first, then merges, then persists. Each queue is set to null
                    // once it has been flushed.
                    writer.println(
                            "        /* Moved the update, create of Version and BIItem to preUpdate(Event) from aboutToUpdate(Event) ");
                    writer.println(
                            "           replaced the EL internal apis with JPA CRUD APIs */");

                    writer.println(
                            "        JpaEntityManager jpaEM = JpaHelper.getEntityManager(this.getPersistenceManager()); ");
                    writer.println("        if (deletedObjectsForVersioning!= null && !deletedObjectsForVersioning.isEmpty()) {");
                    writer.println("            for (Object o : deletedObjectsForVersioning) {");
                    writer.println("                jpaEM.remove(o);"
                            );
                    writer.println("            }");
                    writer.println("            deletedObjectsForVersioning = null;");
                    writer.println("        }");

                    writer.println(
                            "        /* The update and create of logic is moved to preUpdate(Event) as the changes are recalculted in postCalculateUnitOfWorkChangeSet of InvSessionEventListener */");
                    writer.println("        if (updatedObjectsForVersioning != null && !updatedObjectsForVersioning.isEmpty()) {");
                    writer.println("            for (Object o : updatedObjectsForVersioning) {");
                    writer
                            .println("                jpaEM.merge(o);");
                    writer.println("            }");
                    writer.println("            updatedObjectsForVersioning = null;");
                    writer.println("        }");
                    writer.println("        if (createdObjectsForVersioning != null && !createdObjectsForVersioning.isEmpty()) {");
                    writer.println("            for (Object o : createdObjectsForVersioning) {");
                    writer
                            .println("                jpaEM.persist(o);");
                    writer.println("            }");
                    writer.println("            createdObjectsForVersioning = null;");
                    writer.println("        } ");

                }

                writer.println("        updateVersion = false;");
                writer.println("    }");
                writer.println();

                // Only entities implementing the CharValue interface get this isDirty override. It
                // reports dirty whenever dirtyFields is non-empty, so a setter call counts even
                // when the value did not change, and it otherwise defers to super.
                if (def.implementsInterface("oracle.communications.inventory.api.entity.common.CharValue"))
                {
                    writer.println(" ");
                    writer.println("    public boolean isDirty() {");
                    writer.println("        //This isDirty() method is overwritten only for the <Entity>CharacteristicsDAO entities for the following reason.");
                    writer.println("        //When an <Entity> is updated using the updateEntity, it is marked as dirty and a version object is created/update in preUpdate method by checking isDirty().");
                    writer.println("        //The updateEntity API is not invoked explicitly on the characterists and version object is not update in preUpdate. Refer to 10295774.");
                    writer.println("        //When a value is set to the entity and if this value is matching with the value in masterDAO, the entity is not marked as dirty by the eclipseLink.");
                    writer.println("        //dirtyFields was introduced to store the dirty fields when a setter is called in BI, Overwritten the dirty and checked the dirtyFields.");
                    writer.println("        if(!dirtyFields.isEmpty()) {");
                    writer.println("            return true; ");
                    writer.println("        }");
                    writer.println("        return super.isDirty();");
                    writer.println("    }");
                    writer.println(" ");
                }
            }


            // Restoring the superclass right after the call matters. generateCopyToMethods reads
            // it later to decide whether the generated copyTo and copyPrimitiveTypesTo chain to
            // super.
            if (isSubClassedFromVersionEnabled)
            {
                //temporarily unset the superclass for the getters/setters:
                EntityDef originalSuperclass = def.getSuperclass();
                def.setSuperclass(null);
                generateGetterSetterImpl(writer, def, true, false, true);
                def.setSuperclass(originalSuperclass);
            }
            else
                generateGetterSetterImpl(writer, def, true, false);


            if (!isSubClassedFromVersionEnabled)
            {
                // nonmutable method
                writer.println("    public " + versionClass + " getCurrentVersionObject() {");
                writer.println("        return biVersion;");
                writer.println("    }");
                writer.println();

                // With returnDeleted set, a cached version that is marked deleted is returned
                // directly. Otherwise the call goes to getVersionObjectWithDeleted. Without the
                // flag, the normal lookup below is used.
                writer.println("    public " + versionClass + " getVersionObject(boolean returnDeleted) {");
                writer.println("        if (returnDeleted) {");
                writer.println("            if (biVersion != null && this.isDeleted(biVersion)) {");
                writer.println("                return biVersion;");
                writer.println("            }");
                writer.println("        }");
                writer.println("        if(!returnDeleted){");
                writer.println("            return getVersionObject();");
                writer.println("        }");
                writer.println("        else {");
                writer
                        .println("            return getVersionObjectWithDeleted(returnDeleted); ");
                writer.println("        }");
                writer.println("    }");
                writer.println();

                // The generated getVersionObject needs a current business interaction from the
                // user environment, and returns null when there is no environment or no BI. The
                // cached biVersion is kept only if it is not deleted, belongs to a BI with the
                // same oid, and has an entityId above 0; otherwise it is dropped. The versions are
                // then scanned, skipping deleted ones. A version matches on its BI's oid, or, if
                // it has no BI, when its start date equals the BI's valid-for end date. The first
                // match is cached and returned. For example, with versions v1 (BI A) and v2 (BI B)
                // and current BI B, v2 is cached.
                writer.println("    public " + versionClass + " getVersionObject() {");
                writer.println("        oracle.communications.inventory.api.framework.security.UserEnvironment env =");
                writer
                        .println("            UserEnvironmentFactory.getUserEnvironment();");
                writer.println("        BusinessInteraction bi = null;");
                writer.println("        if (env != null)");
                writer.println("            bi = (BusinessInteraction)env.getBusinessInteraction();");
                writer.println("        if (bi == null)");
                writer.println("            return null;");
                writer.println("        if (biVersion != null) {");
                writer.println("            if (this.isDeleted(biVersion)) {");
                writer.println("                biVersion = null;");
                writer.println("            }");
                writer.println("            else {");
                writer.println("                BusinessInteraction previousBI = (BusinessInteraction)biVersion.getBusinessInteraction();");
                writer.println("                if (previousBI != null && previousBI.getOid().equals(bi.getOid())  && biVersion.getEntityId()>0 ) {");
                writer.println("                    return biVersion;");
                writer.println("                }");
                writer.println("                else {");
                writer.println("                    biVersion = null;");
                writer.println("                }");
                writer.println("            }");
                writer.println("        }");
                writer.println("        Collection<" + superVersionDef.getVersionName() + "> theVersions = getVersions();");
                writer.println("        if (!Utils.isEmpty(getVersions())) {");
                writer.println("            for (" + superVersionDef.getVersionName() + " version: theVersions) {");
                writer.println("                if (this.isDeleted(version))");
                writer.println("                    continue;");
                writer.println("                LifeCycleManaged lcm = (LifeCycleManaged)version;");
                writer.println("                boolean found = false;");
                writer.println("                BusinessInteraction versionBI = (BusinessInteraction)version.getBusinessInteraction();");
                writer.println("                TimePeriod tp = lcm.getValidFor();");
                writer
                        .println("                if (versionBI != null) {");
                writer.println("                    if (versionBI.getOid().equals(bi.getOid())) {");
                writer.println("                        found = true;");
                writer.println("                    }");
                writer.println("                }");
                writer.println("                else if (tp.getStartDate().equals(bi.getValidFor().getEndDate())) {");
                writer.println("                    found = true;");
                writer.println("                }");
                writer.println("                if (found) {");
                writer.println("                    biVersion = (" + currentVersionClass + ")version;");
                writer.println("                    return biVersion;");
                writer.println("                }");
                writer.println("            }");
                writer.println("        }");
                writer.println("        return null;");
                writer.println("    }");
                writer.println();

                // Identical to getVersionObject except that the scan does not skip deleted
                // versions, so a deleted version of the current business interaction can be found
                // and cached.
                writer.println("    private " + versionClass + " getVersionObjectWithDeleted(boolean returnDeleted) {");
                writer.println("        oracle.communications.inventory.api.framework.security.UserEnvironment env =");
                writer
                        .println("            UserEnvironmentFactory.getUserEnvironment();");
                writer.println("        BusinessInteraction bi = null;");
                writer.println("        if (env != null)");
                writer.println("            bi = (BusinessInteraction)env.getBusinessInteraction();");
                writer.println("        if (bi == null)");
                writer.println("            return null;");
                writer.println("        if (biVersion != null) {");
                writer.println("            if (this.isDeleted(biVersion)) {");
                writer.println("                biVersion = null;");
                writer.println("            }");
                writer.println("            else {");
                writer.println("                BusinessInteraction previousBI = (BusinessInteraction)biVersion.getBusinessInteraction();");
                writer.println("                if (previousBI != null && previousBI.getOid().equals(bi.getOid())  && biVersion.getEntityId()>0 ) {");
                writer.println("                    return biVersion;");
                writer.println("                }");
                writer.println("                else {");
                writer.println("                    biVersion = null;");
                writer.println("                }");
                writer.println("            }");
                writer.println("        }");
                writer.println("        Collection<" + superVersionDef.getVersionName() + "> theVersions = getVersions();");
                writer.println("        if (!Utils.isEmpty(getVersions())) {");
                writer.println("            for (" + superVersionDef.getVersionName() +
                        " version: theVersions) {");
                writer.println("                LifeCycleManaged lcm = (LifeCycleManaged)version;");
                writer.println("                boolean found = false;");
                writer.println("                BusinessInteraction versionBI = (BusinessInteraction)version.getBusinessInteraction();");
                writer.println("                TimePeriod tp = lcm.getValidFor();");
                writer.println("                if (versionBI != null) {");
                writer.println("                    if (versionBI.getOid().equals(bi.getOid())) {");
                writer.println("                        found = true;");
                writer.println("                    }");
                writer.println("                }");
                writer.println("                else if (tp.getStartDate().equals(bi.getValidFor().getEndDate())) {");
                writer.println("                    found = true;");
                writer.println("                }");
                writer.println("                if (found) {");
                writer.println("                    biVersion = (" + currentVersionClass + ")version;");
                writer.println("                    return biVersion;");
                writer.println("                }");
                writer.println("            }");
                writer.println("        }");
                writer.println("        return null;");
                writer.println("    }");
                writer.println();


                // Uses the same matching as getVersionObject but never reads or writes biVersion.
                // It always scans the persistent versions collection and returns the first
                // non-deleted match.
                writer.println("    public " + versionClass + " getNonTransientVersionObject() {");
                writer.println("        oracle.communications.inventory.api.framework.security.UserEnvironment env =");
                writer
                        .println("            UserEnvironmentFactory.getUserEnvironment();");
                writer.println("        BusinessInteraction bi = null;");
                writer.println("        if (env != null)");
                writer.println("            bi = (BusinessInteraction)env.getBusinessInteraction();");
                writer.println("        if (bi == null)");
                writer.println("            return null;");
                writer.println("        Collection<" + superVersionDef.getVersionName() + "> theVersions = getVersions();");
                writer.println("        if (!Utils.isEmpty(getVersions())) {");
                writer.println("            for (" + superVersionDef.getVersionName() + " version: theVersions) {");
                writer.println("                if (this.isDeleted(version))");
                writer.println("                    continue;");
                writer.println("                LifeCycleManaged lcm = (LifeCycleManaged)version;");
                writer.println("                boolean found = false;");
                writer.println("                BusinessInteraction versionBI = (BusinessInteraction)version.getBusinessInteraction();");
                writer.println("                TimePeriod tp = lcm.getValidFor();");
                writer
                        .println("                if (versionBI != null) {");
                writer.println("                    if (versionBI.getOid().equals(bi.getOid())) {");
                writer.println("                        found = true;");
                writer.println("                    }");
                writer.println("                }");
                writer.println("                else if (tp.getStartDate().equals(bi.getValidFor().getEndDate())) {");
                writer.println("                    found = true;");
                writer.println("                }");
                writer.println("                if (found) {");
                writer.println("                    return (" + currentVersionClass + ")version;");
                writer.println("                }");
                writer.println("            }");
                writer.println("        }");
                writer.println("        return null;");
                writer.println("    }");
                writer.println();

                // The argument is cast to currentVersionClass, so passing a version of any other
                // class fails with a ClassCastException inside the generated code.
                writer.println("    public void  setVersionObject(" + superVersionDef.getVersionName() + " version) {");
                writer.println("        this.biVersion = (" + currentVersionClass + ")version;");
                writer.println("    }");
                writer.println();
            }


            // Both branches open the same generated copyToVersionObject. They turn on
            // ignoreVersion and the target's setIgnoreLifeCycleManaged, then give a new version a
            // full copy and an existing one a dirty-only copy through the two-argument copyTo.
            // Subclass mode casts the target to the entity interface, and plain mode casts it to
            // baseClass. Each branch leaves the method and its if/else open, and the statements
            // below close them.
            if (isSubClassedFromVersionEnabled)
            {
                writer.println("    public void copyToVersionObject(oracle.communications.inventory.api.Version versionObject) {");

                writer.println("        setIgnoreVersion(true);");
                // The name test matches any class ending in "CharacteristicDAO", for example
                // "ServiceCharacteristicDAO". setIsReturnOID is turned on here and turned off
                // again at the end of the generated method.
                if (className.endsWith("CharacteristicDAO"))
                    writer.println("        setIsReturnOID(true); ");
                writer
                        .println("        versionObject.setIgnoreLifeCycleManaged(true);");
                writer.println("        if(isNew(versionObject)) {");
                writer.println("            this.copyTo((" + def.getName() +
                        ")versionObject);");
                writer.println("        } else {");
                writer.println("            this.copyTo((" + def.getName() +
                        ")versionObject, true);");

            }
            else
            {
                writer
                        .println("    public void copyToVersionObject(oracle.communications.inventory.api.Version versionObject) {");
                writer.println("        setIgnoreVersion(true);");
                if (className.endsWith("CharacteristicDAO"))
                    writer.println("        setIsReturnOID(true); ");
                writer
                        .println("        versionObject.setIgnoreLifeCycleManaged(true);");

                writer.println("        if(isNew(versionObject)) {");
                writer
                        .println("            this.copyTo((" + baseClass + ")versionObject);");
                writer.println("        } else {");
                writer
                        .println("            this.copyTo((" + baseClass + ")versionObject, true);");
            }

            // A second new/existing test wraps the relationship copies. For a new version, the
            // statements from the first loop run unconditionally. For an existing one, the method
            // returns early if this entity is clean, and otherwise builds dirtyMap2, keyed and
            // valued by dirty attribute name, for the relationship statements emitted after it.
            writer.println("        if(isNew(versionObject)) {");

            // output the copy statements for master-master one-to-one relationships
            Collection<RelationshipDef> relationships = def.getRelationships();
            // Only relationships whose other entity has businessInteractionEnabled set to true get
            // a one-to-one copy statement, and the relationship named capacityConsumption is
            // always left out. The true flag asks the helper for the variant used on a newly
            // created version.
            for (RelationshipDef rel : relationships)
            {
                boolean isRelBIEnabled = isTrue((String)rel.getOtherEntity()
                        .getCapabilities().get("businessInteractionEnabled"));
                if (isRelBIEnabled)
                {
                    // the capacityConsumption relationship is skipped
                    if (rel != null)
                    {
                        if (!"capacityConsumption".equals(rel.getName()))
                        EntityGeneratorUtils.generateOne2OneCopyForCopyToVersionObject(writer, def
                                , rel, baseClass, true, isSubClassedFromVersionEnabled);
                    }
                }
            }

            writer.println("        } else {  ");
            writer.println("            if (!this.isDirty()) return; ");
            writer.println("            java.util.Set<String> dirtySet2 = null; ");
            writer.println("            java.util.HashMap<String, String> dirtyMap2 = new java.util.HashMap<String, String>(); ");
            writer.println("            dirtySet2 = this.getDirtyAttributeNames(this); ");
            writer.println("            for (String dirtyAttribute2: dirtySet2) { ");
            writer.println("                dirtyMap2.put(dirtyAttribute2, dirtyAttribute2); ");
            writer.println("            } ");
            //output the copy statements for master-master one-to-one relationships if the version object is not just created
            for (RelationshipDef rel : relationships)
            {
                // The same filter as the first loop, this time with the false flag, which asks the
                // helper for the variant used when the version already exists.
                boolean isRelBIEnabled = isTrue((String)rel.getOtherEntity()
                        .getCapabilities().get("businessInteractionEnabled"));
                if (isRelBIEnabled)
                {
                    // the capacityConsumption relationship is skipped
                    if (rel != null)
                    {
                        if (!"capacityConsumption".equals(rel.getName()))
                        EntityGeneratorUtils.generateOne2OneCopyForCopyToVersionObject(writer, def
                                , rel, baseClass, false, isSubClassedFromVersionEnabled);
                    }
                }
            }
            writer.println("        } ");
            writer.println("        versionObject.setIgnoreLifeCycleManaged(false);");
            if (className.endsWith("CharacteristicDAO"))
                writer.println("        setIsReturnOID(false); ");
            writer.println("        setIgnoreVersion(false);");
            writer.println("    }");
            writer.println();


            // copyToVersionedObject copies in the opposite direction, from this object onto
            // another versioned object. Dirty-field recording on the target is switched off so the
            // copying setters do not add names to its dirtyFields. ignoreVersion is set on both
            // sides so the copy does not start versioning. The target is cast to this generated
            // class, so it must be an instance of it.
            writer.println("    public void copyToVersionedObject(Versioned versioned) {");
            // stop tracking dirty fields on the target while copying
            writer.println("        (("+ className+")versioned).setUpdateDirtyFields(false);");
            writer.println("        setIgnoreVersion(true);");
            if (className.endsWith("CharacteristicDAO"))
                writer.println("        setIsReturnOID(true); ");
            // the destination object also ignores versioning while copying
            writer.println("        versioned.setIgnoreVersion(true); //14759886, 14755306 Don't set the value to version.");
            // Primitive attributes are copied in full, without any dirty filter, and the target is
            // cast to baseClass for the call.
            writer.println("        copyPrimitiveTypesTo((" + baseClass + ")versioned);");

            // copy any fk relations on this type to the versioned class
            relationships = def.getRelationships();
            // The foreign-key relations use the same filter as copyToVersionObject: BI-enabled
            // other entities only, and never capacityConsumption. Each statement is typed with the
            // relationship's property type from getRelPropertyType.
            for (RelationshipDef rel : relationships)
            {
                boolean isRelBIEnabled = isTrue((String)rel.getOtherEntity()
                        .getCapabilities().get("businessInteractionEnabled"));

                if (isRelBIEnabled)
                {
                    // the capacityConsumption relationship is skipped
                    if (rel != null)
                    {
                        if (!"capacityConsumption".equals(rel.getName()))
                            EntityGeneratorUtils.generateOne2OneCopyForCopyToVersionedObject(writer, def
                                    , rel, baseClass, getRelPropertyType(rel), isSubClassedFromVersionEnabled);
                    }
                }
            }
            // resume tracking dirty fields on the target
            writer.println("        (("+ className+")versioned).setUpdateDirtyFields(true);");
            writer.println("        setIgnoreVersion(false);");
            if (className.endsWith("CharacteristicDAO"))
                writer.println("        setIsReturnOID(false); ");
            writer.println("        versioned.setIgnoreVersion(false);");
            writer.println("    }");
            writer.println();


            // Accessors for the transient versioning state, plus the aboutToUpdate, transfer-flag
            // and aboutToInsert members. All of these are emitted only in plain mode, because they
            // touch fields that only plain mode declares.
            if (!isSubClassedFromVersionEnabled)
            {

                writer.println("    public boolean isIgnoreVersion() {");
                writer.println("        return ignoreVersion;");
                writer.println("    }");
                writer.println();

                writer.println("    public void setIgnoreVersion(boolean ignoreVersion) {");
                writer.println("        this.ignoreVersion = ignoreVersion;");
                writer.println("    }");
                writer.println();
                writer.println("    public Collection getCreatedObjectsForVersioning() {");
                writer.println("        return createdObjectsForVersioning;");
                writer.println("    }");
                writer.println();
                writer.println("    public void setCreatedObjectsForVersioning(Collection createdObjectsForVersioning) {");
                writer
                        .println("        this.createdObjectsForVersioning = createdObjectsForVersioning;");
                writer.println("    }");
                writer.println();
                writer.println("    public Collection getUpdatedObjectsForVersioning() {");
                writer.println("        return updatedObjectsForVersioning;");
                writer.println("    }");
                writer.println();
                writer.println("    public void setUpdatedObjectsForVersioning(Collection updatedObjectsForVersioning) {");
                writer
                        .println("        this.updatedObjectsForVersioning = updatedObjectsForVersioning;");
                writer.println("    }");
                writer.println();
                writer.println("    public Collection getDeletedObjectsForVersioning() {");
                writer.println("        return deletedObjectsForVersioning;");
                writer.println("    }");
                writer.println();
                writer.println("    public void setDeletedObjectsForVersioning(Collection deletedObjectsForVersioning) {");
                writer
                        .println("        this.deletedObjectsForVersioning = deletedObjectsForVersioning;");
                writer.println("    }");
                writer.println();
                writer.println("    public boolean isVersionRemoved() {");
                writer.println("        return versionRemoved;");
                writer.println("    }");
                writer.println();
                writer.println("    public void setVersionRemoved(boolean versionRemoved) {");
                writer
                        .println("        this.versionRemoved = versionRemoved;");
                writer.println("    }");
                writer.println();

                // Returns the code stored by the last callback entered. For example, 5 means the
                // event-based preUpdate was the most recent one, and 0 means the object was last
                // loaded.
                writer.println("    public int getCurrentLifeCycleStatus() {");
                writer.println("        return lifeCycleStatus;");
                writer.println("    }");
                writer.println();

                // With the flag off, the generated aboutToUpdate flushes updates before inserts.
                // An update runs only for an object whose property change listener is non-null.
                // The entity manager, unit of work and change set are fetched lazily, once per
                // call, and each updated object is invalidated in the server session's identity
                // map. With the flag on, the method only calls super.
                writer.println("    public void aboutToUpdate(org.eclipse.persistence.descriptors.DescriptorEvent event) {");

                if (!UIM_USE_JPA_LIFECYCLE_FOR_BI)
                {
                    writer.println("        if (updatedObjectsForVersioning != null &&");
                    writer.println("            !updatedObjectsForVersioning.isEmpty()) {");
                    writer.println("            JpaEntityManager jpaEM = null;");
                    writer.println("            UnitOfWork uow = null;");
                    writer.println("            UnitOfWorkChangeSet cs = null;");
                    writer.println("            for (Object o : updatedObjectsForVersioning) {");

                    writer.println(
                            "                if((((ChangeTracker)o)._persistence_getPropertyChangeListener()) != null) {");
                    writer
                            .println("                    UpdateObjectQuery updateQuery = new UpdateObjectQuery(o);");
                    writer.println("                    if(jpaEM == null) { jpaEM = JpaHelper.getEntityManager(this.getPersistenceManager()); }");
                    writer.println("                    if(uow == null) { uow = jpaEM.getUnitOfWork(); }");
                    writer.println("                    if(cs == null) { cs = uow.getCurrentChanges(); }");
                    writer
                            .println("                    ObjectChangeSet ocs = cs.getObjectChangeSetForClone(o);");
                    writer
                            .println("                    updateQuery.setObjectChangeSet((org.eclipse.persistence.internal.sessions.ObjectChangeSet)ocs);");
                    writer
                            .println("                    event.getSession().executeQuery(updateQuery);");
                    writer.println("                    EntityManagerImpl jpaEm = (EntityManagerImpl)JpaHelper.getEntityManager(this.getPersistenceManager());");
                    writer.println("                    //((EntityManagerFactoryDelegate)jpaEm.getEntityManagerFactory()).getCache().evict(o.getClass(), ((Persistent)o).getEntityId());");
                    writer.println("                    if(jpaEm.getServerSession() != null) {");
                    writer.println("                        jpaEm.getServerSession().getIdentityMapAccessor().invalidateObject(o, true);");
                    writer.println("                    }");
                    writer.println("                }");

                    writer.println("            }");
                    writer
                            .println("            updatedObjectsForVersioning = null;");
                    writer.println("        }");
                    writer.println(" ");
                    writer.println("        if (createdObjectsForVersioning != null &&");
                    writer.println("            !createdObjectsForVersioning.isEmpty()) {");
                    writer.println("            for (Object o : createdObjectsForVersioning) {");
                    writer
                            .println("                InsertObjectQuery insertQuery = new InsertObjectQuery(o);");
                    writer
                            .println("                event.getSession().executeQuery(insertQuery);");
                    writer.println("            }");
                    writer.println("            createdObjectsForVersioning = null;");
                    writer.println("        }");

                }

                writer
                        .println("        super.aboutToUpdate(event);");
                writer.println("    }");

                writer.println("    public void setIsForTransfer(Boolean isForTransfer) {");
                writer.println("         this.isForTransfer = isForTransfer;");
                writer.println("    }");
                writer.println("    public Boolean isForTransfer() {");
                writer.println("        return isForTransfer;");
                writer.println("    }");
                // The parameter is a Boolean assigned to a boolean field, so it is auto-unboxed,
                // and a null argument fails with a NullPointerException.
                writer.println("    public void setUpdateDirtyFields(Boolean updateDirtyFields) {");
                writer.println("         this.updateDirtyFields = updateDirtyFields;");
                writer.println("    }");
                // entityClass is set to the generated class name, for example "PipeDAO", after
                // super.aboutToInsert returns. The external getOid below builds its temporary id
                // from this value.
                writer.println("    public void aboutToInsert(org.eclipse.persistence.descriptors.DescriptorEvent event) {");
                writer.println("        super.aboutToInsert(event);");
                writer.println("        this.entityClass = \"" + className + "\";");
                writer.println("    }");
            }


            // Boolean.parseBoolean treats a null capability as false, so getOid is generated only
            // when externalEnabled is the string "true" in any case.
            boolean isExternalEnabled = Boolean.parseBoolean((String)def.getCapabilities().get("externalEnabled"));
            if (isExternalEnabled)
            {
                writer.println();
                // The generated getOid returns the stored oid when there is one. Otherwise, a
                // federated transient object with an external object id gets a synthetic id: the
                // package name, a dot, entityClass, "-EXTERNAL-", the id, a dot, and the external
                // id. For example, entityClass "PipeDAO", id 12 and external id "E7" give
                // "<package>.PipeDAO-EXTERNAL-12.E7". Any other object falls back to
                // super.getOid().
                writer.println("    public String getOid()");
                writer.println("    {");
                writer.println("        if (this.oid != null)");
                writer.println("            return oid;");
                writer.println("        else {");
                writer
                        .println("            // we only want to return a temporary oid if the object is federated and transient ");
                writer
                        .println("            // and if the external object id is populated (mastered in an external system) ");
                writer.println("            // the external format is: oracle.communications.platform.entity.impl.EntityDAO-EXTERNAL-xxxxxx.yyyyyy ");
                writer.println(
                        "            if (this.isFederated() && this.isTransient() && this.getExternalObjectId() != null) ");
                writer
                        .println("                return \"" + packageName + ".\" + entityClass + \"-EXTERNAL-" + "\" + getId()" +
                                " + \".\" + getExternalObjectId(); ");
                writer.println("            else ");
                writer
                        .println("                // return what we always returned ");
                writer.println("                return ( super.getOid() );");
                writer.println("        }");
                writer.println("    }");
            }

            // generateCopyToMethods reads the shared className field. It is swapped to the entity
            // name while that method runs, so the copyTo signatures take the entity interface
            // type, and it is restored before generateToString. makeVersionObject is emitted only
            // for non-abstract classes and uses this entity's own version DAO name.
            if (isSubClassedFromVersionEnabled)
            {
                String tempClassName = className;
                super.className = def.getName();

                generateCopyToMethods();

                super.className = tempClassName;

                generateToString();

                writer.println();
                if(!isAbstract)
                {
                writer.println("    public " + versionDef.getVersionName() + "DAO makeVersionObject() {");
                writer.println("        " + versionDef.getVersionName() + "DAO obj = new " + versionDef.getVersionName() + "DAO();");
                writer.println("        return obj;");
                writer.println("    }");
                }
                // clearRelationships and updateRelationships are written by EntityGeneratorUtils,
                // and only in subclass mode. The plain-mode callbacks look clearRelationships up
                // by name at run time and call updateRelationships after a merge.
                EntityGeneratorUtils.generateClearRelationshipsMethod(def, writer, isSubClassedFromVersionEnabled);
                EntityGeneratorUtils.generateUpdateRelationshipsMethod(def, metadata, writer);
            }


            // Only the generated class named LogicalDeviceDAO gets this override. When
            // super.getNetworkEntityCode returns null, it takes the denormalized location code and
            // fetches a delimiter and an enabled flag through reflective static calls. If
            // delimiting is off, or the code contains the delimiter, it looks the code up through
            // a location manager created by reflection. Any exception is swallowed, leaving the
            // result null.
            if(className.equals("LogicalDeviceDAO"))
            {
                writer.println("    //bug  17064920");
                writer.println("    public oracle.communications.inventory.api.entity.NetworkEntityCode getNetworkEntityCode() {");
                writer.println("        NetworkEntityCode networkEntityCode = super.getNetworkEntityCode();");
                writer.println("        //if NetworkEntityCode is null then checking denormalized NEC and finding NEC because Parent LD can be having NEC ");
                writer.println("        if( networkEntityCode == null ) {");
                writer.println("            String denormalizedNEC = this.getNetworkLocationEntityCode();");
                writer.println("            if (denormalizedNEC == null || denormalizedNEC.isEmpty() ) { ");
                writer.println("               return null; ");
                writer.println("            }");
                writer.println("            try{");
                writer.println("               Class locWorker = Class.forName(\"oracle.communications.inventory.api.location.impl.LocationWorker\");");
                writer.println("               Method getNELDelimitor = ReflectionUtil.getMethod(locWorker, \"getNetworkEntityLocationDelimiter\", new Class[]{});");
                writer.println("               String delimitor = (String) getNELDelimitor.invoke(locWorker, null);");
                writer.println("               Method getNELDelimitorEnabled = ReflectionUtil.getMethod(locWorker, \"getNetworkCodeDelimiterEnabled\", new Class[]{});");
                writer.println("               String delimitorEnabled = (String) getNELDelimitorEnabled.invoke(locWorker, null);");
                writer.println("               //if delimiter is enabled and if denormalized NEC doesn't have any delimitaor then LD will not be located in any NEC");
                writer.println("               if ( denormalizedNEC != null && (!Boolean.valueOf(delimitorEnabled) || denormalizedNEC.contains(delimitor))){");
                writer.println("                    Class invHelper = Class.forName(\"oracle.communications.platform.persistence.PersistenceHelper\");");
                writer.println("                    Method getLctMgr=ReflectionUtil.getMethod(invHelper, \"makeLocationManager\", new Class[]{});");
                writer.println("                    Object  locMgr = getLctMgr.invoke(null);");
                writer.println("                    Class locMgrClass = Class.forName(\"oracle.communications.inventory.api.location.LocationManager\");");
                writer.println("                    Method methodFindNEC = ReflectionUtil.getMethod(locMgrClass, \"findNetworkEntityLocation\", new Class[]{String.class});");
                writer.println("                    Object newNEC = methodFindNEC.invoke(locMgr, denormalizedNEC);");
                writer.println("                    if (newNEC instanceof NetworkEntityCode){");
                writer.println("                        networkEntityCode = (NetworkEntityCode) newNEC;");
                writer.println("                    }");
                writer.println("                }");
                writer.println("            } catch (Exception e){");
                writer.println("            }");
                writer.println("        }");
                writer.println("        return networkEntityCode;");
                writer.println("    }");
            }
            // This brace closes the generated class body. It must be the last text written, after
            // all the optional members above.
            writer.println("}");
        }
        finally
        {
            // Closing the PrintWriter flushes the buffered text and closes the underlying
            // FileOutputStream. PrintWriter does not throw on write failures, so an I/O error
            // while writing does not surface here.
            writer.close();
        }
    }

    /**
     * @category support for interface OBJECT
     */
    public String pluginListImplementation(EntityDef entity,
            RelationshipDef relationship)
    {
        // Returns the same list implementation class name for every entity and relationship, and
        // ignores both arguments.
        return "oracle.communications.inventory.api.entity.common.InvArrayList";
    }

    /**
     * @category support for interface OBJECT
     */
    public String pluginSetImplementation(EntityDef entity,
            RelationshipDef relationship)
    {
        // Returns the same set implementation class name for every entity and relationship, and
        // ignores both arguments.
        return "oracle.communications.inventory.api.entity.common.InvHashSet";
    }

    /**
     * Writes copyTo(obj), which delegates to copyTo(obj, false), and copyTo(obj, dirtyFieldOnly).
     * For non-embeddable entities it also writes copyPrimitiveTypesTo and copyFKRelationsTo. It
     * relies on the shared writer, def, attrs, collections, javaInterface, className and
     * capabilityManager already being set by generateMasterClass, and in subclass mode className
     * holds the entity name while it runs.
     */
    protected void generateCopyToMethods()
    {
        writer.println();
        writer.println("    public void copyTo( " + className + " obj ) {");
        writer.println("        copyTo(obj, false);");
        writer.println("    }");
        writer.println();

        writer.print("    public void copyTo( ");
        writer.print(className);
        writer.println(" obj, boolean dirtyFieldOnly ) {");
        writer.println("        if ( obj == null ) return;");
        // Dirty filtering is generated only for persistent, non-embeddable entities. For transient
        // or embeddable ones, every copy statement is unconditional and the dirtyFieldOnly
        // argument has no effect.
        if(!def.isTransient() && !def.isEmbeddable())
        {
            // A dirty-only copy from a clean object returns before anything is copied, including
            // the super.copyTo call below.
            writer.println("        if (dirtyFieldOnly && !this.isDirty()) return;");
            writer.println();
            writer
                    .println("        java.util.Set<String> dirtySet = null;");
            writer
                    .println("        java.util.HashMap<String, String> dirtyMap = new java.util.HashMap<String, String>();");
            writer.println("        if (dirtyFieldOnly) {");
            writer
                    .println("            dirtySet = this.getDirtyAttributeNames(this);");
            writer.println("            for (String dirtyAttribute: dirtySet) {");
            writer
                    .println("                dirtyMap.put(dirtyAttribute, dirtyAttribute);");
            writer.println("            }");
            writer.println("        }");
        }


        writer.println();
        // A superclass with no base type of its own is the root of the chain, so obj is cast to
        // that superclass's BaseDAO type; for example, superclass "Pipe" gives "(PipeBaseDAO)obj".
        // Deeper superclasses take obj unchanged.
        if (def.getSuperclass() != null)
        {
            if (def.getSuperclass().getBaseType() == null)
                writer.println("        super.copyTo( (" + def.getSuperclass().getName() + "BaseDAO)obj ,dirtyFieldOnly);");
            else
                writer.println("        super.copyTo( obj,dirtyFieldOnly );");
        }

        // Call copyTo for combined entities if needed
        capabilityManager.pluginClone(writer, this.def);
        // attrs is the shared attribute list set up by the base generator. Transient attributes
        // are skipped because they are never copied.
        Iterator<AttributeDef> attrIterator = attrs.iterator();
        while (attrIterator.hasNext())
        {
            AttributeDef attr = attrIterator.next();

            if(attr.isTransient())
                continue;

            if(!def.isTransient() && !def.isEmbeddable())
            {
                // The guard copies attribute "name" either when dirtyFieldOnly is false, or when
                // it is true and dirtyMap contains the key "name". The clone statement is indented
                // one extra level to sit inside the guard.
                writer
                        .println("        if (!dirtyFieldOnly || (dirtyFieldOnly && dirtyMap.get(\""
                                + attr.getName() + "\") != null)) {");
                generateCloneStatement(writer, attr, "    ");
                writer.println("        }");
            }
            else {
                generateCloneStatement(writer, attr);
            }
        }

        // Collections use the same guard, keyed by the collection's attribute name. The same
        // transient and embeddable rule decides whether any guard is written at all.
        for (CollectionDef collection : collections)
            if(!def.isTransient() && !def.isEmbeddable())
            {
                writer
                        .println("        if (!dirtyFieldOnly || (dirtyFieldOnly && dirtyMap.get(\""
                                + collection.getAttributeName() + "\") != null)) {");
                generateCloneStatement(writer, collection, "    ");
                writer.println("        }");
            }
            else {
                generateCloneStatement(writer, collection);
            }

        // For field-extensible entities, the fields map is copied into a new HashMap so that
        // source and target do not share one map. On the guarded path, a null source map becomes
        // an empty map on the target.
        if (def.isFieldExtensible())
        {
            if(!def.isTransient() && !def.isEmbeddable())
            {
                writer.println("        if (!dirtyFieldOnly || (dirtyFieldOnly && dirtyMap.get(\"fields\") != null)) {");
                writer.println("            if (getFields() != null) {");
                writer.println("                obj.setFields(new java.util.HashMap<String, String>(getFields()));");
                writer.println("            }");
                writer.println("            else {");
                writer.println("                obj.setFields(new java.util.HashMap<String, String>());");
                writer.println("            }");
                writer.println("        }");
            }
            else {
                writer
                        .println("        obj.setFields(new java.util.HashMap<String, String>(getFields()));");
            }
        }

        writer.println("    }");
        writer.println();
        
        // The plugin attributes are fetched from the capability manager before the embeddable
        // check. They are used only when copyPrimitiveTypesTo is generated.
        Set<AttributeDef> attrsPlugin = capabilityManager.pluginFieldMap(def);
        if(! def.isEmbeddable()) {
            writer.print("    public void copyPrimitiveTypesTo( ");
            writer.print(javaInterface);
            writer.println(" target ) {");
            writer.println("        if ( target == null ) return;");
            // The target is cast to this class name, so a target of any other implementation fails
            // with a ClassCastException at run time.
            writer.println("        " + className + " obj = (" + className + ")target;");
            if (def.getSuperclass() != null)
            {
                // With a superclass, the inherited primitive fields are copied first through
                // super, and then this entity's own attributes follow.
                writer.println("        super.copyPrimitiveTypesTo( obj );");
            }
            attrIterator = attrs.iterator();
            while (attrIterator.hasNext())
            {
                AttributeDef attr = attrIterator.next();

                if(attr.isTransient())
                    continue;

                generateCloneStatement(writer, attr);
            }
            // Call copyPrimitiveTypesTo for combined entities if needed
            for(AttributeDef attr:attrsPlugin) {
                // Plugin attributes are copied only when they are both non-transient and
                // primitive. Non-primitive plugin attributes are left out of this method.
                if (!attr.isTransient() && attr.isPrimitiveType()) {
                    generateCloneStatement(writer, attr);
                }
            }
            writer.println("    }");
            writer.println();
            // copyFKRelationsTo is emitted with an empty body for every non-embeddable entity.
            writer.print("    public void copyFKRelationsTo( ");
            writer.print(javaInterface);
            writer.println(" target ) {");
            writer.println("    }");
        }
    }

}
