/*
 * Keeps extended characteristic tables, whose rows are keyed by CHAROWNER holding the owning
 * entity's id, in step with characteristic-bearing entities during persistence events.
 * processCharacteristics routes persist to an insert, remove to an optional delete, and update to
 * a delete followed by a fresh insert. Target tables come from one of two sources, chosen by the
 * multipleExtendedCharTablesEnabled property. The first is a single table named after the
 * characteristic class's @Table annotation plus "_EXT". The second is the
 * CHARACTERISTICS_TABLE_MAPPING rows, memoized in static maps and the shared cache manager. The
 * static markOwnerForCharacteristicsUpdate records owners in Utils.getListOfDirtyCharOwners, and
 * characteristicsAddedOrDeleted reads that list later to decide whether an update must rewrite the
 * rows.
 */
package oracle.communications.inventory.api.entity.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.Table;

import oracle.communications.inventory.api.Version;
import oracle.communications.inventory.api.entity.BusinessInteraction;
import oracle.communications.inventory.api.entity.InventoryRole;
import oracle.communications.inventory.api.entity.common.CharValue;
import oracle.communications.inventory.api.entity.common.CharacteristicExtensible;
import oracle.communications.inventory.api.entity.handler.InventoryJPAEventHandler;
import oracle.communications.inventory.api.framework.cache.impl.CacheManagerImpl;
import oracle.communications.inventory.api.framework.config.SystemConfig;
import oracle.communications.inventory.api.framework.logging.Log;
import oracle.communications.inventory.api.framework.logging.LogFactory;
import oracle.communications.inventory.api.framework.resource.MessageResource;
import oracle.communications.inventory.api.framework.security.UserEnvironmentFactory;
import oracle.communications.inventory.api.util.ExtendedCharSQLBatchProcessor;
import oracle.communications.inventory.api.util.Utils;
import oracle.communications.platform.entity.impl.ActivityCharacteristicDAO;
import oracle.communications.platform.entity.impl.BusinessInteractionCharDAO;
import oracle.communications.platform.entity.impl.CustomInvolvementCharacteristicDAO;
import oracle.communications.platform.entity.impl.IPAddressCharacteristicDAO;
import oracle.communications.platform.entity.impl.IPSubnetCharacteristicDAO;
import oracle.communications.platform.entity.impl.InvRoleCharacteristicDAO;
import oracle.communications.platform.entity.impl.MediaResourceCharacteristicDAO;
import oracle.communications.platform.entity.impl.PipeCharacteristicDAO;
import oracle.communications.platform.entity.impl.PlaceCharacteristicDAO;
import oracle.communications.platform.entity.impl.SignalTerminationPointCharacteristicDAO;
import oracle.communications.platform.persistence.Finder;
import oracle.communications.platform.persistence.PersistenceManager;
import oracle.communications.platform.persistence.Persistent;
import oracle.communications.platform.persistence.RelationshipData;
import oracle.communications.platform.persistence.impl.PersistenceManagerBean;

public class CharacteristicUtils {

	/**
	 * Maps an entity class's fully qualified name to its single "_EXT" table name for the
	 * single-table mode; static and concurrent, so it is shared by every instance and thread and
	 * is never cleared here.
	 */
	private static Map<String, String> eclassTableNameMap = new ConcurrentHashMap<String, String>();
	/**
	 * Shared cache used under three regions: "inv/char_extension" and "inv/char_ext_colName" keyed
	 * by "entityClass#charName", and "inv/char_ext_TCMapping" keyed by the caller's entity class
	 * name.
	 */
	static CacheManagerImpl cacheManager = new CacheManagerImpl(); 
	/**
	 * Maps a normalized entity type with a "DAO" suffix, such as "PlaceDAO", to every mapping
	 * table that holds its columns; filled by getMapOfCharTableAndColumnMapping and read by the
	 * multi-table delete path.
	 */
	private static Map<String ,Set<String>> eclassTableNamesMap = new ConcurrentHashMap<String,Set<String>>();
    
	/**
	 * First parameter is the characteristic name; the second is a LIKE pattern of the form
	 * "%<type>DAO", so any entity_type value ending in that DAO name matches.
	 */
	private static final String TABLE_NAME_FOR_CHAR_SQL =
	        "select table_name from CHARACTERISTICS_TABLE_MAPPING where char_name= ? and entity_type like ?";
    private static final String COL_NAME_FOR_CHAR_SQL =
            "select column_name from CHARACTERISTICS_TABLE_MAPPING where char_name= ? and entity_type like ?"; 
    /**
     * Exact match on entity_type; each result row is read as an array of [column_name, table_name]
     * in that order.
     */
    private static final String TABLE_NAME_SQL =
            "select column_name, table_name from CHARACTERISTICS_TABLE_MAPPING where entity_type= ? ";

	// Logger
	private static final Log log =
		LogFactory.getLog(CharacteristicUtils.class);
	/**
	 * A null entity is a no-op, and an event matching none of the three handler constants falls
	 * through the switch without doing anything.
	 */
	public void processCharacteristics(CharacteristicExtensible entity ,String event) {
		if (entity == null) return;
		
		
		
		if (log.isDebugEnabled()) {
		    // The "preDelete" label is the default, so it is logged both for remove events and for
		    // any unrecognized event.
		    String eventString="preDelete";
		    if(InventoryJPAEventHandler.PRE_PERSIST.equals(event)){
		        eventString="prePersist()";
		    }else if(InventoryJPAEventHandler.PRE_UPDATE.equals(event)){
		        eventString="preUpdate()";
		    }
			log.debug("",
					  "Entered processCharacteristics.processCharacteristics for :" + entity.getClass().getSimpleName() +
					  "-" + ((Persistent)entity).getEntityId() + " for event :"+eventString);
		}
		switch (event) {
		
		case InventoryJPAEventHandler.PRE_PERSIST:
		// On persist, an entity with no characteristics writes no extended row at all.
		if(!Utils.isEmpty(entity.getCharacteristics())){
		    processCreate(entity);
		}
			break;
		case InventoryJPAEventHandler.PRE_REMOVE:
			processDelete(entity);
			break;
		case InventoryJPAEventHandler.PRE_UPDATE:
			processUpdate(entity);
			break;
		}
		if (log.isDebugEnabled()) {
			log.debug("","Leaving processCharacteristics.processCharacteristics");
		}
	}

	/**
	 * Any Throwable from the insert is logged and swallowed, so a failure here never aborts the
	 * entity's own persist.
	 */
	public void processCreate(CharacteristicExtensible entity) {

		try {
			createExtendedCharacteristicRecord(entity);
		} catch (Throwable t) {
			log.error("", t);
		}

	}

	/**
	 * The guards run in order: null entities, Version (history) entities and entities already
	 * flagged deleted are skipped before any lookup.
	 */
	public void processUpdate(CharacteristicExtensible entity) {

		try {
			if (null == entity)
				return;

			if (entity instanceof Version)
				return;

			if (((Persistent)entity).isDeleted())
				return;
			
			BusinessInteraction bi =
				UserEnvironmentFactory.getBusinessInteraction();

			// Rows are rewritten only when there is no business interaction in context, when the
			// current one is completing, or when the entity is forced; edits made inside an open
			// interaction are left until it completes.
			if (null == bi || UserEnvironmentFactory.getUserEnvironment().isBusinessInteractionCompleting() || forceCharacteristicsUpdate(entity)) {
				// The update is a delete then an insert, not a column update; if every
				// characteristic was removed, the row is only deleted and none is recreated.
				if (hasCharacteristicsChanged(entity) || forceCharacteristicsUpdate(entity)) {
					deleteExtendedCharacteristicRecord(entity);
					if(!Utils.isEmpty(entity.getCharacteristics())){
						createExtendedCharacteristicRecord(entity);
					}
				}
			}
			

		} catch (Throwable t) {
			log.error("", t);
		}

	}

	/**
	 * Only a class whose simple name is exactly "ActivityDAO" is forced; a subclass with any other
	 * simple name goes through the normal change check.
	 */
	public boolean forceCharacteristicsUpdate(
		CharacteristicExtensible entity) {
		if (entity.getClass().getSimpleName().equals("ActivityDAO")) {
			return true;
		}
		return false;
	}

	public void processDelete(CharacteristicExtensible entity) {

		try {
            // When the property is absent or true, no delete is issued here and only a debug
            // message is logged; the rows are deleted here only when the property is explicitly
            // false.
            if (!SystemConfig.getInstance().getBooleanProperty("extendChar.cascadeDeleteEnabled", true)) {
				deleteExtendedCharacteristicRecord(entity);
			} else {
				if (log.isDebugEnabled()) {
					log.debug("",
							  "Cascade delete is enabled  for extended chars.");
				}
			}
		} catch (Throwable t) {
			log.error("", t);
		}

	}

	/**
	 * Gets Extended Char Table Name
	 *
	 * @param columnName
	 *            - CharacteristicName whose extended char table name is need to be fetched.
	 */
	public String getExtendCharTableName(String entityClass, String columnName)
	throws Exception {

		// The cache key is built from the caller's raw class name, while the query uses the
		// normalized type; for "GeographicPointDAO" and "x", the key is "GeographicPointDAO#x" and
		// the pattern is "%PlaceDAO". On a cache miss with no matching row, the value returned is
		// null rather than "".
		String tableName = "";
		// The unmodified name is kept because entityClass is overwritten below, and the error
		// message looks up its resource key under the original name.
		String entityClassTmp=entityClass;
		Finder finder=null;
		String cacheKey=null;
		try {
		    cacheKey=entityClass+"#"+columnName;
		    tableName = getExtendCharTableNameFromCache(entityClass, columnName);
		    if(tableName!=null){
		        if (log.isDebugEnabled()) {
	                log.debug("returning from cache for entityclass :"+entityClass+" and columnn name :"+columnName);
	            }
                return tableName;
		    }
            if (log.isDebugEnabled()) {
                log.debug("Fetching from DB for entityclass :"+entityClass+" and columnn name :"+columnName);
            }
			finder = BusinessInteractionUtils.getFinder();
			finder.addParameter(1, columnName);
			// getCommonEntityType strips any trailing "DAO", so appending it again here yields a
			// consistent pattern, for example "PipeDAO" becoming "%PipeDAO".
			entityClass = getCommonEntityType(entityClass);
			entityClass = "%" + entityClass + "DAO";
			finder.addParameter(2, entityClass);
			Collection results = finder.findByNativeSQL(TABLE_NAME_FOR_CHAR_SQL);
			if (results != null && results.size() > 0) {
				// Only the first row is used if several mappings match the pattern.
				tableName = (String)results.iterator().next();
			}

		} catch (Exception e) {
			log.error("", e);
		}finally {
            if (finder != null) {
                finder.close();
            }
        }

		// A null or blank result logs two errors and is not cached, so every later call for the
		// same pair queries the database again.
		if ((tableName == null) || (tableName.trim().equals(""))) {
			log.error("", "Invalid Characteristic '"+columnName+"' for "+MessageResource.getMessage("oracle.communications.inventory.api.entity."+entityClassTmp));
            log.error("",
                    false,
                    "Characteristic :"+columnName+" has not been installed correctly. Column has not been " +
                    "created on the extended char table or CHARACTERISTICS_TABLE_MAPPING has not been " +
                     "populated correctly for entity type:"
                    +entityClass);
		}else{
		    // Only non-blank names are cached, and only while "uim.extdendedChar.cache" is absent
		    // or true.
		    if (SystemConfig.getInstance().getBooleanProperty("uim.extdendedChar.cache", true)) {
	            cacheManager.add(cacheManager.getInvIsolatedCacheName(), "inv/char_extension", cacheKey, tableName);
		    }
		}
		return tableName;
	}

    /**
     * Gets the column name of the Extended Char Table
     *
     * @param charName
     *            - CharacteristicName whose column name is need to be fetched.
     */
    public String getColumnNameOfExtendCharTable(String entityClass,
            String charName){
        // Mirrors getExtendCharTableName but reads column_name into a separate cache region, and
        // it declares no checked exception. It returns null when neither the cache nor the mapping
        // has an entry.
        String colName = "";
        Finder finder=null;
        // The key is built from the caller's raw name before entityClass is normalized, so it
        // matches the key that getColumnNameOfExtendCharTableFromCache computes.
        String cacheKey=entityClass+"#"+charName;
        try {
            colName = getColumnNameOfExtendCharTableFromCache(entityClass, charName);
            if(colName!=null){
                if (log.isDebugEnabled()) {
                    log.debug("Returning column name from cache for entityclass :"+entityClass+" and columnn name :"+charName);
                }
                return colName;
            }
            if (log.isDebugEnabled()) {
                log.debug("Fetching column name from DB for entityclass :"+entityClass+" and columnn name :"+charName);
            }
            finder = BusinessInteractionUtils.getFinder();
            finder.addParameter(1, charName);
            entityClass = getCommonEntityType(entityClass);
            entityClass = "%" + entityClass + "DAO";
            finder.addParameter(2, entityClass);
            Collection results = finder.findByNativeSQL(COL_NAME_FOR_CHAR_SQL);
            if (results != null && results.size() > 0) {
                colName = (String)results.iterator().next();
            }

        } catch (Exception e) {
            log.error("", e);
        }finally {
            if (finder != null) {
                finder.close();
            }
        }

        // A missing column name is logged but not cached, so the lookup is retried on the next
        // call.
        if ((colName == null) || (colName.trim().equals(""))) {
            log.error("", "Characteristic :"+charName+" has not been installed correctly. Column has not been " +
                    "created on the extended char table or CHARACTERISTICS_TABLE_MAPPING has not been " +
                     "populated correctly for entity tyoe:"
                    +entityClass);
        }else{
            if (SystemConfig.getInstance().getBooleanProperty("uim.extdendedChar.cache", true)) {
                cacheManager.add(cacheManager.getInvIsolatedCacheName(), "inv/char_ext_colName", cacheKey, colName);
            }
        }
        return colName;
    }
    
    /**
     * Delegates with the class's simple name; for example, PipeDAO.class is looked up as
     * "PipeDAO".
     */
    public String getExtendCharTableName(Class entityClassDAO, String charName) throws Exception {
        return getExtendCharTableName(entityClassDAO.getSimpleName(), charName);
    }
    
    /**
     * Returning null when caching is disabled makes the caller treat every request as a miss and
     * query the database.
     */
    private String getExtendCharTableNameFromCache(String entityClass, String columnName){
        if(!SystemConfig.getInstance().getBooleanProperty("uim.extdendedChar.cache", true)){
            return null;
        }
        return (String)cacheManager.get(cacheManager.getInvIsolatedCacheName(), "inv/char_extension", entityClass+"#"+columnName);
    }
    
    private String getColumnNameOfExtendCharTableFromCache(String entityClass,
            String charName){
        if(!SystemConfig.getInstance().getBooleanProperty("uim.extdendedChar.cache", true)){
            return null;
        }
        return (String)cacheManager.get(cacheManager.getInvIsolatedCacheName(), "inv/char_ext_colName", entityClass+"#"+charName);
    }

	private String getTableNameForCharacteristics(
		CharacteristicExtensible entity) {
		// Table name already resolved for this entity class
		String tableName =
			eclassTableNameMap.get(entity.getClass().getName());

		if (tableName != null)
			return tableName;

		Class characteristicClass = null;

		Map relationships =
BusinessInteractionUtils.getTypeRegistry().getRelationshipData(entity.getClass());

		// If the relationship for "characteristics" exists for the input
		// entity, get the specified <code>Class</code> for the attribute
		if (relationships != null && relationships.size() > 0) {
			RelationshipData relData =
				(RelationshipData)relationships.get("characteristics");
			if (relData != null) {
				characteristicClass = relData.getAttributeType();
			}
		}

		if (characteristicClass == null) {
			characteristicClass = getCharClass(entity.getClass());
		}

		if (characteristicClass != null) {
			characteristicClass =
					BusinessInteractionUtils.getTypeRegistry().classFor(characteristicClass);
			// Get the table name from the characteristic class
			Table table = (Table)characteristicClass.getAnnotation(Table.class);
			// A characteristic class annotated with table name T yields "T_EXT", which is stored
			// under the entity's fully qualified class name.
			tableName = table.name() + "_EXT";
			eclassTableNameMap.put(entity.getClass().getName(),
								   tableName);
			return tableName;
		}

		return null;
	}
	
	/*
	 * This function will provide Map of Characteristic Name with tableName 
	 * 
	 */
	public Map<String,String> getMapOfCharTableAndColumnMapping(String entityClass) throws Exception{
	    
	    // The cache key is the caller's raw name, but the map keys use the normalized type plus
	    // "DAO"; for "GeographicPointDAO", the query parameter is "PlaceDAO" and the keys look
	    // like "PlaceDAO#<column>".
	    Map<String, String> tableMap=null;
	    Finder finder=null;
	    String cacheKey=entityClass;
	    try {
	        entityClass=getCommonEntityType(entityClass);
	        tableMap=getMapOfCharTableAndColumnMappingFromCache(cacheKey);
            if(tableMap!=null){
                if (log.isDebugEnabled()) {
                    log.debug("returning map from cache for entityclass :"+entityClass);
                }
                return tableMap;
            }
            // On a miss, the method returns an empty map when no rows exist, and that empty map is
            // neither cached nor recorded in eclassTableNamesMap. After an exception, the partly
            // built map or null is returned.
            tableMap = new HashMap<String,String>();
            if (log.isDebugEnabled()) {
                log.debug("Fetching MAP from DB for entityclass :"+entityClass);
            }
	        finder = BusinessInteractionUtils.getFinder();
	        if(!entityClass.endsWith("DAO")){
	            entityClass+="DAO";
	        }
	        finder.addParameter(1, entityClass);
            Collection<Object[]> results = finder.findByNativeSQL(TABLE_NAME_SQL);
            if (results != null && results.size() > 0) {
                String tableName=null;
                String charName=null;
                Set<String> tableNames=new HashSet<String>();
                for(Object[] arr : results) {
                    // The first selected column is column_name, so map keys hold the physical
                    // column name even though the variable is called charName; this is why
                    // getCharacteristicMap swaps long names for column names.
                    charName=(String)arr[0];
                    tableName=(String)arr[1];
                    tableMap.put(entityClass+"#"+charName, tableName);
                    tableNames.add(tableName);
                    
                }
                // The per-type table set is stored whatever the cache property says and replaces
                // any earlier set for that type.
                eclassTableNamesMap.put(entityClass, tableNames);
                    if (SystemConfig.getInstance().getBooleanProperty("uim.extdendedChar.cache", true)) {
                        cacheManager.add(cacheManager.getInvIsolatedCacheName(), "inv/char_ext_TCMapping", cacheKey, tableMap);
                    }
                }
            
            
	    }catch (Exception e) {
            log.error("", e);
        }finally {
            if (finder != null) {
                finder.close();
            }
        }
	    return tableMap;
	}
	
	
    private Map getMapOfCharTableAndColumnMappingFromCache(String entityClass){
        if(!SystemConfig.getInstance().getBooleanProperty("uim.extdendedChar.cache", true)){
            return null;
        }
        return (Map)cacheManager.get(cacheManager.getInvIsolatedCacheName(), "inv/char_ext_TCMapping", entityClass);
    }

	/**
	 * Builds a column-to-value map with an extra CHAROWNER entry holding the entity id as a
	 * string. The capacity is size plus 1 with load factor 1.0, so the CHAROWNER entry fits
	 * without a resize. If two characteristics resolve to the same column, the value iterated last
	 * wins.
	 */
	private Map<String,String> getCharacteristicMap(
		CharacteristicExtensible entity) throws Exception{
		Map map = null;
		Persistent per = (Persistent)entity;
		if (!Utils.isEmpty(entity.getCharacteristics())) {

			map = new HashMap(entity.getCharacteristics().size() + 1, 1.0f);
			map.put("CHAROWNER", "" + per.getEntityId());
			boolean entityLinkChar=false;
			for (Iterator ite =
				 entity.getCharacteristics().iterator(); ite.hasNext(); ) {

				CharValue charV = (CharValue)ite.next();
				entityLinkChar=charV.getCharacteristicSpecification().getIsEntityReference();
                String charName=charV.getName();
                
                // Names longer than 30 characters after trimming, or containing "-", are replaced
                // by the column name from the mapping table, so the key matches the physical
                // column.
                if(charName.trim().length() > 30 || charName.contains("-")){
                    //Long length names and names with '-' have been renamed to smaller name, so call getColumnNameOfExtendCharTable() to get new name 
                    String entityClass=entity.getClass().getSimpleName();
                    charName=getColumnNameOfExtendCharTable(entityClass,charName);
                }
                // Entity reference characteristics store the Oid of the referenced entity
                if (entityLinkChar && charV.getReferencedEntity() != null) {
                    map.put(charName, charV.getReferencedEntity().getOid());
                } else {
                    map.put(charName, charV.getValue());
                }
			}
		} else {
			// The empty map is immutable and has no CHAROWNER, so callers that split it per table
			// find no keys to process.
			map = Collections.emptyMap();//map does not have the CharOwner when no Characteristics are specified.
		}
		
		return map;
	}

	/*
	 * Gets the map of entity type to its extended char table names.
	 * Populated by getMapOfCharTableAndColumnMapping, which is only
	 * called here if the map does not hold the entity type yet.
	 */
	private Map<String,Set<String>> getEclassTableNamesMap(String entityClass) throws Exception{
	    // The containment check uses the same common-type-plus-"DAO" key that
	    // getMapOfCharTableAndColumnMapping writes. A type with no mapping rows never gets a key,
	    // so it queries the database on every call. The whole shared map is returned, not just
	    // this type's entry.
	    if(!eclassTableNamesMap.containsKey(getCommonEntityType(entityClass)+"DAO")){
	        getMapOfCharTableAndColumnMapping(entityClass);
	    }
	    return eclassTableNamesMap;
	}
	
	
	public void createExtendedCharacteristicRecord(CharacteristicExtensible entity) {
		
		try{
        
	    String entityClass = getCommonEntityType(entity.getClass().getSimpleName());
	    
        Map characteristicMap = getCharacteristicMap(entity);
        // Single-table mode, which is the default: the whole map, including CHAROWNER, goes to one
        // derived table, and Version entities are skipped.
        if(!SystemConfig.getInstance().getBooleanProperty("multipleExtendedCharTablesEnabled", false)){
            if (!(entity instanceof Version)) {
                ExtendedCharSQLBatchProcessor.getExtendedCharSQLBatchProcessor().executeBatchInsertSQL(getTableNameForCharacteristics(entity),
                                                                                                       characteristicMap);
            }
            return;
        }
        //get map of table and column for this entity class
        Map<String,String> tableAndColumnMap=getMapOfCharTableAndColumnMapping(entity.getClass().getSimpleName());
        if(tableAndColumnMap == null || tableAndColumnMap.isEmpty()){
            return;
        }
        //iterate on the characteristics map and put the details in table and columns to be inserted map for each table.
        Set<String> columnSet=characteristicMap.keySet();
        Map<String,Map> tableAndColumnsToBeInsertedMap=new HashMap<String,Map>();
        String columnName=null;
        for(Iterator ite=columnSet.iterator();ite.hasNext();){
            columnName = (String)ite.next();
            // CHAROWNER is skipped here because it is seeded separately into each per-table map.
            if(columnName != "CHAROWNER"){
                // The suffix is appended once so keys match the mapping, for example
                // "PlaceDAO#<column>".
                if(!entityClass.endsWith("DAO")){
                    entityClass+="DAO";
                }
                String tableName = tableAndColumnMap.get(entityClass+"#"+columnName);
                // A characteristic with no mapping row is dropped silently rather than failing the
                // insert.
                if(tableName == null){
                    continue;
                }
                // Each table gets its own row map seeded with CHAROWNER; for example, columns
                // a→T1, b→T2 and c→T1 give T1 {CHAROWNER, a, c} and T2 {CHAROWNER, b}, which means
                // one insert per table.
                if(tableAndColumnsToBeInsertedMap.get(tableName)==null){
                    Map<String,String> map=new HashMap<String,String>();
                    map.put("CHAROWNER", (String)characteristicMap.get("CHAROWNER"));
                    tableAndColumnsToBeInsertedMap.put(tableName, map);
                }
                tableAndColumnsToBeInsertedMap.get(tableName).put(columnName, characteristicMap.get(columnName));
            }    
        }
        
        Set<String> tableNames = tableAndColumnsToBeInsertedMap.keySet();
        String tableName=null;
        for(Iterator ite=tableNames.iterator();ite.hasNext();){
            tableName = (String)ite.next();
            // For Version entities the split is still computed, but no insert is issued.
            if (!(entity instanceof Version)) {
                ExtendedCharSQLBatchProcessor.getExtendedCharSQLBatchProcessor().executeBatchInsertSQL(tableName,tableAndColumnsToBeInsertedMap.get(tableName));    
            }
        }
		
		}catch (Throwable t) {
            log.error("", t);
        }
	}

	/**
	 * Deletes every row whose CHAROWNER equals the entity id, passed as a single string parameter.
	 * In single-table mode, one derived table is used; otherwise every table in the type's mapping
	 * set is used, and Version entities are not excluded on this path.
	 */
	public void deleteExtendedCharacteristicRecord(
		CharacteristicExtensible entity) {

		try{
            List<String> params = new ArrayList<String>(1);
            params.add(((Persistent)entity).getEntityId() + "");
    		if(!SystemConfig.getInstance().getBooleanProperty("multipleExtendedCharTablesEnabled", false)){
    	    	String table = getTableNameForCharacteristics(entity);
    	    	// A blank or unresolved table name issues no delete.
    	    	if(!Utils.checkBlank(table)){
                    SQLUtils.executeDeleteSQL(table, "CHAROWNER =? ", params);
    	    	}
    	        return;
    	    }
            //for each entity get list of table names from eClassTableNamesMap
            Map<String,Set<String>> map = getEclassTableNamesMap(entity.getClass().getSimpleName());
            if(map == null){
                return;
            }
            String entityClass=entity.getClass().getSimpleName();
            entityClass=getCommonEntityType(entityClass);
            if(!entityClass.endsWith("DAO")){
                entityClass+="DAO";
            }
            Set<String> tableNames = map.get(entityClass);
            // If the type has no mapping tables, nothing is deleted and no error is logged.
            if(Utils.isEmpty(tableNames)){
                return;
            }
            for(String tableName : tableNames){
                if(!Utils.checkBlank(tableName)){
                    SQLUtils.executeDeleteSQL(tableName, "CHAROWNER =? ", params);
                }
            }
    		}catch (Throwable t) {
            log.error("", t);
        }
		
	}
	
	/**
	 * The first matching branch wins, so order matters: "IPSubnet" is tested before "IPAddress",
	 * and InventoryRole is matched by type rather than by name. For example, "IPv4AddressDAO" maps
	 * to IPAddressCharacteristicDAO.
	 */
	public Class getCharClass(Class entityClass) {
	    Class characteristicClass = null;
	    String entity=entityClass.getSimpleName();
        try {
            if (InventoryRole.class.isAssignableFrom(entityClass)) {
                characteristicClass =
                        InvRoleCharacteristicDAO.class;
            } else if (entity.contains("Geographic") || entity.contains("PropertyLocation")) {
                characteristicClass =
                        PlaceCharacteristicDAO.class; //for: GeographicLocation, GeographicPoint,PropertyLocation, PropertyPoint
            } else if (entity.contains("IPSubnet")) {
                characteristicClass =
                        IPSubnetCharacteristicDAO.class;
            } else if (entity.contains("BusinessInteraction")) {
                characteristicClass =
                        BusinessInteractionCharDAO.class;
            } else if (entity.contains("Pipe") || entity.contains("TDM") || entity.contains("Connectivity")) { // for :: PipeDAO,TDMDAO, ConnectivityDAO.class
                characteristicClass =
                        PipeCharacteristicDAO.class;
            } else if (entity.contains("SignalTerminationPoint") || entity.contains("ConnectionTerminationPoint")) { //for :: SignalTerminationPointDAO, ConnectionTerminationPointDAO
                characteristicClass =
                        SignalTerminationPointCharacteristicDAO.class;
            } else if (entity.contains("IPAddress") || entity.contains("IPv4") || entity.contains("IPv6")) { //for :: IPAddressDAO, IPv4AddressDAO, IPv6AddressDAO
                characteristicClass =
                        IPAddressCharacteristicDAO.class;
            } else if (entity.contains("GroomRehomeActivity")) {
                characteristicClass =
                        ActivityCharacteristicDAO.class;
            } else if(entity.contains("Attachment")){
                characteristicClass =
                    CustomInvolvementCharacteristicDAO.class;
            }else if (entity.contains("MediaStream") || entity.contains("MediaResource")) {
                characteristicClass =
                        MediaResourceCharacteristicDAO.class;
            }

            //If no mapping exists for the class, derive the characteristic class from the entity type name
            //(eg: if DemoDAO has characteristic then DemoCharacteristicDAO should exist)
            if (characteristicClass == null) {
                // For example, a class named pkg.DemoVersionDAO gives "pkg.DemoVersion" plus
                // "CharacteristicDAO", and removing "Version" leaves "pkg.DemoCharacteristicDAO".
                // Each "DAO" and "Version" anywhere in the canonical name is removed, including in
                // the package. If no such class exists, the error is logged and null is returned.
                String class_Name = entityClass.getCanonicalName().replace("DAO", "") + "CharacteristicDAO";
                if (class_Name.contains("Version")) {
                    class_Name =
                            class_Name.replace("Version", ""); //For history entities we need to refer non-history entities
                }
                characteristicClass = Class.forName(class_Name);
            }

            if (characteristicClass == null) {
                characteristicClass = entityClass;
            }
        } catch (ClassNotFoundException e) {
            log.error("", e);
        }
        
        return characteristicClass;
	    
	}
	
	/**
	 * Both condition chains test the original name, and a match in the second chain overrides the
	 * first. A trailing "DAO" is stripped only when it survives the mapping; for example,
	 * "TDMTrailDAO" becomes "Pipe", "GeographicPointDAO" becomes "Place", and "DemoDAO" becomes
	 * "Demo".
	 */
	public String getCommonEntityType(String entityType){
	    String commonEntityType = entityType;
	    if (entityType.contains("Role")) {
            commonEntityType = "InventoryRole";
        } else if (entityType.contains("Connectivity") || entityType.contains("TDM") || entityType.contains("Pipe")) {
            commonEntityType = "Pipe";
        }
	    
	    if (entityType.contains("Geographic") || entityType.contains("PropertyLocation")) {
            commonEntityType = "Place";
	    } else if (entityType.contains("NetworkAddressBlock") || entityType.contains("IPSubnet")) {
           commonEntityType = "IPSubnet";
       } else if (entityType.contains("MediaStream") || entityType.contains("MediaResource")) {  
           commonEntityType = "MediaResource";
	    }
	    
	    if(commonEntityType.endsWith("DAO")){
	        commonEntityType = commonEntityType.substring(0, commonEntityType.length()-3);
	    }
	    return commonEntityType;
	}
	
	
	
	/**
	 * Checks if any of the characteristics of the input BO is dirty.
	 * If so, returns true, otherwise returns false.
	 */
	private boolean hasCharacteristicsChanged(CharacteristicExtensible ent) {

		// Check if the characteristics have been deleted or added
		boolean changed = characteristicsAddedOrDeleted(ent);
		// An owner recorded as dirty short-circuits the check before any per-value dirty checks
		// run.
		if (changed) {
			return true;
		}

		// Check if any of the characteristics of the entity are dirty
		PersistenceManager bean =
			new PersistenceManagerBean();
		// Only the "value" attribute of each characteristic is tested, through a new
		// PersistenceManagerBean, and the method returns at the first dirty one; if none is dirty,
		// the result is false.
		for (Iterator itr = ent.getCharacteristics().iterator();
			 itr.hasNext(); ) {
			Persistent p = (Persistent)itr.next();
			if (bean.isDirty(p, "value")) {
				return true;
			}
		}
		return changed;
	}

	/**
	 * If the characteristics of the input entity have been added or deleted
	 * returns true, otherwise returns false.
	 */
	public boolean characteristicsAddedOrDeleted(
		CharacteristicExtensible entity) {
		boolean changed = false;
		try {

			if (null == entity)
				return changed;

			// The lookup key is the simple class name followed by the id, for example "PipeDAO"
			// and 42 giving "PipeDAO42". It must match the key that
			// markOwnerForCharacteristicsUpdate adds, and nothing here removes it. Any Throwable
			// yields false.
			Long entityId = ((Persistent)entity).getEntityId();

			// Check if the characteristics have been added or deleted
			changed =
					Utils.getListOfDirtyCharOwners().contains(entity.getClass().getSimpleName() +
														  entityId);
			if (changed) {
				if (log.isDebugEnabled()) {
					log.debug("",
							  "Entity has been modified. Entity:" +
							  entity.getClass().getSimpleName() +
							  " with entityId:" +
							  ((Persistent)entity).getEntityId());
				}
			}

		} catch (Throwable t) {
			log.error("", t);
		}
		return changed;
	}

	/**
	 * Adds the owner entity into the CharOwners List
	 * that is used to determine whether an update action is required
	 * on the char_ext table.
	 */
	public static void markOwnerForCharacteristicsUpdate(CharacteristicExtensible entity,
												  String attrName) {

		try {

			if (null == entity)
				return;
			
			// The type passed to the search check has every "DAO" removed from its simple name, so
			// configured entity lists must use that form, for example "Pipe".
			if(!isExtCharSearchEnabled(entity.getClass().getSimpleName().replace("DAO", ""))){
			    return;
			}
			
			if ((attrName == null || !attrName.equals("characteristics")) ) {
				return;
			}

			Long entityId = ((Persistent)entity).getEntityId();
			// Ids of zero or below mean the entity was never stored, so there is no extended row
			// to rewrite yet.
			if (entityId <= 0) {
				return; // Means the entity has not even been saved in the
				// db yet
			}
			
			// A new entity without characteristics is skipped; its row, if any, is written by the
			// persist path instead.
			if (((Persistent)entity).isNew() && Utils.isEmpty(entity.getCharacteristics())) {
				return; // Means the characteristics havent been added to this entity
			}
			if (log.isDebugEnabled()) {
				log.debug("",
						  "Marking as updated. Entity:" + entity.getClass().getSimpleName() +
						  " with entityId:" +
						  ((Persistent)entity).getEntityId());
			}
			// The key uses the same name-plus-id format that characteristicsAddedOrDeleted looks
			// up.
			Utils.getListOfDirtyCharOwners().add(entity.getClass().getSimpleName() +
											entityId);

		} catch (Throwable t) {
			log.error("", t);
		}
	}
	
 
    /* Extended characteristic search is enabled either for all entities or
     * for the entity types listed in the system configuration.
     */
    public static boolean isExtCharSearchEnabled(String entityType){
        boolean enabled = false;
        
        // The master flag defaults to false, so with no configuration this method always returns
        // false.
        if(SystemConfig.getInstance().getBooleanProperty("inv.extendedCharSearchEnabled", false)){
            if(SystemConfig.getInstance().getBooleanProperty("inv.extendedCharSearchEnabledForAll", false)){
                return true;
            }
            
            // Membership is an exact match against the configured list, so a type is enabled only
            // if its stripped name appears verbatim.
            List entityList = SystemConfig.getInstance().getListProperty("inv.extendedCharSearchEnabledEntities");
            if(entityList != null && entityList.contains(entityType)){
                return true;
            }
        }
        
        return enabled;
    }

}
