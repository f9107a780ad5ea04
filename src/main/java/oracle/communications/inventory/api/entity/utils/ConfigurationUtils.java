/*
 * Static helpers that read configuration data for inventory entities: the assignment and reference
 * states of a configuration item, the versions of a configurable entity, its configuration spec,
 * its neighbouring versions, the business interaction tied to a version, and whether an entity is
 * still referenced. Each method gets its own finder through getFinder, builds a JPQL filter or
 * query with named parameters, runs it and closes the finder in a finally block. A type registry,
 * fetched reflectively once and cached in a static field, maps entity classes to interfaces and to
 * the configuration or reference data that name the classes and attributes to query. The two map
 * methods switch the user environment's business interaction to the item's configuration version
 * while they read, and restore the caller's interaction on every exit.
 * hasActiveConfigurationReferences calls getAssociatedBusinessInteraction to decide the
 * pending-unreference case.
 */
package oracle.communications.inventory.api.entity.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.communications.inventory.api.ConfigurationData;
import oracle.communications.inventory.api.ObjectState;
import oracle.communications.inventory.api.ReferenceData;
import oracle.communications.inventory.api.entity.AssignmentState;
import oracle.communications.inventory.api.entity.BusinessInteraction;
import oracle.communications.inventory.api.entity.BusinessInteractionItem;
import oracle.communications.inventory.api.entity.BusinessInteractionItemAction;
import oracle.communications.inventory.api.entity.BusinessInteractionState;
import oracle.communications.inventory.api.entity.ConfigurationReferenceState;
import oracle.communications.inventory.api.entity.ConfigurationStatus;
import oracle.communications.inventory.api.entity.ConfigurationType;
import oracle.communications.inventory.api.entity.Connectivity;
import oracle.communications.inventory.api.entity.InventoryConfigurationSpec;
import oracle.communications.inventory.api.entity.common.Assignment;
import oracle.communications.inventory.api.entity.common.Configurable;
import oracle.communications.inventory.api.entity.common.ConfigurationReference;
import oracle.communications.inventory.api.entity.common.ConfigurationReferenceEnabled;
import oracle.communications.inventory.api.entity.common.ConsumableResource;
import oracle.communications.inventory.api.entity.common.InventoryConfigurationItem;
import oracle.communications.inventory.api.entity.common.InventoryConfigurationVersion;
import oracle.communications.inventory.api.exception.ValidationException;
import oracle.communications.inventory.api.framework.logging.Log;
import oracle.communications.inventory.api.framework.logging.LogFactory;
import oracle.communications.inventory.api.framework.persistence.InventoryFinder;
import oracle.communications.inventory.api.framework.security.UserEnvironment;
import oracle.communications.inventory.api.framework.security.UserEnvironmentFactory;
import oracle.communications.inventory.api.util.ReflectionUtil;
import oracle.communications.inventory.api.util.Utils;
import oracle.communications.platform.persistence.Finder;
import oracle.communications.platform.persistence.TypeRegistry;

public class ConfigurationUtils {
    private static final Log log = LogFactory.getLog(ConfigurationUtils.class);
    /**
     * Filled by getTypeRegistry after its first successful reflective lookup; while it is null,
     * every call to getTypeRegistry tries the lookup again.
     */
    private static TypeRegistry typeRegistry = null;
    /**
     * Returns, in insertion order, the resource of the item's own assignment and the resource of
     * its dependent child item's assignment, each mapped to a state. The own assignment maps to
     * ASSIGNED when its object state is ACTIVE and otherwise to its admin state; the dependent one
     * always maps to its admin state. If both name the same resource, the dependent entry replaces
     * the first because it is put second. A null or transient item yields an empty map.
     */
    public static Map<ConsumableResource, AssignmentState> getAssignmentsMap(InventoryConfigurationItem configItem) {
        if (log.isDebugEnabled()) {
            log.debug("", new Object[] { "Inside getAssignmentMap method " });
        }
        // The caller's business interaction is captured before anything changes, so the finally
        // block can put it back even after an early return or an exception.
        UserEnvironment env = UserEnvironmentFactory.getUserEnvironment();
        Finder finder = null;
        BusinessInteraction currentBI = env.getBusinessInteraction();
        try {
            // LinkedHashMap keeps the item's own entry ahead of the dependent one; the capacity of
            // 2 matches the at most two entries this method adds.
            Map<ConsumableResource, AssignmentState> assignmentMap = new LinkedHashMap(2);
            
            if (configItem == null) {
                return assignmentMap;
            }
            // A transient item has no stored state to read, so it is logged as an error and an
            // empty map is returned without opening a finder.
            if (configItem.isTransient()) {
                log.error("resource.transient", new Object[] { configItem.getEntityType().getSimpleName(), configItem.getOid()});
                return assignmentMap;
            }
            // The finder is acquired only after the early returns, so the null and transient paths
            // never open one.
            Object finderObj = getFinder();
            if ((finderObj != null) && (finderObj instanceof Finder))
              finder = (Finder)finderObj;
            InventoryConfigurationVersion config = configItem.getConfiguration();
            // The item's configuration version becomes the current business interaction while the
            // lookups below run; the identity comparison skips the switch when it is already
            // current.
            if (currentBI != config) {
                env.setBusinessInteraction(config);
            }
            if (configItem.getAssignment() != null && configItem.getAssignment() instanceof Assignment) {
                Assignment asgnmnt = (Assignment)configItem.getAssignment();
                ConsumableResource resource = null; 
                if (asgnmnt != null) {
                   // The assignment is re-read through the finder by its class and oid, so the
                   // state checks use the stored record rather than the instance held by the item.
                   asgnmnt = (Assignment)finder.get(asgnmnt.getClass(), asgnmnt.getOid());
                   resource = asgnmnt.getResource();
                   // An ACTIVE object state is reported as ASSIGNED whatever the admin state is;
                   // any other object state reports the stored admin state unchanged.
                   if (ObjectState.ACTIVE.equals(asgnmnt.getObjectState())) {
                       assignmentMap.put(resource, AssignmentState.ASSIGNED);
                   } else {
                       assignmentMap.put(resource, asgnmnt.getAdminState());
                   }
                }
            }            
            // The dependent child item is handled independently of the item's own assignment and
            // without the ACTIVE check, so its entry always carries its admin state; when the
            // finder returns nothing it is only logged at debug level.
            if (configItem.getDepChildConfigItem() != null) {
                InventoryConfigurationItem depConfigItem = configItem.getDepChildConfigItem();
                Assignment depAsgnmnt = (Assignment)depConfigItem.getAssignment();
                if (depAsgnmnt != null) {
                    depAsgnmnt = (Assignment)finder.get(depAsgnmnt.getClass(), depAsgnmnt.getOid());
                    if (depAsgnmnt != null) {
                        ConsumableResource resource = depAsgnmnt.getResource();
                        assignmentMap.put(resource, depAsgnmnt.getAdminState());
                    } else {
                        if (log.isDebugEnabled()) {
                          log.debug("", new Object[] { "dependent assignement is null" });    
                        }
                    }
                }
            }
            return assignmentMap;
        } finally {
            if (finder != null) {
                finder.close();
            }
            // Restores the captured interaction unconditionally, also when no switch happened or
            // the item was null, so the caller's context is the same after the call as before it.
            env.setBusinessInteraction(currentBI);
            if (log.isDebugEnabled()) {
              log.debug("", new Object[] { "end of getAssignmentMap method " });
            }
        }
    }
    /**
     * Looks up the static no-argument makeFinder method of PersistenceHelper by name and invokes
     * it with no target instance. Any failure, such as a missing class, a missing method or an
     * error during invocation, is logged and turned into a null return instead of an exception.
     * Every caller closes the finder it receives in a finally block.
     */
    private static Object getFinder() {
        try {
            Class persistenceHelper = Class.forName("oracle.communications.platform.persistence.PersistenceHelper");
            Method getFinderMethod = ReflectionUtil.getMethod(persistenceHelper, "makeFinder", new Class[0]);
            return getFinderMethod.invoke(null, new Object[0]);
        } catch (Exception e) {
            log.error("businessInteraction.reflectionError", new Object[] {"InventoryHelper", "makeFinder", e.toString() });
        }
        return null;
    }
    
    /**
     * Asks getEntityConfigurationVersions for COMPLETED versions, which that query orders by
     * descending endDate, so the result is the completed version with the latest end date, or null
     * when there is none.
     */
    public static InventoryConfigurationVersion getLastCompletedVersion(Configurable configurableEntity) {
        InventoryConfigurationVersion prevConfiguration = null;
        List<InventoryConfigurationVersion> entityConfigurationVersions = getEntityConfigurationVersions(
                configurableEntity, BusinessInteractionState.COMPLETED);
        // The loop takes only the first element and breaks; an empty list leaves the result null.
        for (Iterator iterator = entityConfigurationVersions.iterator(); iterator.hasNext();) {
            InventoryConfigurationVersion entityConfigurationVersion = (InventoryConfigurationVersion)iterator.next();
            prevConfiguration = entityConfigurationVersion;
            break;
        }
        return prevConfiguration;
    }
     
    /**
     * Queries the entity's version class for rows whose entity attribute equals the given entity,
     * optionally restricted to one admin state, newest endDate first. A null state returns
     * versions in every state. When no finder could be obtained the query is skipped and null is
     * returned.
     */
    public static List<InventoryConfigurationVersion> getEntityConfigurationVersions(
          Configurable configurableEntity, BusinessInteractionState businessInteractionState) {
          Finder finder = null;
          List<InventoryConfigurationVersion> entityConfigurationVersions = null;
          Object finderObj = getFinder();
          if ((finderObj != null) && (finderObj instanceof Finder)) {
              finder = (Finder) finderObj;
          }
          try {
              StringBuilder filterStr = new StringBuilder();
              ArrayList<String> params = new ArrayList<String>();
              ArrayList<Object> values = new ArrayList<Object>();
              TypeRegistry typeRegistry = getTypeRegistry();
              String entityName = configurableEntity.getEntityType().getSimpleName();
              // The JPQL attribute is the entity's simple type name with its first letter lowered;
              // for example a simple name Equipment gives the filter o.equipment = :pEntity.
              String updatedEntityName = entityName.substring(0, 1).toLowerCase() 
                      + entityName.substring(1, entityName.length());
             // Connectivity versions point at their entity through an attribute named pipe instead
             // of the derived name, so the derived name is replaced.
             if (configurableEntity instanceof Connectivity) {
                 updatedEntityName = "pipe";
             }
              // The runtime class is mapped to its configurable entity class and then to that
              // class's interface, which is the key used to read the configuration map; the
              // ConfigurationData found there names the version class to query.
              Class actualConfigurableEntity = typeRegistry.getConfigurableEntityClass(configurableEntity.getClass());
              Class configurableEntityClass = typeRegistry.interfaceFor(actualConfigurableEntity);  
                                 
              ConfigurationData cd = (ConfigurationData) 
                      typeRegistry.getConfigurationMap().get(configurableEntityClass);
              Class entityVersionClass = cd.getVersionClass();
      
              filterStr.setLength(0);
              filterStr.append(" o." + updatedEntityName 
                      + "= :pEntity ");
              params.add("pEntity");
              values.add(configurableEntity);
              // The state clause and its parameter are appended together only for a non-null
              // state, keeping the name and value lists the same length and in the same order.
              if(businessInteractionState != null){
                  filterStr.append(" and o.adminState = :pState ");
                  params.add("pState");
                  values.add(businessInteractionState);
              }
              if (finder != null) {
                 finder.setResultClass(entityVersionClass);
                 finder.setJPQLFilter(filterStr.toString());
                 finder.setParameters(params.toArray
                         (new String[params.size()]), values.toArray(new Object[values.size()]));
                  // This descending endDate ordering is what lets getLastCompletedVersion treat
                  // the first row as the latest one.
                  finder.addDescendingOrdering(new String[] { "endDate" });
                  entityConfigurationVersions = (List) finder.findMatches();
              }
              return entityConfigurationVersions;
          } finally {
              if (finder != null) {
                finder.close();
            }
          }
    }
    /**
     * Reads the public static typeRegistry field of PersistenceHelper reflectively on first use
     * and stores it in the class field; later calls return the stored value. On any failure it
     * logs and returns null, leaving the field empty so the next call tries again.
     */
    private static TypeRegistry getTypeRegistry() {
        if (typeRegistry != null) {
            return typeRegistry;
        }
        try {
            Class persistenceHelper = Class.forName("oracle.communications.platform.persistence.PersistenceHelper");
            Field trField = persistenceHelper.getField("typeRegistry");
            typeRegistry = (TypeRegistry)trField.get(null);
            return typeRegistry;
        } catch (Exception e) {
            log.error("businessInteraction.reflectionError", new Object[] {"PersistenceHelper", "typeRegistry", e.toString() });
        }
        return null;
    }
    
    /**
     * Counterpart of getAssignmentsMap for configuration references: the referenced entity maps to
     * REFERENCED when the item's reference is ACTIVE and otherwise to its admin state. Unlike the
     * assignment method, the dependent child item's reference is looked at only when the item's
     * own reference is not ACTIVE, and its entry replaces the first when both reference the same
     * entity. A null or transient item yields an empty map.
     */
    public static Map<ConfigurationReferenceEnabled, ConfigurationReferenceState> getReferencesMap(InventoryConfigurationItem configItem) {
        if (log.isDebugEnabled()) {
            log.debug("", new Object[] { "Inside getReferencesMap method " });
        }
        UserEnvironment env = UserEnvironmentFactory.getUserEnvironment();
        Finder finder = null;
        BusinessInteraction currentBI = env.getBusinessInteraction();
        try {
            Map<ConfigurationReferenceEnabled, ConfigurationReferenceState> referenceMap = new LinkedHashMap(2);
            
            if (configItem == null) {
                return referenceMap;
            }
            if (configItem.isTransient()) {
                log.error("resource.transient", new Object[] { configItem.getEntityType().getSimpleName(), configItem.getOid() });
                return referenceMap;
            }
            Object finderObj = getFinder();
            if ((finderObj != null) && (finderObj instanceof Finder))
              finder = (Finder)finderObj;
            InventoryConfigurationVersion config = configItem.getConfiguration();
            // As in getAssignmentsMap, the item's configuration version is the current business
            // interaction during the lookups, and the finally block restores the captured one.
            if (currentBI != config) {
                env.setBusinessInteraction(config);
            }
            if (configItem.getReference() != null && configItem.getReference() instanceof ConfigurationReference) {
                ConfigurationReference reference = (ConfigurationReference) configItem.getReference();
                ConfigurationReferenceEnabled resource = null; 
                if (reference != null) {
                   // The reference is re-read by its class and oid through the finder before its
                   // object state and admin state are checked.
                   reference = (ConfigurationReference)finder.get(reference.getClass(), reference.getOid());
                   resource = reference.getReferenced();
                   if (ObjectState.ACTIVE.equals(reference.getObjectState())) {
                       referenceMap.put(resource, ConfigurationReferenceState.REFERENCED);
                   } else {
                       referenceMap.put(resource, reference.getAdminState());
                       // Reached only when the own reference is not ACTIVE, so an item whose
                       // reference is ACTIVE yields exactly one entry.
                       if (configItem.getDepChildConfigItem() != null) {
                           InventoryConfigurationItem depConfigItem = configItem.getDepChildConfigItem();
                           ConfigurationReference depReference = (ConfigurationReference) depConfigItem.getReference();
                           if (depReference != null) {
                               // The finder is reset after the first lookup and before it serves
                               // the dependent reference lookup.
                               finder.reset();
                               depReference = (ConfigurationReference)finder.get(depReference.getClass(), depReference.getOid());
                               if (depReference != null) {
                                   resource = depReference.getReferenced();
                                   referenceMap.put(resource, depReference.getAdminState());
                               } else {
                                   if (log.isDebugEnabled()) {
                                     log.debug("", new Object[] { "dependent assignement is null" });    
                                   }
                               }
                           }
                        }
                   }
                }
            }
            return referenceMap;
        } finally {
            if (finder != null) {
                finder.close();
            }
            env.setBusinessInteraction(currentBI);
            if (log.isDebugEnabled()) {
              log.debug("", new Object[] { "end of getReferencesMap method " });
            }
        }
    }
    
    /**
     * This method looks for the references for the given entity 
     * by considering references pending unreference as well
     * 
     * @param entity  Referenced entity
     * @return boolean if references are available
     */
    public static boolean hasActiveConfigurationReferences(ConfigurationReferenceEnabled entity) {
        InventoryFinder finder = null;
        try {
            Object finderObj = getFinder();
            if ((finderObj != null) && (finderObj instanceof InventoryFinder))
                finder = (InventoryFinder) finderObj;
            TypeRegistry tr = getTypeRegistry();
            Class entityClass = tr.interfaceFor(entity.getClass());
            // Reference data is looked up by the entity's interface; it supplies the reference
            // class to query and the name of the attribute on it that points to the referenced
            // entity.
            ReferenceData rd = (ReferenceData) tr.getReferenceMap().get(
                    entityClass);

            // A null business interaction means the call runs outside an interaction; this decides
            // both whether PENDING_UNREFERENCE counts in the first query and whether the second
            // query runs at all.
            BusinessInteraction bi = UserEnvironmentFactory.getBusinessInteraction();
            
            if (rd == null) {
                return false;
            }
            finder.setResultClass(rd.getReferenceClass());
            String referencedAttribute = rd.getReferencedAttribute();
            // The parenthesis is left open so the optional PENDING_UNREFERENCE clause can be
            // inserted before it is closed; with no interaction the filter ends in (state1 OR
            // state3 OR state2), otherwise in (state1 OR state3).
            String filter = "o." + referencedAttribute
                    + " = :pReferencedObject AND (o.adminState = :pAdminState1 OR o.adminState = :pAdminState3";
              List<String> paramNames = new ArrayList<String>();
              List<Object> paramValues = new ArrayList<Object>();
              paramNames.add("pReferencedObject");
              paramValues.add(entity);
              paramNames.add("pAdminState1");
              paramValues.add(ConfigurationReferenceState.PENDING_REFERENCE);
              if (bi == null){
                  paramNames.add("pAdminState2");
                  paramValues.add(ConfigurationReferenceState.PENDING_UNREFERENCE);
                  filter +=  " OR o.adminState = :pAdminState2 ";
              }
              filter += ")";
              // pAdminState3 is added last even though it appears earlier in the filter; names and
              // values are added in pairs, so each name keeps the same index as its value.
              paramNames.add("pAdminState3");
              paramValues.add(ConfigurationReferenceState.REFERENCED);

              finder.setParameters(paramNames
                      .toArray(new String[0]), paramValues
                      .toArray(new Object[0]));
              
              finder.setExtendForContext(false);

              finder.setJPQLFilter(filter);
              // Only the count is needed here, so findTotalCounts is used instead of loading the
              // matching rows.
              if (finder.findTotalCounts() > 0) {
                  return true;
              } 
              // Outside an interaction PENDING_UNREFERENCE was already part of the first query, so
              // a zero count is final.
              if (bi == null){
                  return false;
              }
              // explicitly fetch marked for pending unrefer objects
              finder.reset();
              // The result class, parameters and filter are all set again after the reset, so
              // nothing from the first query is relied on.
              finder.setResultClass(rd.getReferenceClass());
              String pendingUnreferencefilter = "o." + referencedAttribute
                      + " = :pReferencedObject AND (o.adminState = :pAdminState1)";
              List<String> pendingUnreferenceparamNames = new ArrayList<String>();
              List<Object> pendingUnreferenceparamValues = new ArrayList<Object>();
              pendingUnreferenceparamNames.add("pReferencedObject");
              pendingUnreferenceparamValues.add(entity);
              pendingUnreferenceparamNames.add("pAdminState1");
              pendingUnreferenceparamValues.add(ConfigurationReferenceState.PENDING_UNREFERENCE);
              
              finder.setParameters(pendingUnreferenceparamNames
                      .toArray(new String[0]), pendingUnreferenceparamValues
                      .toArray(new Object[0]));
              
              finder.setExtendForContext(false);

              finder.setJPQLFilter(pendingUnreferencefilter);
              Collection<ConfigurationReference> pendingUnreferences = finder.findMatches();
              if (pendingUnreferences != null && pendingUnreferences.size() > 0){
                  // Only the first pending-unreference row is examined, even when several exist.
                  ConfigurationReference pendingUnreference = pendingUnreferences.iterator().next();
                  Configurable configurable = pendingUnreference.getReferencedBy();
                  int confSize = configurable.getConfigurations().size();
                  // confSize - 1 selects the last element of the referencing entity's
                  // configurations list; for example three configurations give index 2.
                  InventoryConfigurationVersion icv = configurable.getConfigurations().get(confSize -1);
                  BusinessInteraction currentContext = UserEnvironmentFactory.getBusinessInteraction();
                  // The context is read again here; when it is null or is itself a configuration
                  // version, the pending unreference does not count.
                  if (currentContext == null || currentContext instanceof InventoryConfigurationVersion){
                      return false;
                  }
                  BusinessInteraction associatedBI = getAssociatedBusinessInteraction(icv);
                  // The version's associated interaction is compared with the current one by id:
                  // when none is associated or the ids match the result is false, and only a
                  // different interaction yields true.
                  if (associatedBI == null || associatedBI.getId().equals(currentContext.getId())){
                      return false;
                  } else {
                      return true;
                  }
              }
              
        } catch (Exception e) {
            log.error("", new Object[] { e.getMessage() });
            throw new IllegalStateException(e);
        }
        finally {
            if (finder != null) {
                finder.close();
            }
        }
        // Reached when the second query finds no pending-unreference rows.
        return false;
    }
    
    
    /*********
     * 
     * @param configVersion InventoryConfigurationVersion 
     * @return InventoryConfigurationSpec 
     */
    public static InventoryConfigurationSpec getConfigurationSpecification(InventoryConfigurationVersion configVersion) {
        InventoryFinder finder = null;
        InventoryConfigurationSpec inventoryConfigurationSpec = null ;
        Object finderObj = getFinder();
        if ((finderObj != null) && (finderObj instanceof InventoryFinder)) {
            finder = (InventoryFinder) finderObj;
        }
        TypeRegistry tr = getTypeRegistry();
        Class actualConfigurableEntity = tr.getConfigurableEntityClass(configVersion.getConfigurable().getClass());
        Class configurableEntityClass = tr.interfaceFor(actualConfigurableEntity);
        ConfigurationData cd = (ConfigurationData) tr.getConfigurationMap().get(configurableEntityClass);
        Class entityItemClass  = cd.getItemClass();
        tr.classFor(entityItemClass);
        try {  
                finder.setResultClass(entityItemClass);  
                List<String> params = new ArrayList<String>();
                List<Object> values = new ArrayList<Object>();
                StringBuilder filterStr = new StringBuilder();
                filterStr.append(" o.configSpec.configType = :config");
                params.add("config");
                values.add(ConfigurationType.CONFIG);
                filterStr.append(" AND  o.configuration = :iconfig ");        
                params.add("iconfig");
                values.add(configVersion);
                finder.setJPQLFilter(filterStr.toString());
                if (! params.isEmpty() ) {
                    finder.setParameters(params.toArray(new String[params.size()]), values.toArray(new Object[values.size()]));
                }
                // No ordering is set, so when several items match, the spec of whichever item the
                // finder returns first is used.
                Collection<? extends InventoryConfigurationItem> icSpecs = finder.findMatches();      
                if (icSpecs != null && icSpecs.size() > 0){
                    inventoryConfigurationSpec = icSpecs.iterator().next().getConfigSpec();
                    }
                } finally {
           if (finder != null) {
               finder.close();
               finder = null;
           }
        }
        return inventoryConfigurationSpec;
    }
    
    /**
     * Returns the version of the same configurable entity with the latest effective date strictly
     * before this version's, skipping CANCELLED versions, or null when there is none. The query is
     * built as full JPQL from the version's interface name and the attribute that
     * ConfigurationData names for the configurable, sorted by descending effDate so the first row
     * is the nearest earlier version.
     */
    public static InventoryConfigurationVersion getPreviousNonCancelledConfigurationVersion(InventoryConfigurationVersion configVersion) {
        InventoryConfigurationVersion previousNonCancelledVersion = null;
        Finder finder = null;
        Object finderObj = getFinder();
        if ((finderObj != null) && (finderObj instanceof Finder)) {
            finder = (Finder) finderObj;
        }
        TypeRegistry tr = getTypeRegistry();
        Class configVersionInterface = tr.interfaceFor(configVersion.getClass());
        Class actualConfigurableEntity = tr.getConfigurableEntityClass(configVersion.getConfigurable().getClass());
        Class configurableEntityClass = tr.interfaceFor(actualConfigurableEntity);
        ConfigurationData cd = (ConfigurationData) tr.getConfigurationMap().get(configurableEntityClass);
        // For example, with an interface named FooVersion and attribute foo this reads: select o
        // from FooVersion o where o.effDate < :effDate and o.configState <> :configState and o.foo
        // = :configurableEntity order by o.effDate desc.
        String jpql = "select o from " + configVersionInterface.getSimpleName() + " o where o.effDate < :effDate "
                + "and o.configState <> :configState" + " and o." + cd.getAttribute() + " = :configurableEntity "
                + "order by o.effDate desc";
        try {
            // Parameters are bound by name to the placeholders in the JPQL string; a version with
            // an equal effDate is neither earlier nor later, so it is never returned here.
            finder.addParameter("effDate", configVersion.getEffDate());
            finder.addParameter("configState", ConfigurationStatus.CANCELLED);
            finder.addParameter("configurableEntity", configVersion.getConfigurable());
            Collection configurations = finder.findByJPQL(jpql);
            if (!Utils.isEmpty(configurations)) {
                previousNonCancelledVersion = (InventoryConfigurationVersion)configurations.iterator().next();
            }
        } finally {
            if (finder != null) {
                finder.close();
                finder = null;
            }
        }
        return previousNonCancelledVersion;
    }
    
    /**
     * Mirror of getPreviousNonCancelledConfigurationVersion: it takes a strictly later effDate,
     * excludes CANCELLED versions and sorts ascending, so the first row is the nearest later
     * version; it returns null when there is none.
     */
    public static InventoryConfigurationVersion getNextActiveConfigurationVersion(InventoryConfigurationVersion configVersion) {
        InventoryConfigurationVersion nextActiveVersion = null;
        Finder finder = null;
        Object finderObj = getFinder();
        if ((finderObj != null) && (finderObj instanceof Finder)) {
            finder = (Finder) finderObj;
        }
        TypeRegistry tr = getTypeRegistry();
        Class configVersionInterface = tr.interfaceFor(configVersion.getClass());
        Class actualConfigurableEntity = tr.getConfigurableEntityClass(configVersion.getConfigurable().getClass());
        Class configurableEntityClass = tr.interfaceFor(actualConfigurableEntity);
        ConfigurationData cd = (ConfigurationData) tr.getConfigurationMap().get(configurableEntityClass);
        cd.getVersionClass();
        String configurableAttribute = cd.getAttribute();
        String jpql = "select o from " + configVersionInterface.getSimpleName() + " o where o.effDate > :effDate "
                + "and o.configState <> :configState" + " and o." + configurableAttribute + " = :configurableEntity "
                + "order by o.effDate asc";
        try {
            finder.addParameter("effDate", configVersion.getEffDate());
            finder.addParameter("configState", ConfigurationStatus.CANCELLED);
            finder.addParameter("configurableEntity", configVersion.getConfigurable());
            Collection configurations = finder.findByJPQL(jpql);
            if (!Utils.isEmpty(configurations)) {
                nextActiveVersion = (InventoryConfigurationVersion)configurations.iterator().next();
            }
        } finally {
            if (finder != null) {
                finder.close();
                finder = null;
            }
        }
        return nextActiveVersion;
    }
    /**
     * Finds the business interaction items whose toEntityRef equals the version's entity id and
     * whose action is ASSOC_TO_CONFIG, and returns the interaction of the first such item. A null
     * version or no matching item yields null.
     */
    public static BusinessInteraction getAssociatedBusinessInteraction(InventoryConfigurationVersion inventoryConfigurationVersion)
            throws ValidationException {
        Finder finder = null;
        BusinessInteraction associatedBi = null;
        List<BusinessInteractionItem> results = null;
        // The null check comes before getFinder, so no finder is opened for a null version.
        if (inventoryConfigurationVersion == null) {
            return null;
        }
        try {
            Object finderObj = getFinder();
            if ((finderObj != null) && (finderObj instanceof Finder)) {
                finder = (Finder) finderObj;
            }
            ArrayList<String> params = new ArrayList<String>();
            ArrayList<Object> values = new ArrayList<Object>();

            finder.setResultClass(BusinessInteractionItem.class);
            String filterStr = "o.toEntityRef = :icvRef AND o.action = :associateAction";
            params.add("icvRef");
            values.add(inventoryConfigurationVersion.getEntityId());
            params.add("associateAction");
            values.add(BusinessInteractionItemAction.ASSOC_TO_CONFIG);
            finder.setJPQLFilter(filterStr);
            finder.setParameters(params
            		.toArray(new String[params.size()]), values
            		.toArray(new Object[values.size()]));
            // No ordering is set, so when several items match, the first one returned decides the
            // result.
            results = (List<BusinessInteractionItem>) finder.findMatches();
            if (!Utils.isEmpty(results)) {
                associatedBi = results.get(0).getBusinessInteraction();
            }
            return associatedBi;
        } finally {
            if (finder != null) {
                finder.close();
            }
        }
    }
}
