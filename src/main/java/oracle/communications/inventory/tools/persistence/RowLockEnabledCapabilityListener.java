/*
 * Handles rowLockEnabled elements. While parsing, it marks the entity RowLockEnabled, records its
 * prefix, and builds a companion row-lock entity. That entity carries a unique lockedEntityId
 * attribute and the trackable capability, plus timeBound when the parent is not lifecycle-managed,
 * and it is registered in the metadata. Each parse also records a "DAO name to row-lock table"
 * entry in a map kept in the metadata's other capabilities. The type-registry hooks later turn
 * that shared map into a generated field, init call, init method, getter and interface
 * declaration, so every entity must be parsed before the init method is generated.
 */
package oracle.communications.inventory.tools.persistence;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.communications.tools.entityc.AttributeDef;
import oracle.communications.tools.entityc.CapabilityBaseListener;
import oracle.communications.tools.entityc.CoreCapabilityListener;
import oracle.communications.tools.entityc.EntityDef;
import oracle.communications.tools.entityc.MetadataContainer;
import oracle.communications.tools.entityc.SemanticError;

import org.w3c.dom.Element;

/**
 * CapabilityListener for rowLockEnabled.
 * <p>
 * Entity is rowLockEnabled as follows:
 * </p>
 * 
 * <pre>
 *
 *  &lt;rowLockEnabled prefix="CMBundle" /&gt;
 * 
 * </pre>
 * 
 */
public class RowLockEnabledCapabilityListener extends CapabilityBaseListener {

	// Capabilities
	public static final String CAPABILITY_ROWLOCKENABBLEED = "rowLockEnabled";
	public static final String NEW_LINE = System.getProperty("line.separator");
	/**
	 * Key under which the DAO-to-table map is kept in the metadata's other capabilities;
	 * addToRowLockEnabledMap and getRowLockEnabledMap both use it.
	 */
	public static final String ROWLOCKENABLED_MAP = "rowLockEnabledMap";

	/**
	 * ParameterNames.
	 */
	public static final String PARAMETER_PREFIX = "prefix";

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * oracle.communications.tools.entityc.CapabilityListener#parseCapability
	 * (oracle.communications.tools.entityc.EntityDef, org.w3c.dom.Element)
	 */
	public void parseCapability(EntityDef parentEntityDef, Element capability)
			throws SemanticError {
		// Any element other than rowLockEnabled is ignored.
		if (!CAPABILITY_ROWLOCKENABBLEED.equals(capability.getNodeName()))
			return;

		final String JAVA_INTERFACE_PREFIX = "oracle.communications.inventory.api.entity.";
		final String ROWLOCK_JAVA_INTERFACE = "oracle.communications.inventory.api.EntityRowLock";
		final String CLONEABLE_JAVA_INTERFACE = "java.lang.Cloneable";
		final String ROWLOCKENABLED_JAVA_INTERFACE = "oracle.communications.inventory.api.entity.common.RowLockEnabled";
		final String TYPE_PREFIX = "ocim:";
		final String ROWLOCK_SUFFIX = "RowLock";

		// Used to check whether the parent entity is lifeCycleManaged
		LCMCapabilityListener lcmCapabilityListener = new LCMCapabilityListener();

		// Read Prefix
		String prefix = capability.getAttribute(PARAMETER_PREFIX);

		// A blank prefix, empty or whitespace-only, falls back to the entity name, e.g. entity
		// "Pipe" gets prefix "Pipe"; a null prefix is kept as null.
		if (prefix != null && prefix.trim().length() == 0)
			prefix = parentEntityDef.getName();

		Map<String, String> parameters = new HashMap<String, String>();

		parameters.put(PARAMETER_PREFIX, prefix);

		// Stores the prefix as the entity's capability parameters under the rowLockEnabled key.
		parentEntityDef.getCapabilities().put(CAPABILITY_ROWLOCKENABBLEED,
				parameters);

		// Add the rowLockEnabled JavaInterface
		parentEntityDef.getSuperinterfaces().add(ROWLOCKENABLED_JAVA_INTERFACE);

		// Example: parent "Pipe" with prefix "CMBundle" gives name PipeRowLock, schema type
		// ocim:CMBundleRowLock, Java interface ...api.entity.PipeRowLock and table
		// CMBundleRowLock. The name follows the entity, while the schema type and table follow the
		// prefix.
		EntityDef rowLockEntity = new EntityDef();
		rowLockEntity.setMetadata(getMetadata());
		rowLockEntity.setName(parentEntityDef.getName() + ROWLOCK_SUFFIX);
		rowLockEntity.setSchemaType(TYPE_PREFIX + prefix + ROWLOCK_SUFFIX);
		rowLockEntity.setJavaInterface(JAVA_INTERFACE_PREFIX
				+ rowLockEntity.getName());
		rowLockEntity.setDeclared(true);
		rowLockEntity.setVersion(parentEntityDef.getVersion());
		rowLockEntity
				.setGenerator("RowLockEntitySeqGen");
		rowLockEntity.setTableName(prefix + ROWLOCK_SUFFIX);

		// Add Interfaces to rowLockEntity class
		// 1. EntityRowLock
		// 2. Cloneable - Implemented interface that extends Cloneable which
		// allows java clone
		rowLockEntity.getSuperinterfaces().add(ROWLOCK_JAVA_INTERFACE);
		rowLockEntity.getSuperinterfaces().add(CLONEABLE_JAVA_INTERFACE);

		// LockedEntityId attr added to rowLock
		AttributeDef lockedEntityIdAttr = new AttributeDef();
		lockedEntityIdAttr.setName("lockedEntityId");
		lockedEntityIdAttr.setJavaType("long");
		// Flags lockedEntityId for a unique index, tying each row-lock row to one locked entity
		// id.
		lockedEntityIdAttr.setUniqueIndex(true);
		lockedEntityIdAttr
				.setJavadoc("Stores the entity ID of the locked resource");
		rowLockEntity.getAttributes().add(lockedEntityIdAttr);

		// Trackable capabilities on rowLockEntity
		CoreCapabilityListener capabilityListener = new CoreCapabilityListener();
		// Applies trackable through the same string form as a declared capability, with the value
		// "true".
		capabilityListener.parseCapability(rowLockEntity,
				"trackable",
				Boolean.TRUE.toString());

		// Don't set timeBound for rowLockEntities of lifeCycleManaged entities
		if (!lcmCapabilityListener.isLifeCycleManaged(parentEntityDef)
				&& !lcmCapabilityListener
						.isSuperLifeCycleManaged(parentEntityDef)) {
			// timeBound is added only when neither the parent nor a supertype is lifecycle-managed
			// according to LCMCapabilityListener.
			new CoreCapabilityListener().parseCapability(rowLockEntity,
					"timeBound",
					Boolean.TRUE.toString());
		}

		// Searchability is taken from the parent entity
		rowLockEntity.setSearchable(parentEntityDef.isSearchable());

		// Add the rowLockEnity to metadata
		getMetadata().getEntities().put(rowLockEntity.getSchemaType(),
				rowLockEntity);

		// Keyed by the parent name plus "DAO", e.g. PipeDAO maps to CMBundleRowLock.
		addToRowLockEnabledMap(parentEntityDef.getName() + "DAO",
				rowLockEntity.getTableName());
	}

	/**
	 * Null arguments are ignored. The map is created on first use and stored in the metadata, and
	 * a repeated entity name overwrites its table.
	 */
	public void addToRowLockEnabledMap(String entityName, String tableName) {
		if (entityName == null || tableName == null)
			return;

		Map<String, String> rowLockEnabledMap = getRowLockEnabledMap();

		if (rowLockEnabledMap == null) {
			rowLockEnabledMap = new HashMap<String, String>();
			getMetadata().getOtherCapabilities().put(ROWLOCKENABLED_MAP,
					rowLockEnabledMap);
		}
		rowLockEnabledMap.put(entityName, tableName);

	}

	/**
	 * Returns null until the first successful addToRowLockEnabledMap call.
	 */
	public Map<String, String> getRowLockEnabledMap() {
		return (Map<String, String>) getMetadata().getOtherCapabilities().get(
				ROWLOCKENABLED_MAP);
	}

	@Override
	public void pluginTypeRegistryAttribute(PrintWriter pw) {
		pw
				.println("    private Map<String, String> rowLockEnabledMap = null;");
	}

	@Override
	public void pluginTypeRegistryAttributeInit(PrintWriter pw) {
		pw.println("        initRowLockEnabledMap();");
	}

	@Override
	public void pluginTypeRegistryAttributeInitMethod(PrintWriter pw,
			MetadataContainer metadataContainer) {
		pw.println("    protected void initRowLockEnabledMap() {");
		pw
				.println("        rowLockEnabledMap = new java.util.HashMap<String, String>();");

		Map<String, String> rowLockEnabledMap = getRowLockEnabledMap();
		// When no entity was parsed, the generated method only creates an empty map.
		if (rowLockEnabledMap != null) {
			Set<String> rowLockEnabledClasses = rowLockEnabledMap.keySet();

			for (Iterator<String> ite = rowLockEnabledClasses.iterator(); ite
					.hasNext();) {
				String rowEnabledEntityName = ite.next();
				String tableName = rowLockEnabledMap.get(rowEnabledEntityName);

				// Writes one put per entry, e.g. rowLockEnabledMap.put( "PipeDAO",
				// "CMBundleRowLock" ); HashMap iteration gives no fixed line order.
				pw.println("        rowLockEnabledMap.put( \""
						+ rowEnabledEntityName + "\", \"" + tableName
						+ "\" );");
			}

		}
		pw.println("}");
	}

	@Override
	public void pluginTypeRegistryAttributeGetterMethod(PrintWriter pw) {
		// Returns the generated field, which holds the entries filled in by initRowLockEnabledMap.
		pw.println("    public java.util.Map<String, String> "
				+ "getRowLockEnabledMap() {");
		pw.println("        return rowLockEnabledMap;");
		pw.println("    }");
		pw.println();
		pw.println();

	}

	@Override
	public void pluginTypeRegistryAttributeGetterMethodInterface(PrintWriter pw) {
		pw.println("   /**");
		pw
				.println("    * For each entity class that is supported by CRA, a map is maintained for all rowLockEnabled entities and its corresponding rowlock tables.");
		pw.println("    * @return the Map of the rowLockEnabled entity and its corresponding table");
		pw.println("    */");
		pw
				.println("   public java.util.Map<String, String> getRowLockEnabledMap();");
		pw.println();
		pw.println();

	}

}
