/*
 * Emits Java source text, through a PrintWriter, for the implementation classes of versioned
 * business-interaction (BI) entities, using the attribute and relationship metadata in each
 * EntityDef. Setters come from generatePrimitiveTypeSetterMethods and writeSimpleSetterImpl: they
 * validate input, mark populated fields, forward values to the version object biVersion, and
 * record dirty field names. generateGetterSetterImpl walks attributes, order-by attributes and
 * relationships, and picks a delegate getter or setter writer for each. It then repeats the same
 * walk for the superclass chain. The emitted code relies on members of the generated class, such
 * as biVersion, dirtyFields and updateDirtyFields.
 */
package oracle.communications.inventory.tools.persistence;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;

import oracle.communications.tools.entityc.AttributeDef;
import oracle.communications.tools.entityc.ClassGenerator;
import oracle.communications.tools.entityc.Configuration;
import oracle.communications.tools.entityc.EntityDef;
import oracle.communications.tools.entityc.EntityGenerator;
import oracle.communications.tools.entityc.MetadataContainer;
import oracle.communications.tools.entityc.RelationshipDef;
import oracle.communications.tools.entityc.SemanticError;

/**
 * Adds BI-specific getter and setter writers to the shared class generator; the metadata and
 * config it reads are the values handed to the ClassGenerator constructor.
 */
public class BiEntityGenerator extends ClassGenerator {
	
	/**
	 * Passes the metadata and configuration straight to ClassGenerator; any SemanticError raised
	 * there propagates to the caller.
	 */
	public BiEntityGenerator(MetadataContainer metadata, Configuration config) throws SemanticError{
		super(metadata, config);
	}
	
	/**
	 * The superclass recursion uses this overload, so it always passes false for isHavingBaseClas,
	 * and inherited attributes get the form that falls back to super getters and setters.
	 */
	public void generateGetterSetterImpl(PrintWriter writer, EntityDef def, boolean isMaster, boolean forSuperClass) throws SemanticError {
		generateGetterSetterImpl(writer, def, isMaster, forSuperClass, false);
	}
	
	/**
	 * Writes one setter per attribute of def, in the iteration order of getAttributes();
	 * superclass attributes are not visited here.
	 */
	public void generatePrimitiveTypeSetterMethods(PrintWriter writer, EntityDef def) {

		Collection<AttributeDef> attrs = def.getAttributes();

		for (Iterator<AttributeDef> attrIterator = attrs.iterator(); attrIterator.hasNext();) {

			AttributeDef attr = attrIterator.next();

			// Transient attributes get no setter unless the metadata explicitly asks for an
			// accessor.
			if (attr.isTransient() && !attr.shouldHaveAccessorForTransientVariable())
				continue;

			// Enum attributes get the same setter as plain attributes; continue keeps them out of
			// the weak-reference and spatial checks below.
			if (attr.isEnumAttr()) {
				writer.println();
				writeSimpleSetterImpl(writer, attr.getJavaType(), attr, "public", true, def.isEmbeddable());
				continue;
			}

			// A weak-reference setter takes any Persistent rather than the attribute's declared
			// type, and it stores the value through a wrapper object.
			if (attr.isWeakReference()) {
				String persistentIntf = "oracle.communications.platform.persistence.Persistent";
				writer.println();
				writer.println("    public void " + setterName(attr.getName()) + "( " + persistentIntf + " obj )");
				writer.println("    {");
				// The wrapper is created lazily on the first set, so an entity that never sets the
				// reference never allocates it.
				writer.println("        if (this." + attr.getName() + " == null) {");
				writer.println("            this." + attr.getName() + " = new " + attr.getWeakReferenceImpl() + "();");
				writer.println("        }");
				writer.println("        " + attr.getName() + ".setObject( obj );");
				// The class and ref read back from the wrapper are copied into the companion
				// fields <name>Class and <name>Ref, which keeps them in step with the wrapped
				// object.
				writer.println("        this." + attr.getName() + "Class = " + attr.getName() + ".getKlass();");
				writer.println("        this." + attr.getName() + "Ref = " + attr.getName() + ".getRef();");
				writer.println("    }");
				writer.println();
			} else if (attr.isSpatial()) {
				writer.println();
				writer.println("    public void " + setterName(attr.getName()) + "(oracle.spatial.geometry.JGeometry g)");
				writer.println("    {");
				writer.println("        this." + attr.getName() + " = g;");
				writer.println("    }");
				writer.println();
			} else {
				writer.println();
				writeSimpleSetterImpl(writer, attr.getJavaType(), attr, "public", true, def.isEmbeddable());
			}
		}
	}
	
	/**
	 * Emits a setter in this order: signature, validation from writeSetterValidationImpl, an id
	 * whitespace check, the populated-field mark, forwarding to the version object, the
	 * dirty-field record, the assignment, and finally init tracking. The forwarding and dirty
	 * steps run before the field is assigned, so the version object receives the new value even
	 * though this.<name> still holds the old one at that point.
	 */
	public void writeSimpleSetterImpl(PrintWriter writer, String setterType, AttributeDef attr, String visibility, boolean callMakeDirty, boolean entityIsEmbeddable) {

		String name = attr.getName();
		writer.print("    " + visibility + " void ");
		writer.print(setterName(name));
		writer.print("( ");
		writer.print(setterType);
		writer.print(' ');
		writer.print(name);
		writer.println(" ) {");

		writeSetterValidationImpl(writer, setterType, name);

		// Only a String attribute named exactly "id" gets this check. For example, " abc" is
		// rejected because " abc".trim() is "abc", while null passes.
		if( setterType!=null && setterType.equals("java.lang.String") && name!=null && name.equals("id") ) {

			// Add a validation to ensure the id field doesn't begin or end with a space
			writer.println("        if(" + name + " != null && !" + name + ".equals(" + name + ".trim())) {");
			writer.println("            String error = \"The " + name + " field cannot begin or end with a space\";");
			writer.println("            throw new IllegalArgumentException(error);");
			writer.println("        }");
		}

		// The populated-field map is written only for non-embeddable entities and persistent
		// attributes, and only when the global Configuration flag is set.
		if (!entityIsEmbeddable && !attr.isTransient() && Configuration.generatePopulatedFieldMap) {
			writer.print("        _populatedFieldMap.put(_fieldNamesMap.get( \"");
			writer.print(name);
			writer.println("\" ), Boolean.TRUE );");
		}

		// Every attribute except activity is copied to the version object; biVersion is cast to
		// the entity's <versionName>DAO type so that the typed setter can be called.
		if (!"activity".equals(attr.getName())) { //All attribute changes are interested except the activity attribute
			writer.println("        //As the version object is created in createEntity, added logic to set the primitive value to version object");
			writer.println("        if (BusinessInteractionUtils.hasVersion(this)) {");
			writer.println("            ((" + getVersionDAOName(def) + ")biVersion)." + setterName(name) + "(" + name + ");");
			writer.println("        }");
		}

		writer.println("        //Add the field name to the dirtyFields set if and only if the updateDirtyFields is true");
		// Field names are collected only while updateDirtyFields is on and a BI is current; a
		// duplicate name goes into a set, so it is recorded once.
		writer.println("        if(updateDirtyFields && UserEnvironmentFactory.getBusinessInteraction()!=null) {");
		writer.println("            dirtyFields.add(\"" + name + "\");");
		writer.println("        }");

		writer.print("        this.");
		writer.print(name);
		writer.print(" = ");

		// Embedded attributes are cast to <implPackage>.<EntityName>Bean of the embedded entity,
		// so the parameter may be typed as an interface while the field holds the bean.
		if (attr.getEmbeddedType() != null) {

			// Cast to the bean type of the embeddable
			EntityDef eoDef = metadata.getEntity(attr.getEmbeddedType());
			String eoType = eoDef.getImplPackage() + "." + eoDef.getName() + "Bean";
			writer.print("(" + eoType + ") ");
		}

		writer.print(name);
		writer.println(";");

		// After assignment, init-tracked attributes set the <name>InitTracked flag to true, which
		// marks that the setter has run at least once.
		if (attr.isInitTracked()) {
			writer.println("           " + setterName(name + "InitTracked") + "(true);");
		}

		writer.println("    }");

		// Init-tracked attributes also get a query method and a reset method, both built on the
		// same <name>InitTracked getter and setter.
		if (attr.isInitTracked()) {
			writer.println();
			writer.println("    public boolean is" + EntityGenerator.upperCaseFirstLetter(attr.getName()) + "Initialized()");
			writer.println("    {");
			writer.println("       return " + getterName(name + "InitTracked") + "();");
			writer.println("    }");
			writer.println();
			writer.println("    public void clear" + EntityGenerator.upperCaseFirstLetter(attr.getName()) + "InitializationTracking()");
			writer.println("    {");
			writer.println("        " + setterName(name + "InitTracked") + "(false);");
			writer.println("    }");
		}
	}
	
	/**
	 * For a master class (isMaster), emits getters and setters that delegate to the version
	 * object; for a non-master class, emits only dummy relationship setters. It then recurses into
	 * the superclass through the four-argument overload, which sets forSuperClass to true.
	 */
	public void generateGetterSetterImpl(PrintWriter writer, EntityDef def, boolean isMaster, boolean forSuperClass, boolean isHavingBaseClas)
		throws SemanticError
	{
		Collection<AttributeDef> attrs = def.getAttributes();

		for (Iterator<AttributeDef> attrIterator = attrs.iterator(); attrIterator.hasNext();) {

			AttributeDef attr = attrIterator.next();

			// Enum attributes get a delegate getter and setter on the master and nothing
			// otherwise, even when forSuperClass is true.
			if( attr.isEnumAttr() ) {

				if( isMaster ) {
					generateVersionDelegateGetterImpl(writer, attr.getJavaType(), attr.getName(), isHavingBaseClas);
					generateVersionDelegateSetterImpl(writer, attr.getJavaType(), attr.getName(), isHavingBaseClas);
				}

				continue;
			} else if (attr.isWeakReference()) {

				String persistentIntf = "oracle.communications.platform.persistence.Persistent";
				if (isMaster) {
					// public boolean ${attrName}References( Persistent obj )
					writer.println("    public boolean " + attr.getName() + "References ( " + persistentIntf + " obj )");
					writer.println("    {");
					writer.println("        if (BusinessInteractionUtils.hasVersion(this))");
					writer.println("            return biVersion." + attr.getName() + "References( obj );");
					writer.println("        return super." + attr.getName() + "References( obj );");
					writer.println("    }");
					writer.println();
				}

				continue;
			}

			// Skip lastModifiedDate and lastModifiedUser of superclasses

			String attrName = attr.getName();
			// When walking a superclass, lastModifiedDate and lastModifiedUser are skipped, so
			// they are emitted at most once for the leaf entity.
			if (forSuperClass && attrName != null && (attrName.equals("lastModifiedDate") || attrName.equals("lastModifiedUser"))) {
				continue;
			} else if (isMaster && !"versions".equals(attr.getName())) { //Add the attribute getter/setter method to the version object but not the versions
				generateVersionDelegateGetterImpl(writer, attr.getJavaType(), attr.getName(), isHavingBaseClas);
				
				// These six audit and lifecycle attributes get a delegating getter but no
				// delegating setter, so the inherited setter is left in place.
				if(!("createdDate".equals(attr.getName()) || "lastModifiedDate".equals(attr.getName()) || "lastModifiedUser".equals(attr.getName()) 
						|| "startDate".equals(attr.getName()) || "entityClass".equals(attr.getName()) || "endDate".equals(attr.getName()))) {
					generateVersionDelegateSetterImpl(writer, attr.getJavaType(), attr.getName(), isHavingBaseClas);
				}
			}
		}

		// Order-by attributes are always exposed as int getters and only on the master; they never
		// get setters.
		Collection<String> orderByAttributes = def.getOrderByAttributes();
		if (orderByAttributes != null) {
			for (String name : orderByAttributes) {
				if (isMaster) {
					generateVersionDelegateGetterImpl(writer, "int", name, isHavingBaseClas);
				}
			}
		}

		// add delegate method for rel or non-rel attributes
		Collection<RelationshipDef> relationships = def.getRelationships();

		for( Iterator<RelationshipDef> relIterator = relationships.iterator(); relIterator.hasNext(); ) 
		{

			RelationshipDef rel = relIterator.next();
			// The BI flag comes from the other entity's capability string, parsed by isTrue, so
			// "true" or "1" enables it and a missing value disables it.
			boolean isBIEnabled = isTrue((String) rel.getOtherEntity().getCapabilities().get("businessInteractionEnabled"));
			String relPropertyType = getRelPropertyType(rel);		
			// Relationships named capacityConsumption are skipped entirely, for both master and
			// non-master classes.
			if(rel !=null && "capacityConsumption".equals(rel.getName())) {
				continue;
			}
			// Only the leaf master's foreign-key-holding relationships to BI-enabled entities are
			// delegated; superclass relationships reach this point with forSuperClass true and are
			// skipped.
			if( !forSuperClass && isMaster && isBIEnabled && rel.holdsForeignKey()) {

				// A single-ended one-to-one that is not to-many uses the same plain delegating
				// getter and setter as an attribute.
				if(rel.isOne2One() && rel.isSingleEnded() && !rel.isCardinalityMany()) {
					generateVersionDelegateGetterImpl(writer, relPropertyType, rel.getName(), isHavingBaseClas);
					generateVersionDelegateSetterImpl(writer, relPropertyType, rel.getName(), isHavingBaseClas);
				} else if (rel.isOne2One() && !rel.isSingleEnded() && !def.getName().endsWith("Rel") && (rel.getOtherEntity()==null || !rel.getOtherEntity().getName().endsWith("Rel"))) {
					generateVersionDelegateGetterImpl(writer, relPropertyType, rel.getName(), isHavingBaseClas);
					generateVersionDelegateSetterImpl(writer, relPropertyType, rel.getName(), isHavingBaseClas);
				} else if (rel.isOne2One() && !rel.isSingleEnded()) {
					generateOne2OneVersionDelegateGetterImpl(writer, relPropertyType, rel);
					generateOne2OneVersionDelegateSetterImpl(writer, relPropertyType, rel);
				}
 			}

			RelationshipDef otherSide = rel.getOtherSide();
			EntityDef otherDef = rel.getOtherEntity();

			if (isMaster && isBIEnabled) {
				String version = null;
				VersionDef versionDef = (VersionDef)otherDef.getCapabilities().get("versioned");
				if (versionDef != null) {
					version = versionDef.getVersionName() + "DAO";
				}
				
				if( otherSide!=null && otherSide.getCollectionType()!=null && rel.getCollectionType()==null && otherSide.isInverse() || !rel.isOne2One() || otherSide!=null ) {

				}
			}

			// The second operand reduces to "not (BI-enabled and holding the foreign key)", so
			// every relationship except the delegated kind can get a dummy setter on the
			// non-master class.
			if( !isMaster && (otherSide==null || otherSide.getCollectionType()==null || rel.getCollectionType()!=null || !otherSide.isInverse()) &&
			  ( (isBIEnabled && !rel.holdsForeignKey()) || !isBIEnabled ) ) {
				generateDummySetterImpl(writer, relPropertyType, rel.getName());
			}
		}
			
		writer.println();
		// The recursion ends at the root entity, where getSuperclass() returns null.
		EntityDef parentDef = def.getSuperclass();
		if (parentDef != null) {
			generateGetterSetterImpl(writer, parentDef, isMaster, true);
		}
	}
	
	/**
	 * Passes a null version, so the emitted getter skips the master-version unwrapping.
	 */
	public void generateVersionDelegateGetterImpl(PrintWriter writer, String type, String name, boolean isHavingBaseClas) {
		generateVersionDelegateGetterImpl(writer, type, name, null, isHavingBaseClas);
	}
	
	/**
	 * Returns null when the entity has no "versioned" capability; otherwise it appends "DAO" to
	 * the version name, for example "Foo" becomes "FooDAO".
	 */
	private String getVersionDAOName(EntityDef entityDef) {
		String versionName = null;
		VersionDef versionDef = (VersionDef)entityDef.getCapabilities().get("versioned");
		if (versionDef != null) {
			versionName = versionDef.getVersionName() + "DAO";
		}
		return versionName;
	}

	
	/**
	 * Emits get<Name>() that reads from biVersion when this object has a version in the current
	 * BI. Otherwise it returns the field directly, when isHavingBaseClas is set, or calls super.
	 */
	public void generateVersionDelegateGetterImpl(PrintWriter writer, String type, String name, String version, boolean isHavingBaseClas) {

		String getter = getterName(name);

		// public ${Type} get${Name}()
		writer.println();
		writer.print("    public ");
		writer.print(type);
		writer.print(' ');
		writer.print(getter);
		writer.println("()");

		writer.println("    {");

		if (isHavingBaseClas) {
			// Delegation is skipped only for a getter named getAdminState (case ignored) whose DAO
			// name lacks "Assignment"; for example, getAdminState on FooDAO just returns the
			// stored value.
			if (getVersionDAOName(def).indexOf("Assignment") != -1 || !getter.equalsIgnoreCase("getadminstate")) {
				writer.println("        if (BusinessInteractionUtils.hasVersion(this)) {");
				writer.println("            " + type + " obj =  ((" + getVersionDAOName(def) + ")biVersion)." + getter + "();");
				// When a version type is given, a value of that type is replaced by its master, so
				// callers never receive a version object.
				if (version != null) {
					writer.println("            if (obj instanceof " + version + ") {");
					writer.println("                return (" + type + ")((oracle.communications.inventory.api.Version)obj).getMasterVersion();");
					writer.println("            }");
				}
				writer.println("            return obj;");
				writer.println("        }");
				writer.println("        return " + name + ";");
			} else
				writer.println("        return " + name + ";");
		} else {
			// Without a base class, biVersion is called uncast, and the fallback is the superclass
			// getter rather than the field.
			if (getVersionDAOName(def).indexOf("Assignment") != -1 || !getter.equalsIgnoreCase("getadminstate")) {
				writer.println("        if (BusinessInteractionUtils.hasVersion(this)) {");
				writer.println("            " + type + " obj = biVersion." + getter + "();");
				if (version != null) {
					writer.println("            if (obj instanceof " + version + ") {");
					writer.println("                return (" + type + ")((oracle.communications.inventory.api.Version)obj).getMasterVersion();");
					writer.println("            }");
				}
				writer.println("            return obj;");
				writer.println("        }");
				writer.println("        return super." + getter + "();");
			} else {
				writer.println("        return super." + getter + "();");
			}
		}
		writer.println("    }");
	}
	
	/**
	 * Emits nothing when isHavingBaseClas is true; in that case writeSimpleSetterImpl is the only
	 * setter path that forwards to biVersion.
	 */
	public void generateVersionDelegateSetterImpl(PrintWriter writer, String type, String name, boolean isHavingBaseClas) {

		if (!isHavingBaseClas) {
			String setter = setterName(name);
			writer.println();
			writer.println("    public void " + setter + "(" + type + " " + name + ") {");
			writer.println("        super." + setter + "(" + name + ");");
			// activity is set on the master but is never copied to the version object.
			if (!"activity".equals(name)) { //All attribute changes are interested except the activity attribute
				writer.println("        //As the version object is created in createEntity, added logic to set the primitive value to version object");
				writer.println("        if (BusinessInteractionUtils.hasVersion(this)) {");
				writer.println("            biVersion." + setter + "(" + name + ");");
				writer.println("        } ");
			}
			writer.println("        //Add the field name to the dirtyFields set if and only if the updateDirtyFields is true");
			writer.println("        if(updateDirtyFields && UserEnvironmentFactory.getBusinessInteraction()!=null) {");
			writer.println("        \tdirtyFields.add(\"" + name + "\");");
			writer.println("        }");
			writer.println("    }");
			writer.println();
		}
	}

	/**
	 * Emits a one-to-one setter that keeps both ends consistent: it detaches the old target,
	 * optionally persists the new one, attaches it, and then points the new target back at this
	 * object.
	 */
	protected void generateOne2OneVersionDelegateSetterImpl(PrintWriter writer, String type, RelationshipDef rel) throws SemanticError {

		/*
		 * create the setter for the relationship
		 */
		String relPropertyType      = getRelPropertyType(rel);
		String relPropertyTypeImpl  = getRelPropertyTypeForImpl(rel);
		String setterType           = getSetterRelPropertyType(rel);
		RelationshipDef otherSide   = rel.getOtherSide();
		EntityDef otherDef          = rel.getOtherEntity();

		// Without external interfaces, the parameter uses the plain relationship property type in
		// place of the setter-specific type.
		if (!config.getGenerateExternalInterface()) { 
			setterType = relPropertyType;
		}

		String name     = rel.getName();
		String setter   = setterName(name); //setrAssignedToInfo

		// The parameter is named <name>x so that the next emitted line can declare a local with
		// the relationship's own name, cast to the implementation type.
		writer.println("    public void " + setter + "( " + setterType + " " + name + "x ) {");
		writer.println("        " + relPropertyTypeImpl + " " + rel.getName() + " = (" + relPropertyTypeImpl + ")" + rel.getName() + "x;"); //setrAssignedToInfo
		writer.println("        this." + getterName(rel.getName()) + "();");
		writer.println("        " + relPropertyType + " existingObj = super." + getterName(rel.getName()) + "();"); //getrAssignedToInfo
		// This is an identity comparison, so passing the current object again emits no changes at
		// all.
		writer.println("        if (" + rel.getName() + " != existingObj" + ") {");
		writer.println("            super." + setter + "Only( null );");
		writer.println("            //The One2One relationship in BI is messy.  On existing object (" + rel.getName() + ") set the " + otherSide.getName() + " as null if and only if, ");
		writer.println("            //    1. In Live context: The existing object is created in Live context.");
		writer.println("            //    2. In BI context: The existing object is created in same BI context.");
		writer.println("            BusinessInteraction bi = (BusinessInteraction)UserEnvironmentFactory.getBusinessInteraction();");
		// The old target's back-pointer is cleared only if the old target is not deleted and is
		// either live and neither queued nor planned outside a BI, or queued and versioned inside
		// a BI.
		writer.println("            if (existingObj != null && !existingObj.isDeleted() ");
		writer.println("                                    && ((bi==null && existingObj.getObjectState() != ObjectState.QUEUED && existingObj.getObjectState() != ObjectState.PLANNED) || ");
		writer.println("                                        (bi!=null && existingObj.getObjectState() == ObjectState.QUEUED && existingObj.getVersionObject()!=null)) ) {");
		writer.println("                ((" + relPropertyTypeImpl + ")existingObj)." + setterName(otherSide.getName()) + "Only(null);");	//CosType
		writer.println("            }");
		
		// The persistence block is emitted only when both entities are persistent types.
		if (!def.isTransient() && !otherDef.isTransient()) {
			generatePersistRelationship(rel.getName());
		}

		writer.println("             super." + setter + "Only( (" + relPropertyTypeImpl + " )" + rel.getName() + ");"); //setrAssignedToInfo

		// For persistent entities, a deleted new target gets no back-pointer; transient entities
		// only check for null.
		if (!def.isTransient()) {
			writer.println("            if (" + rel.getName() + " != null && !" + rel.getName() + ".isDeleted()) {");
		} else {
			writer.println("            if (" + rel.getName() + " != null) {");
		}

		// The full setter is used on the other end, not the Only variant, so the other side runs
		// its own delegation logic.
		writer.println("                " + rel.getName() + "." + setterName(otherSide.getName()) + "(this);"); //setCosType
		writer.println("            }");
		writer.println("        }");
		writer.println("    }");
	}

	/**
	 * The emitted code persists the new target only inside an active transaction, and only when
	 * this object is already persistent and the target is still transient and not deleted.
	 */
	private void generatePersistRelationship(String relName) {
		writer.println("            if (this.isTransactionActive()) {");
		writer.println("                if (" + relName + " != null && !" + relName + ".isDeleted()) {");
		writer.println("                    if (this.isPersistent() && " + relName + ".isTransient()) {");
		writer.println("                        this.getPersistenceManager().persist(" + relName + ");");
		writer.println("                    }");
		writer.println("                }");
		writer.println("            }");
	}

	/**
	 * Emits a one-to-one getter that trusts the fetched value when it is fresh or locally changed,
	 * and otherwise re-queries for the entity whose other side points at this entityId.
	 */
	protected void generateOne2OneVersionDelegateGetterImpl(PrintWriter writer, String type, RelationshipDef rel) {
		String name = rel.getName();

		String getter = getterName(name);

		writer.println();
		writer.println("    public " + type + " " + getter + "() {");
		writer.println("        " + type + " obj = super." + getter + "();");
		// These cases return the in-memory value without a query: nothing is fetched, either
		// object is new, this object is transient, or this relationship is marked dirty.
		writer.println("        if (obj == null || this.isNew() || this.isTransient() || obj.isNew() || this.isDirty(this, \"" + name + "\")) {");
		writer.println("            return obj;");
		writer.println("        }");
		writer.println();
		writer.println("        oracle.communications.platform.persistence.Finder f = null;");
		writer.println("        try {");
		writer.println("            f = new oracle.communications.platform.persistence.impl.FinderBean();");
		writer.println("            java.util.List<String> params = new java.util.ArrayList<String>(4);");
		writer.println("            java.util.List<Object> values = new java.util.ArrayList<Object>(4);");

		writer.println("            f.setResultClass(" + type + ".class);");
		// For an other side named owner, the final filter is "o.owner.entityId =
		// :masterEntityIdParam AND (o.objectState = :activeParam OR ... :queuedParam)".
		writer.println("            String filter = \"o." + rel.getOtherSide().getName() + ".entityId = :masterEntityIdParam AND \";");
		writer.println("            params.add(\"masterEntityIdParam\");");
		writer.println("            values.add(this.getEntityId());");
		writer.println("            BusinessInteraction bi = (BusinessInteraction)UserEnvironmentFactory.getBusinessInteraction();");
		writer.println("            filter += \"(o.objectState = :activeParam OR o.objectState = :inactiveParam OR o.objectState = :queuedParam)\";");
		writer.println("            params.add(\"activeParam\");");
		writer.println("            values.add(oracle.communications.inventory.api.ObjectState.ACTIVE);");
		writer.println("            params.add(\"inactiveParam\");");
		writer.println("            values.add(oracle.communications.inventory.api.ObjectState.INACTIVE);");
		writer.println("            params.add(\"queuedParam\");");
		writer.println("            values.add(oracle.communications.inventory.api.ObjectState.QUEUED);");

		writer.println("            f.setJPQLFilter(filter);");
		writer.println("            f.setParameters(params.toArray(new String[params.size()]), values.toArray(new Object[values.size()]));");
		// The descending order makes the first match the one with the highest entityId; any other
		// matches are ignored.
		writer.println("            f.addDescendingOrdering(\"entityId\");");
		writer.println("            Collection<" + type + "> objects = f.findMatches();");
		writer.println("            " + type + " target = null;");
		writer.println("            if (objects.size() > 0) {");
		writer.println("                target = objects.iterator().next();");
		writer.println("            }");
		writer.println("            if (target == null) {");
		writer.println("                return null;");
		writer.println("            }");
		writer.println();
		// If this is Live context, the retrieved object's objectState shouldn't be PLANNED or QUEUED,
		// but check it anyway, return null if it is PLANNED or QUEUED.
		writer.println("            // If this is Live context, the retrieved object's objectState shouldn't be PLANNED or QUEUED,");
		writer.println("            // but check it anyway, return null if it is PLANNED or QUEUED.");
		// Outside a BI, the target's own state is read with version lookup switched off and then
		// switched back on; the target is returned unless that state is DELETED or PLANNED.
		writer.println("            if (bi == null && Versioned.class.isAssignableFrom(target.getClass())) {");
		writer.println("                target.setIgnoreVersion(true);");
		writer.println("                ObjectState objState = target.getObjectState();");
		writer.println("                target.setIgnoreVersion(false);");
		writer.println("                if ((!ObjectState.DELETED.equals(objState) && !ObjectState.PLANNED.equals(objState)) ) {");
		writer.println("                    return target;");
		writer.println("                }");
		// Inside a BI, a target versioned in this BI yields null only when its version is queued,
		// planned or deleted and its activity is DELETE.
		writer.println("            } else if (bi != null && Versioned.class.isAssignableFrom(target.getClass())) {");
		writer.println("                // If this entity has a version in the current BI");
		writer.println("                if (BusinessInteractionUtils.hasVersion(target)) {");
		writer.println("                    // If the entity is deleted in the BI, then return null.");
		writer.println("                    Versioned theMaster = (Versioned)target;");
		writer.println("                    oracle.communications.inventory.api.Version theVersion = theMaster.getVersionObject();");
		writer.println("                    ObjectState objState = ((LifeCycleManaged)theVersion).getObjectState();");
		writer.println("                    if (ObjectState.QUEUED.equals(objState) || ObjectState.PLANNED.equals(objState) || ObjectState.DELETED.equals(objState)) {");
		writer.println("                        if (oracle.communications.inventory.api.Activity.DELETE.equals(((LifeCycleManaged)theVersion).getActivity())) {");
		writer.println("                            return null;");
		writer.println("                        }");
		writer.println("                    }");
		writer.println("                } else {");
		writer.println("                    // This entity does not have a version in the current BI.");
		writer.println("                    // If it's object state is planned/queued/deleted, then we retrieved the entity belongs to another BI.");
		writer.println("                target.setIgnoreVersion(true);");
		writer.println("                ObjectState objState = target.getObjectState();");
		writer.println("                target.setIgnoreVersion(false);");
		writer.println("                if ((!ObjectState.DELETED.equals(objState) && !ObjectState.PLANNED.equals(objState)) ) {");
		writer.println("                    return target;");
		writer.println("                    }");
		writer.println("                }");
		// For a non-inverse relationship, return the master of the version object
		if (!rel.isInverse()) {
			writer.println("                // If this relationship has been changed in the BI, return the relationship in the version.");
			writer.println("                if (BusinessInteractionUtils.hasVersion(this)) {");
			writer.println("                    //obj = biVersion." + getter + "();");
			writer.println("                    if (obj == null) {");
			writer.println("                        return null;");
			writer.println("                    }");
			writer.println("                    if (oracle.communications.inventory.api.Version.class.isAssignableFrom(obj.getClass())) {");
			writer.println("                        return (" + type + ")((oracle.communications.inventory.api.Version)obj).getMasterVersion();");
			writer.println("                    }");
			writer.println("                }");
		}
		writer.println("            }");
		writer.println();
		// When the query finds the same object (by oid) that was fetched, the fetched instance is
		// kept instead of the query result.
		writer.println("            if (obj != null && target.getOid().equals(obj.getOid())) {");
		writer.println("                // The retrieved entity is the same as the one lazy/eager fetched by JDO.");
		writer.println("                return obj;");
		writer.println("            }");
		writer.println();
		writer.println("            obj = target; ");
		writer.println("            return obj;");
		// The finder is closed on every exit path, including each early return inside the try.
		writer.println("        } finally {");
		writer.println("            if (f != null) {");
		writer.println("                f.close();");
		writer.println("            }");
		writer.println("        }");
		writer.println("    }");
	}	
	
	/**
	 * Case-sensitive: "false" and "0" match, while "FALSE", null and any other value return false.
	 */
	public boolean isFalse(String value) {
		return "false".equals(value) || "0".equals(value);
	}
	
	/**
	 * Case-sensitive: "true" and "1" match, so "TRUE" or null gives false; a missing capability
	 * therefore counts as not enabled.
	 */
	public boolean isTrue(String value) {
		return "true".equals(value) || "1".equals(value);
	}
}
