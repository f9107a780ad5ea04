/*
 * Keeps versioned inventory entities in step with the business interaction held in the user
 * environment. preStoreVersioned builds or refreshes a master entity's version object, records the
 * business interaction item for it, and hands lists of created, updated and deleted objects back
 * to the master. Item creation links each new item to the items of its weak-reference parents,
 * using a flush-scoped map in user data so that items not yet in the database can still be found.
 * The managers, the type registry and the finder are reached by reflection through
 * PersistenceHelper and cached in static fields after the first successful lookup. The remaining
 * methods check read-only status, business interaction validity and effective-date order, and
 * build display text for log messages.
 */
package oracle.communications.inventory.api.entity.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.EntityManager;

import oracle.communications.inventory.api.Activity;
import oracle.communications.inventory.api.BusinessInteractionEnabled;
import oracle.communications.inventory.api.LifeCycleManaged;
import oracle.communications.inventory.api.ObjectState;
import oracle.communications.inventory.api.TimePeriod;
import oracle.communications.inventory.api.Version;
import oracle.communications.inventory.api.Versioned;
import oracle.communications.inventory.api.entity.AssignmentState;
import oracle.communications.inventory.api.entity.BusinessInteraction;
import oracle.communications.inventory.api.entity.BusinessInteractionAction;
import oracle.communications.inventory.api.entity.BusinessInteractionChar;
import oracle.communications.inventory.api.entity.BusinessInteractionItem;
import oracle.communications.inventory.api.entity.BusinessInteractionItemAction;
import oracle.communications.inventory.api.entity.BusinessInteractionItemStatus;
import oracle.communications.inventory.api.entity.BusinessInteractionItemVisibility;
import oracle.communications.inventory.api.entity.BusinessInteractionState;
import oracle.communications.inventory.api.entity.ConfigurationReferenceState;
import oracle.communications.inventory.api.entity.Connectivity;
import oracle.communications.inventory.api.entity.Equipment;
import oracle.communications.inventory.api.entity.InventoryState;
import oracle.communications.inventory.api.entity.LogicalDevice;
import oracle.communications.inventory.api.entity.PhysicalDevice;
import oracle.communications.inventory.api.entity.Pipe;
import oracle.communications.inventory.api.entity.PipeCapacityProvided;
import oracle.communications.inventory.api.entity.PipeConfigurationVersion;
import oracle.communications.inventory.api.entity.PlaceConfigurationVersion;
import oracle.communications.inventory.api.entity.ServiceConfigurationVersion;
import oracle.communications.inventory.api.entity.ServiceConnectivity;
import oracle.communications.inventory.api.entity.SignalTerminationPoint;
import oracle.communications.inventory.api.entity.Specification;
import oracle.communications.inventory.api.entity.common.Assignment;
import oracle.communications.inventory.api.entity.common.Condition;
import oracle.communications.inventory.api.entity.common.ConfigurationReference;
import oracle.communications.inventory.api.entity.common.ConsumableResource;
import oracle.communications.inventory.api.entity.common.EntityConsumer;
import oracle.communications.inventory.api.entity.common.InventoryConfigurationVersion;
import oracle.communications.inventory.api.entity.common.Reservation;
import oracle.communications.inventory.api.entity.common.RootEntity;
import oracle.communications.inventory.api.entity.common.TerminationPoint;
import oracle.communications.inventory.api.exception.InvalidBusinessInteractionException;
import oracle.communications.inventory.api.exception.ReadOnlyEntityException;
import oracle.communications.inventory.api.exception.ValidationException;
import oracle.communications.inventory.api.framework.logging.Log;
import oracle.communications.inventory.api.framework.logging.LogFactory;
import oracle.communications.inventory.api.framework.resource.MessageResource;
import oracle.communications.inventory.api.framework.security.UserEnvironment;
import oracle.communications.inventory.api.framework.security.UserEnvironmentFactory;
import oracle.communications.inventory.api.util.ReflectionUtil;
import oracle.communications.inventory.api.util.Utils;
import oracle.communications.platform.entity.impl.BusinessInteractionItemDAO;
import oracle.communications.platform.entity.impl.EquipmentDAO;
import oracle.communications.platform.entity.impl.LogicalDeviceDAO;
import oracle.communications.platform.entity.impl.PhysicalDeviceDAO;
import oracle.communications.platform.persistence.AdminStateEnum;
import oracle.communications.platform.persistence.AttributeMetadata;
import oracle.communications.platform.persistence.EntityMetadata;
import oracle.communications.platform.persistence.Finder;
import oracle.communications.platform.persistence.Persistent;
import oracle.communications.platform.persistence.RelationshipData;
import oracle.communications.platform.persistence.TypeRegistry;
import oracle.communications.platform.persistence.impl.PersistentBaseImpl;
import oracle.communications.platform.persistence.impl.PersistentImpl;

import org.eclipse.persistence.internal.sessions.ObjectChangeSet;
import org.eclipse.persistence.sessions.UnitOfWork;

/**
 * All members are static, and the cached reflective handles below are shared by all callers in the
 * same class loader.
 */
public class BusinessInteractionUtils {

	private static Log log = LogFactory.getLog(BusinessInteractionUtils.class);
	/**
	 * Transition manager made by PersistenceHelper.makeTransitionManager and its
	 * transition(LifeCycleManaged, Object, Activity) method; both stay null until
	 * getTransitionMethod succeeds, and are reused after that.
	 */
	private static Object transitionManager = null;
	private static Method transitionMethod = null;
	/**
	 * Business interaction manager made by PersistenceHelper.makeBusinessInteractionManager and
	 * its getBusinessInteractionItem(Persistent, BusinessInteraction) method, filled together by
	 * getBusinessInteractionItemMethod.
	 */
	private static Object businessInteractionManager = null;
	private static Method getBusinessInteractionItemMethod = null;
	/**
	 * Read from PersistenceHelper's public static typeRegistry field by getTypeRegistry.
	 */
	private static TypeRegistry typeRegistry = null;
	/**
	 * Stays null until Class.forName succeeds, so a failed lookup is tried again on the next call.
	 */
	private static Class persistenceHelperClass = null;
	/**
	 * Reused across calls; getFinder calls reset on it before handing it out again.
	 */
	private static Finder finder = null;
	/**
	 * User-data key. When its value is the string "true" in any case, the next effective-date
	 * check is skipped and the key is removed, so the flag covers one check.
	 */
	public static final String SKIP_EFFECTIVE_DATE_VALIDATION = "SKIP_EFFECTIVE_DATE_VALIDATION";

	/**
	 * Returns true only when master is non-null and not ignoring versions, a business interaction
	 * is set in the user environment, and the master has a version object that is not deleted.
	 */
	public static boolean hasVersion(Versioned master) {
		if (master == null || master.isIgnoreVersion())
			return false;
		Version version = master.getVersionObject();
		if (UserEnvironmentFactory.getBusinessInteraction() == null || version == null || isDeleted(version)) {
			return false;
		}

		return true;
	}

	/**
	 * A null version counts as deleted, so callers treat a missing version and a deleted one
	 * alike; the cast requires the version to be Persistent.
	 */
	public static boolean isDeleted(Version entity) {
		if (entity == null)
			return true;
		return ((Persistent) entity).isDeleted();
	}

	/**
	 * A null entity counts as new.
	 */
	public static boolean isNew(Versioned entity) {
		if (entity == null)
			return true;
		return ((Persistent) entity).isNew();
	}

	/**
	 * Prepares master's version object for the current business interaction and returns it, or
	 * null when no versioning applies: null master, a BI rejected by isBIValidForVersioning, no
	 * BI, a master that is not BusinessInteractionEnabled, a BI that cannot be connected or is
	 * deleted or not ACTIVE, a pending ignoreVersion, or a version that is already deleted.
	 * Results reach master through setCreated/Updated/DeletedObjectsForVersioning; nothing is
	 * persisted directly here.
	 */
	@SuppressWarnings("unchecked")
	public static Version preStoreVersioned(Versioned master) {
		if (master == null)
			return null;
		BusinessInteraction bi = null;

		try {
			bi = UserEnvironmentFactory.getBusinessInteraction();
			BusinessInteractionItem item = null;
			boolean isMasterNew = false;

			// A null BI passes this check, is turned away by the next test, and falls through to
			// the null return at the end.
			if (!isBIValidForVersioning(bi, (LifeCycleManaged) master)) {
				return null;
			}

			if (bi != null && master instanceof BusinessInteractionEnabled) {
				// These lists are handed to master at the end: changeObjects as created objects,
				// updateobjectsList as updated objects, deleteobjectsList as deleted objects.
				Collection changeObjects = new ArrayList(2);
				Collection deleteobjectsList = new ArrayList(2);
				Collection updateobjectsList = new ArrayList(2);

				PersistentBaseImpl pbase = (oracle.communications.platform.persistence.impl.PersistentBaseImpl) master;

				try {
					// Configuration versions are used as given. Other BIs are connected through
					// the master's persistence context, and any failure there means no version
					// rather than an error.
					if (!(bi instanceof InventoryConfigurationVersion)) {
						bi = (BusinessInteraction) pbase.connect(bi);
					}
				} catch (Throwable t) {
					return null;
				}

				if (bi == null || bi.isDeleted()) {
					return null;
				}

				// ignoreVersion acts as a one-shot skip: it is cleared here and this call creates
				// nothing.
				if (master.isIgnoreVersion()) {
					master.setIgnoreVersion(false);
					return null;
				}

				// validateBusinessInteraction returns at once for ACTIVE BIs, so it acts only on
				// the non-ACTIVE ones that the next test turns away. If it raises
				// InvalidBusinessInteractionException, the outer catch rethrows that exception
				// unchanged.
				validateBusinessInteraction(bi);
				if (!(ObjectState.ACTIVE).equals(bi.getObjectState())) {
					return null;
				}

				// Newness is read before any version work, so the CREATE branch below reflects the
				// master's state on entry.
				isMasterNew = isNew(master);
				Version version = master.getVersionObject();
				// A deleted version is detached from the master, so the next call starts with no
				// version.
				if (version != null && isDeleted(version)) {
					master.setVersionObject(null);
					return null;
				}

				Activity previousActivity = null;
				boolean newVersion = false;
				boolean itemCreated = false;

				if (version == null) // create a version
				{
					// The new version and the master are linked both ways, and newVersion later
					// decides that the version goes into the created list.
					version = master.makeVersionObject();
					version.setMasterVersion(master);
					master.setVersionObject(version);
					newVersion = true;

					// Assignments under a configuration version, and any ConfigurationReference,
					// get no business interaction item here. For them itemCreated is set to true
					// only so that item creation is skipped.
					if (Assignment.class.isAssignableFrom(master.getClass())) {
						Assignment assignment = (Assignment) master;
						if (assignment instanceof Assignment && bi instanceof InventoryConfigurationVersion) {
							itemCreated = true;
						}
					} else if (ConfigurationReference.class.isAssignableFrom(master.getClass())) {
						ConfigurationReference reference = (ConfigurationReference) master;
						if (reference instanceof ConfigurationReference) {
							itemCreated = true;
						}
					}

					if (!itemCreated) {
						// If the BI is in state created, processing may change its admin state
						BusinessInteractionState biState = bi.getAdminState();
						// associateWithBusinessInteraction requests the PROCESS transition for a
						// BI in CREATED state; if the admin state read afterwards differs, the BI
						// joins the updated list. A new item joins the created list, while an
						// existing item reused under a configuration version does not.
						item = associateWithBusinessInteraction(bi, master);
						if (item.isNew()) {
							changeObjects.add(item);
							BusinessInteractionState biStateAfterProcess = bi.getAdminState();
							if (!biStateAfterProcess.equals(biState)) {
								updateobjectsList.add(bi);
							}
						}
					}

					// The version records its BI; getAssociatedBusinessInteraction and getBIIds
					// read it back from there.
					version.setBusinessInteraction(bi);
				} else {
					// An existing version is reloaded through the finder by class and oid, and the
					// in-memory one is kept when nothing is found. Its activity before this change
					// is kept in previousActivity for the item action and the NO_CHANGE handling
					// below.
					Version persistedVersion = (Version) getFinder().get(((Persistent) version).getClass(), ((Persistent) version).getOid());
					if (persistedVersion != null) {
						version = persistedVersion;
					}
					previousActivity = ((LifeCycleManaged) version).getActivity();
				}

				LifeCycleManaged lcmVersion = (LifeCycleManaged) version;
				LifeCycleManaged lcmMaster = (LifeCycleManaged) master;
				// Start date is set to now. This period becomes the validFor of an updated
				// version, while a new master's version takes the master's validFor instead.
				TimePeriod tp = new TimePeriod();
				tp.setStartDate(new Date());

				// New master: its data is copied into the version, both carry CREATE, and the
				// item, if one was made above, gets ADD.
				if (isMasterNew) {

					master.copyToVersionObject(version);
					lcmMaster.setActivity(Activity.CREATE);

					transition(lcmVersion, null, Activity.CREATE);
					lcmVersion.setActivity(Activity.CREATE);
					lcmVersion.setValidFor(lcmMaster.getValidFor());

					if (item != null) {
						item.setAction(BusinessInteractionItemAction.ADD);
					}
				} else {
					boolean deleteLiveMaster = false;
					boolean deleteQueuedMaster = false;

					// Activity and object state are read from the master with ignoreVersion set
					// around the two reads; the branches below decide from these two saved values.
					master.setIgnoreVersion(true);
					Activity activity = lcmMaster.getActivity();
					ObjectState os = lcmMaster.getObjectState();
					master.setIgnoreVersion(false);

					// A master marked for deletion splits on its object state. If it is neither
					// ACTIVE nor INACTIVE (for example PLANNED), the master, its version and
					// usually its item are queued for deletion outright. Otherwise the live master
					// is kept and the delete is recorded in the version.
					if (Activity.DELETE.equals(activity)) {
						if (!(ObjectState.ACTIVE).equals(os) && !(ObjectState.INACTIVE).equals(os)) {
							boolean itemDisassociate = true;
							// As on creation, assignments under a configuration version and
							// configuration references keep their item.
							if (Assignment.class.isAssignableFrom(master.getClass())) {
								Assignment assignment = (Assignment) master;
								if (assignment instanceof Assignment && bi instanceof InventoryConfigurationVersion) {
									itemDisassociate = false;
								}
							}

							if (ConfigurationReference.class.isAssignableFrom(master.getClass())) {
								ConfigurationReference reference = (ConfigurationReference) master;
								if (reference instanceof ConfigurationReference) {
									itemDisassociate = false;
								}
							}

							if (itemDisassociate) {
								item = getBusinessInteractionItem(bi, master);
								if (item != null) {
									deleteobjectsList.add(item);
								}
							}
							deleteobjectsList.add(master);
							deleteobjectsList.add(version);
							// Passed to master here and again at the end; deleteQueuedMaster stops
							// any further copying into the version.
							master.setDeletedObjectsForVersioning(deleteobjectsList);

							deleteQueuedMaster = true;
						} else {
							// Live delete: the version takes the master's data and the DELETE
							// activity and transition. The master is then given the version's
							// resulting admin state, with versioning suppressed while that state
							// is set.
							master.copyToVersionObject(version);
							lcmVersion.setActivity(Activity.DELETE);
							transition(lcmVersion, null, Activity.DELETE);

							((Versioned) lcmMaster).setIgnoreVersion(true);
							lcmMaster.setAdminState(lcmVersion.getAdminState());
							lcmMaster.setActivity(Activity.DELETE);
							((Versioned) lcmMaster).setIgnoreVersion(false);
							deleteLiveMaster = true;
							deleteQueuedMaster = true;

							// The item is marked DELETE only when the version was not already in
							// DELETE, so a repeated delete leaves the item action alone.
							if (previousActivity == null || !Activity.DELETE.equals(previousActivity)) {
								if (item == null) {
									item = getBusinessInteractionItem(bi, master);
								}
								if (item != null) {
									item.setAction(BusinessInteractionItemAction.DELETE);
								}
							}

							updateobjectsList.add(version);
							updateobjectsList.add(item);

							// Dependents of the master are deleted within the same business
							// interaction; see deleteDependents.
							deleteDependents((Persistent) master);
						}
					}

					// A version made in this call gets a CREATE transition unless it is recording
					// a live delete, and its validFor starts now.
					if (newVersion) {
						if (!deleteLiveMaster)
							transition(lcmVersion, null, Activity.CREATE);
						lcmVersion.setValidFor(tp);
					}

					Versioned nonManagedMaster = null;

					// For a fresh version of an existing master that is not being deleted, the
					// version's activity records what changed. ACTIVATE, DEACTIVATE and DISCONNECT
					// are compared with the master's non-managed copy: if that copy's activity
					// differs, the version takes the new activity; otherwise the version gets
					// NO_CHANGE or UPDATE. Example: master ACTIVATE and copy NO_CHANGE give a
					// version with ACTIVATE and an item with CHANGE.
					if (newVersion && !deleteLiveMaster && !Activity.DELETE.equals(lcmMaster.getActivity())) {
						boolean setUpdateActivity = true;

						if (Activity.ACTIVATE.equals(activity) || Activity.DEACTIVATE.equals(activity) || Activity.DISCONNECT.equals(activity)) {
							nonManagedMaster = (Versioned) pbase.findNonManagedEntity((Persistent) master);

							if (!activity.equals(((LifeCycleManaged) nonManagedMaster).getActivity())) {
								lcmVersion.setActivity(activity);
								setUpdateActivity = false;
							}
						}
						if (setUpdateActivity) {
							if (activity.equals(Activity.NO_CHANGE)) {
								lcmVersion.setActivity(Activity.NO_CHANGE);
							} else {
								lcmVersion.setActivity(Activity.UPDATE);
							}
						}

						if (item != null) // do not want to get the item as we created it above now
						{
							item.setAction(BusinessInteractionItemAction.CHANGE);
						}
					}

					// Unless the master was queued for deletion, its data is copied into the
					// version, and a version already in DELETE is left as it is. The exception is
					// an existing version whose master carries ACTIVATE, DEACTIVATE or DISCONNECT
					// that differs from its non-managed copy: then only that activity and the
					// master's admin state go into the version.
					if (!deleteQueuedMaster && (!lcmVersion.getActivity().equals(Activity.DELETE) || deleteLiveMaster)) {
						if ((!Activity.ACTIVATE.equals(activity) && !Activity.DEACTIVATE.equals(activity) && !Activity.DISCONNECT.equals(activity))
								|| newVersion) {
							master.copyToVersionObject(version);
							lcmVersion.setValidFor(tp);

							// A version left at NO_CHANGE by an earlier store becomes UPDATE once
							// new data is copied into it.
							if (Activity.NO_CHANGE.equals(previousActivity)) {
								lcmVersion.setActivity(Activity.UPDATE);
							}
						} else {
							nonManagedMaster = (Versioned) pbase.findNonManagedEntity((Persistent) master);

							if (!activity.equals(((LifeCycleManaged) nonManagedMaster).getActivity())) {
								lcmVersion.setActivity(activity);
								master.setIgnoreVersion(true);
								lcmVersion.setAdminState(lcmMaster.getAdminState());
								master.setIgnoreVersion(false);
							} else {
								master.copyToVersionObject(version);
								lcmVersion.setValidFor(tp);

								if (Activity.NO_CHANGE.equals(previousActivity)) {
									lcmVersion.setActivity(Activity.UPDATE);
								}
							}
						}
					}

					// Once the version holds the changes, the master is refilled from its
					// non-managed copy, including that copy's activity and validFor. Its own admin
					// state is put back when leaveAdminStateOfMaster finds an
					// assigned/pending-unassign or referenced/pending-unreference pair, and
					// checkDenormalized re-derives the device location fields from the version.
					if (!deleteQueuedMaster) {
						if (nonManagedMaster == null) {
							nonManagedMaster = (Versioned) pbase.findNonManagedEntity((Persistent) master);
						}

						if (nonManagedMaster != null) {
							boolean leaveAdminStateOfMaster = leaveAdminStateOfMaster(master, nonManagedMaster);
							AdminStateEnum prevAdminState = lcmMaster.getAdminState();

							nonManagedMaster.copyToVersionedObject(master);
							checkDenormalized(master);
							nonManagedMaster.setIgnoreVersion(true);
							((Versioned) lcmMaster).setIgnoreVersion(true);

							lcmMaster.setActivity(((LifeCycleManaged) nonManagedMaster).getActivity());
							lcmMaster.setValidFor(((LifeCycleManaged) nonManagedMaster).getValidFor());

							if (leaveAdminStateOfMaster) {
								lcmMaster.setAdminState(prevAdminState);
							}

							nonManagedMaster.setIgnoreVersion(false);
							((Versioned) lcmMaster).setIgnoreVersion(false);
						}
					}
				}

				// A version made in this call is listed as created. An existing version is listed
				// as updated unless it is deleted or something was queued for deletion.
				if (newVersion) {
					changeObjects.add(version);
					master.setCreatedObjectsForVersioning(changeObjects);
				} else {
					if (!((Persistent) version).isDeleted() && (deleteobjectsList == null || deleteobjectsList.isEmpty())) {
						updateobjectsList.add(version);
						master.setUpdatedObjectsForVersioning(updateobjectsList);
					}
				}

				// Non-empty lists are set again, so a new version with a changed BI passes both
				// created objects (item, version) and updated objects (the BI).
				if (!Utils.isEmpty(changeObjects)) {
					master.setCreatedObjectsForVersioning(changeObjects);
				}
				if (!Utils.isEmpty(updateobjectsList)) {
					master.setUpdatedObjectsForVersioning(updateobjectsList);
				}
				if (!Utils.isEmpty(deleteobjectsList)) {
					master.setDeletedObjectsForVersioning(deleteobjectsList);
				}

				// The user environment is given the BI as connected above, so later calls in this
				// context use that instance.
				UserEnvironmentFactory.setBusinessInteraction(bi);
				return version;
			}
		} catch (InvalidBusinessInteractionException iBI) {
			throw iBI;
		} catch (Throwable t) {
			String id = null;
			if (master instanceof RootEntity)
				id = ((RootEntity) master).getId();

			String biId = null;
			if (bi != null) {
				biId = bi.getId();
			}
			log.error("businessInteraction.errorCreateVersion", new Object[] { master.getClass().getSimpleName(), id, biId, t.toString() });

			throw new IllegalArgumentException(t);
		}
		// Reached when there is no BI or the master is not BusinessInteractionEnabled.
		return null;
	}

	/**
	 * Returns the change set that the unit of work has recorded for the given clone object.
	 */
	private static ObjectChangeSet getChangetSet(Object object, UnitOfWork uow) {
		return (ObjectChangeSet) uow.getUnitOfWorkChangeSet().getObjectChangeSetForClone(object);

	}

	/*
	 * Create a business interaction item for the input BI and master entity.
	 * 
	 * Then handle the parent/child relationship with other BI items: given the master, find the parent entities
	 * with a weak reference relationship. Use each parent and the business interaction to find an associated BI item.
	 * If one is found, add the item as a child to the parent item, and the parent item as a parent of the item.
	 */
	public static BusinessInteractionItem associateWithBusinessInteraction(BusinessInteraction bi, Versioned obj) {
		// A null BI or entity gives null. Under a configuration version, an item already found for
		// the entity is reused; otherwise a new item is built in progress with action ADD for the
		// connected BI and entity.
		if (bi == null || obj == null) {
			return null;
		}
		BusinessInteractionItem item = null;

		if (bi instanceof InventoryConfigurationVersion) {
			item = getBusinessInteractionItem(bi, obj);
			if (item != null) {
				return item;
			}
		}

		// Both the BI and the entity are connected first, so the item refers to the connected
		// instances.
		bi = (BusinessInteraction) bi.connect();
		Persistent toEntity = ((Persistent) obj).connect();

		item = new BusinessInteractionItemDAO();
		item.setBusinessInteraction(bi);

		item.setToEntity(toEntity);
		item.setAction(BusinessInteractionItemAction.ADD);
		item.setStatus(BusinessInteractionItemStatus.IN_PROGRESS);
		// Visibility comes from a static getVisibility on the entity's class, and is SHOW when
		// that method is absent.
		item.setVisibilityLevel(getVisibility(obj.getClass()));

		updateFilterableFieldsForItem((Persistent) obj, item);

		// A BI still in CREATED gets the PROCESS transition requested when an item is added to it.
		if (bi != null && BusinessInteractionState.CREATED.equals(bi.getAdminState())) {
			transition(bi, BusinessInteractionAction.PROCESS, null);
		}

		// The item is recorded by the entity's oid before parents are linked. This lets later
		// associateParentWithBusinessInteraction calls for this entity's children find it before
		// it is in the database.
		saveBIItemToUserDataHashMap(obj, item);

		associateParentWithBusinessInteraction(item, obj);

		UserEnvironmentFactory.setBusinessInteraction(bi);
		return item;
	}

	@SuppressWarnings("unchecked")
	private static void saveBIItemToUserDataHashMap(Versioned versioned, BusinessInteractionItem item) {
		UserEnvironment userEnv = UserEnvironmentFactory.getUserEnvironment();
		HashMap<String, BusinessInteractionItem> biItemMap = null;
		boolean needToAddMap = false;

		if (userEnv != null) {
			biItemMap = (HashMap<String, BusinessInteractionItem>) userEnv.getUserData("newBIItemsForFlush");
			if (biItemMap == null) {
				biItemMap = new HashMap<String, BusinessInteractionItem>();
				needToAddMap = true;
			}

			Persistent entity = null;
			if ((versioned instanceof Persistent)) {
				entity = (Persistent) versioned;
				biItemMap.put(entity.getOid(), item);
				// A newly made map is registered only once an entry has been put in it; otherwise
				// it is dropped and made again on the next call.
				if (needToAddMap)
					userEnv.addUserData("newBIItemsForFlush", biItemMap);
			}

			Set<Object> cleanup = (Set<Object>) userEnv.getUserData("cleanupForFlushTransaction");
			if (cleanup == null) {
				cleanup = new HashSet<Object>();
				cleanup.add("newBIItemsForFlush");
				userEnv.addUserData("cleanupForFlushTransaction", cleanup);
			} else if (!cleanup.contains("newBIItemsForFlush")) {
				cleanup.add("newBIItemsForFlush");
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static BusinessInteractionItem getBIItemFromUserDataHashMap(Versioned versioned) {
		UserEnvironment userEnv = UserEnvironmentFactory.getUserEnvironment();
		BusinessInteractionItem item = null;
		HashMap<String, BusinessInteractionItem> biItemMap = null;

		if (userEnv != null) {
			biItemMap = (HashMap<String, BusinessInteractionItem>) userEnv.getUserData("newBIItemsForFlush");
			if (biItemMap == null) {
				return null;
			}

			Persistent entity = null;

			if ((versioned instanceof Persistent)) {
				entity = (Persistent) versioned;
				item = biItemMap.get(entity.getOid());
			}
		}
		return item;
	}

	/*
	 * 
	 * Handle parent/child relationships of business interaction items.  The parent
	 * can be found by a weak relationship from the master entity.  Here we
	 * get the weak relationships for the master, and process each one.  (The
	 * helper method is overloaded and is called for the specific relationship.)
	 * 
	 * This method does a discovery based on the data model, using the type
	 * registry weak references.
	 */

	public static void associateParentWithBusinessInteraction(BusinessInteractionItem childItem, Versioned child) {
		// Looks up the weak references of the entity's class in the type registry and links
		// childItem to the parent item for each one. Nothing happens for a null item or entity, or
		// for a class with no weak-reference map.
		if (childItem == null || child == null)
			return;

		TypeRegistry typeRegistry = getTypeRegistry();
		Map<String, RelationshipData> weakReferences = typeRegistry.getWeakReferenceData(child.getClass());
		if (weakReferences == null) {
			return;
		}

		Set<String> attributes = weakReferences.keySet();
		// Each attribute is handled on its own, and the helper logs its own failures, so one bad
		// relationship does not stop the others.
		for (String attribute : attributes) {
			RelationshipData relData = weakReferences.get(attribute);
			associateParentWithBusinessInteraction(childItem, child, relData);
		}
	}

	/*
	 * The helper class oracle.communications.platform.persistence.PersistenceHelper is looked up
	 * by name once and cached.
	 */
	protected static Class getPersistenceHelperClass() {
		// A failed lookup prints and logs the error and returns null; because the field stays
		// null, the next call tries again.
		if (persistenceHelperClass == null) {
			try {
				persistenceHelperClass = Class.forName("oracle.communications.platform.persistence.PersistenceHelper");

			} catch (Exception e) {
				e.printStackTrace();
				log.error("businessInteraction.reflectionError", new Object[] { "PersistenceHelper", "PersistenceHelper", e.toString() });
			}
		}
		return persistenceHelperClass;
	}

	/**
	 * Reads PersistenceHelper's public static typeRegistry field and caches it. On failure it
	 * logs, returns null and tries again next time.
	 */
	protected static TypeRegistry getTypeRegistry() {
		if (typeRegistry != null) {
			return typeRegistry;
		}

		try {
			Class persistenceHelper = getPersistenceHelperClass();

			Field trField = persistenceHelper.getField("typeRegistry");

			typeRegistry = (TypeRegistry) trField.get(null);
			return typeRegistry;
		} catch (Exception e) {
			e.printStackTrace();
			log.error("businessInteraction.reflectionError", new Object[] { "PersistenceHelper", "typeRegistry", e.toString() });
		}

		return null;
	}

	/*
	 * There can be two relationships in the childItem that must still be maintained:  parents and children.
	 * The child item must be indicated as a parent, and the child item must indicate a parent item.
	 * 
	 * Given an interaction item, one for entity, and the metadata on a weak reference relationship,
	 * locate the parent.  Given the parent, find the parent item.  Add the merged child item as a
	 * child to the parent item, and the parent item as a parent to the item.
	 */
	private static void associateParentWithBusinessInteraction(BusinessInteractionItem childItem, Versioned child, RelationshipData relData) {
		// Reads the parent through the getter for relData's attribute name, and skips parents that
		// are null or not a RootEntity. A Versioned parent with no version is first run through
		// preStoreVersioned, which may create the parent's own version and item; if that returns
		// null, no link is made. The parent item is looked up in the flush map first, then through
		// the business interaction manager.
		try {
			BusinessInteraction bi = childItem.getBusinessInteraction();

			Method m = child.getClass().getMethod(getGetter(relData.getAttributeName()));
			Persistent parent = (Persistent) m.invoke(child);

			if (parent == null || !(parent instanceof RootEntity))
				return;

			if (parent != null && parent instanceof Versioned) {
				Versioned versioned = (Versioned) parent;
				Version version = versioned.getVersionObject();
				if (version == null) {
					version = preStoreVersioned(versioned);
				}

				if (version != null) {
					BusinessInteractionItem parentItem = null;

					// The map is populated when locating the versioned
					parentItem = getBIItemFromUserDataHashMap(versioned);

					if (parentItem == null) {
						// Query to find the BI item
						parentItem = getBusinessInteractionItem(bi, versioned);
					}

					if (parentItem != null) {
						if (log.isDebugEnabled()) {
							log.debug("", new Object[] { "Business Interaction Item parent object found." });
						}

						// Note that the child item may not be persisted
						if (childItem.isNew() && !childItem.isPersistent()) {
							((PersistentBaseImpl) childItem).getPersistenceManager().persist(childItem);
						}

						// The link is recorded on both items: the child goes into the parent's
						// children, and the parent into the child's parents.
						parentItem.getChildren().add(childItem);
						childItem.getParents().add(parentItem);
					} else {
						if (log.isDebugEnabled()) {
							log.debug("", new Object[] { "Business Interaction Item parent object NOT found." });
						}
						// A missing parent item is logged as an error with the parent's class and
						// the BI oid, and the child is left unlinked.
						log.error("businessInteraction.errorGetBIItem", new Object[] { versioned.getClass().getSimpleName(), "BI: " + bi.getOid() });
					}
				}
			}
		} catch (Exception e) {
			// Any reflection or lookup failure is logged with the child's class and attribute
			// name, and is not thrown.
			log.error("businessInteraction.reflectionError", new Object[] { child.getClass().getSimpleName(), relData.getAttributeName(), e.toString() });
		}
	}

	/**
	 * Builds a bean getter name by upper-casing the first letter, so "parentPipe" gives
	 * "getParentPipe". An empty attribute name throws from substring.
	 */
	private static String getGetter(String attribute) {
		attribute = attribute.substring(0, 1).toUpperCase() + attribute.substring(1);
		return "get" + attribute;
	}

	public static void disassociateWithBusinessInteraction(Versioned obj) {
		// Removes the current BI's item for obj through the entity manager, except for assignments
		// and configuration references, whose items are kept. Nothing happens without an object or
		// a current BI.
		if (obj == null)
			return;
		BusinessInteraction bi = UserEnvironmentFactory.getBusinessInteraction();
		if (bi == null)
			return;

		boolean itemDisassociate = true;
		if (Assignment.class.isAssignableFrom(obj.getClass())) {
			Assignment assignment = (Assignment) obj;
			if (assignment instanceof Assignment) {
				itemDisassociate = false;
			}
		}

		if (ConfigurationReference.class.isAssignableFrom(obj.getClass())) {
			ConfigurationReference reference = (ConfigurationReference) obj;
			if (reference instanceof ConfigurationReference) {
				itemDisassociate = false;
			}
		}

		if (itemDisassociate) {
			BusinessInteractionItem item = getBusinessInteractionItem(bi, obj);
			if (item != null) {
				EntityManager em = ((PersistentBaseImpl) item).getPersistenceManager();
				em.remove(item);
			}
		}

		UserEnvironmentFactory.setBusinessInteraction(bi);
	}

	/**
	 * Calls PersistenceHelper.makeBusinessInteractionManager once and caches the result. On
	 * failure it logs and returns null, and the next call tries again.
	 */
	private static Object getBusinessInteractionManager() {

		if (businessInteractionManager != null) {
			return businessInteractionManager;
		}

		try {
			Class persistenceHelper = getPersistenceHelperClass();
			Method getBiMgrMethod = persistenceHelper.getMethod("makeBusinessInteractionManager");

			businessInteractionManager = getBiMgrMethod.invoke(null);
			return businessInteractionManager;
		} catch (Exception e) {
			e.printStackTrace();
			log.error("businessInteraction.reflectionError", new Object[] { "PersistenceHelper", "makeBusinessInteractionManager", e.toString() });
		}
		return null;
	}

	/**
	 * Finds getBusinessInteractionItem(Persistent, BusinessInteraction) on the manager's runtime
	 * class and caches it; calling this also fills businessInteractionManager.
	 */
	private static Method getBusinessInteractionItemMethod() {
		if (getBusinessInteractionItemMethod != null) {
			return getBusinessInteractionItemMethod;
		}

		try {
			Object bimgr = getBusinessInteractionManager();
			getBusinessInteractionItemMethod = bimgr.getClass().getMethod("getBusinessInteractionItem", Persistent.class, BusinessInteraction.class);
			return getBusinessInteractionItemMethod;
		} catch (Exception e) {
			log.error("businessInteraction.reflectionError", new Object[] { "BusinessInteractionManager", "getBusinessInteractionItem", e.toString() });
		}
		return null;
	}

	public static BusinessInteractionItem getBusinessInteractionItem(BusinessInteraction bi, Versioned obj) {
		// Returns null at once when the entity id is 0. The call to
		// getBusinessInteractionItemMethod must come first, since it fills both static fields used
		// below. Arguments go in the declared order, entity then BI, and reflective failures are
		// logged and give null.
		if (((Persistent) obj).getEntityId() == 0L)
			return null;

		getBusinessInteractionItemMethod();

		try {
			return (BusinessInteractionItem) getBusinessInteractionItemMethod.invoke(businessInteractionManager, obj, bi);
		} catch (Exception e) {
			log.error("businessInteraction.reflectionError", new Object[] { "BusinessInteractionManager", "getBusinessInteractionItem", e.toString() });
		}

		return null;
	}

	public static boolean isKeepHistory(Class klass) {
		// Calls a static no-argument isKeepHistory on klass. getMethod throws
		// NoSuchMethodException when the method is absent; the catch logs that or any failed call,
		// and the result stays false.
		if (klass == null)
			return false;
		boolean result = false;

		try {
			Method method = klass.getMethod("isKeepHistory");
			if (method == null) {
				return false;
			}

			result = (Boolean) method.invoke(null);
		} catch (Throwable t) {
			log.error("businessInteraction.reflectionError", new Object[] { klass.getSimpleName(), "isKeepHistory", t.toString() });
		}

		return result;
	}

	public static void setKeepHistory(Class klass, boolean flag) {
		// Calls a static setKeepHistory(boolean) on klass with the flag; a missing method or a
		// failed call is logged and ignored.
		if (klass == null)
			return;

		try {

			Method method = klass.getMethod("setKeepHistory", boolean.class);
			if (method == null) {
				return;
			}

			method.invoke(null, new Boolean(flag));
		} catch (Throwable t) {
			log.error("businessInteraction.reflectionError", new Object[] { klass.getSimpleName(), "setKeepHistory", t.toString() });
		}
	}

	public static BusinessInteractionItemVisibility getVisibility(Class klass) {
		// Reads a static getVisibility() from klass. Gives SHOW for a null class or when the
		// lookup or call fails.
		if (klass == null)
			return BusinessInteractionItemVisibility.SHOW;
		BusinessInteractionItemVisibility result = BusinessInteractionItemVisibility.SHOW;

		try {

			Method method = klass.getMethod("getVisibility");
			if (method == null) {
				return result;
			}

			result = (BusinessInteractionItemVisibility) method.invoke(null);
		} catch (Throwable t) {
			log.error("businessInteraction.reflectionError", new Object[] { klass.getSimpleName(), "getVisibility", t.toString() });
		}

		return result;
	}

	public static void setVisibility(Class klass, BusinessInteractionItemVisibility visibility) {
		// Calls a static setVisibility(BusinessInteractionItemVisibility) on klass; failures are
		// logged and ignored.
		if (klass == null)
			return;

		try {

			Method method = klass.getMethod("setVisibility", BusinessInteractionItemVisibility.class);
			if (method == null) {
				return;
			}

			method.invoke(null, visibility);
		} catch (Throwable t) {
			log.error("businessInteraction.reflectionError", new Object[] { klass.getSimpleName(), "setVisibility", t.toString() });
		}
	}

	private static Object getTransitionManager() {
		// Same lazy pattern as getBusinessInteractionManager, through
		// PersistenceHelper.makeTransitionManager.
		if (transitionManager != null) {
			return transitionManager;
		}

		try {
			Class persistenceHelper = getPersistenceHelperClass();
			Method getTmMethod = persistenceHelper.getMethod("makeTransitionManager");

			transitionManager = getTmMethod.invoke(null);
			return transitionManager;
		} catch (Exception e) {
			e.printStackTrace();
			log.error("businessInteraction.reflectionError", new Object[] { "PersistenceHelper", "makeTransitionManager", e.toString() });
		}
		return null;
	}

	private static Method getTransitionMethod() {
		// Finds transition(LifeCycleManaged, Object, Activity) on the manager's runtime class and
		// caches it; calling this also fills transitionManager.
		if (transitionMethod != null) {
			return transitionMethod;
		}

		try {
			Object tmgr = getTransitionManager();
			transitionMethod = tmgr.getClass().getMethod("transition", new Class[] { LifeCycleManaged.class, Object.class, Activity.class });
			return transitionMethod;
		} catch (Exception e) {
			log.error("businessInteraction.reflectionError", new Object[] { "TransitionManager", "transition", e.toString() });
		}
		return null;
	}

	public static boolean transition(LifeCycleManaged entity, Object businessAction, Activity objectActivity) {
		// Invokes the cached transition method with the entity, a business action (callers here
		// pass a BusinessInteractionAction or null) and an object activity, and returns its
		// boolean result. getTransitionMethod is called first because it sets both fields used
		// here; any reflective failure is logged and gives false.
		getTransitionMethod();
		try {
			return (Boolean) transitionMethod.invoke(transitionManager, entity, businessAction, objectActivity);
		} catch (Exception e) {
			log.error("businessInteraction.reflectionError", new Object[] { "TransitionManager", "transition", e.toString() });
		}
		return false;
	}

	public static void validateBusinessInteraction(BusinessInteraction bi, boolean clientVisible) throws InvalidBusinessInteractionException {
		// Returns without action for a null or ACTIVE BI, and for one with no validFor end date. A
		// non-ACTIVE BI whose end date is before now is passed to log.exception with
		// InvalidBusinessInteractionException and the BI id, with clientVisible handed on.
		// Example: an INACTIVE BI that ended yesterday is reported, while one ending tomorrow is
		// not.
		if (bi == null || ObjectState.ACTIVE.equals(bi.getObjectState()))
			return;
		TimePeriod tp = bi.getValidFor();
		Date endDate = null;
		if (tp != null)
			endDate = tp.getEndDate();
		if (endDate == null)
			return;
		if (endDate.before(new Date())) {
			log.exception("businessInteraction.inactiveBI", clientVisible, new InvalidBusinessInteractionException(), new Object[] { bi.getId() });
		}
	}

	public static void validateBusinessInteraction(BusinessInteraction bi) {
		// Same check, with clientVisible set to true.
		validateBusinessInteraction(bi, true);
	}

	public static void validateBusinessInteractionForEntity(Persistent entity, boolean clientVisible) {
		// Checks the current BI only for BusinessInteractionEnabled entities, reservations and
		// conditions. A BI entity itself, a null entity or a missing current BI skip the check.
		if (entity == null)
			return;
		BusinessInteraction bi = UserEnvironmentFactory.getBusinessInteraction();
		if (bi == null)
			return;

		if (entity instanceof BusinessInteraction) {
			return;
		} else if (entity instanceof BusinessInteractionEnabled || entity instanceof Reservation || entity instanceof Condition) {
			validateBusinessInteraction(bi, clientVisible);
		}
	}

	public static boolean isReadOnly(Persistent master) {
		// Decides whether master may not be changed in the current context. Entities that are not
		// Versioned, are new, or are marked for transfer with no version stay editable. A planned
		// or queued CREATE/DELETE with no version, or a planned or queued UPDATE with a version,
		// goes to isPendingInstallResourceReadOnly after the exemptions below. Anything else, or
		// an exception, gives false.
		if (master == null)
			return false;
		if (!(master instanceof Versioned))
			return false;
		if (master.isNew()) // for new entity, skip checking.
			return false;

		try {
			Version version = ((Versioned) master).getVersionObject(true);
			ObjectState objectState = ((LifeCycleManaged) master).getObjectState();
			Activity activity = ((LifeCycleManaged) master).getActivity();

			if (isForTransfer((Versioned) master) && version == null) {
				return false;
			}

			// For proper checkout when an assignment belongs to a version that is associated
			// with two BIs.  For this case we only check the read only status based on the secondary context.
			if (master instanceof Assignment) {
				Object biObj = UserEnvironmentFactory.getBusinessInteraction();
				// Place configuration versions are left out of this secondary-context check. Under
				// other configuration versions, an assignment is read-only when the secondary
				// context is not the configuration's associated BI.
				if (biObj instanceof InventoryConfigurationVersion && !(biObj instanceof PlaceConfigurationVersion)) {
					BusinessInteraction currentSecondaryContext = UserEnvironmentFactory.getSecondaryBusinessInteraction();
					if (currentSecondaryContext != null) {
						BusinessInteraction associatedBI = ConfigurationUtils.getAssociatedBusinessInteraction((InventoryConfigurationVersion) biObj);
						if (associatedBI != null && !associatedBI.getId().equals(currentSecondaryContext.getId())) {
							return true;
						}
					}
				}
			}

			if (version == null && (Activity.CREATE.equals(activity) || Activity.DELETE.equals(activity)) && (ObjectState.PLANNED.equals(objectState) || ObjectState.QUEUED.equals(objectState))) {
				// First time put back in the queue don't allow them to delete or update until commit is completed
				if (Utils.isEmpty(((Versioned) master).getVersions()) && Activity.DELETE.equals(activity)) {
					// If creating and deleting in the Queue, i.e. no versions then do not make this read only.
					return false;
				} else if (UserEnvironmentFactory.getBusinessInteraction() instanceof InventoryConfigurationVersion) {
					return false;
				} else if (BusinessInteractionUtils.isBIControllingLifeCycleOfEntity(master)) {
					return false;
				}

				return isPendingInstallResourceReadOnly(master, activity);

			} else if (version != null && (Activity.UPDATE.equals(activity)) && ((ObjectState.PLANNED.equals(objectState)) || (ObjectState.QUEUED.equals(objectState)))) {
				return isPendingInstallResourceReadOnly(master, activity);
			}
		} catch (Exception e) {
			log.error("", new Object[] { e.getMessage() });
		}
		return false;
	}

	public static void logUpdateOnReadOnly(Versioned master) throws ReadOnlyEntityException {
		// Reports an update to a read-only entity through log.exception with
		// ReadOnlyEntityException; signal termination points are passed over without a report. The
		// BI id comes from the first version the collection's iterator gives. For an Assignment
		// with a resource, a readOnlyAssignment report comes before the general updateOnReadOnly
		// one.
		if (master == null)
			return;

		TypeRegistry typeRegistry = getTypeRegistry();
		String fullName = typeRegistry.interfaceFor(master.getClass()).getSimpleName();
		String id = null;
		String bi = null;

		if (master instanceof RootEntity)
			id = ((RootEntity) master).getId();

		if (master instanceof SignalTerminationPoint)
			return;

		Collection<Version> versions = master.getVersions();
		BusinessInteraction biInstance = null;

		if (versions != null && versions.size() > 0) {
			Version version = versions.iterator().next();
			biInstance = (BusinessInteraction) version.getBusinessInteraction();
			bi = biInstance.getId();
		}

		if (master != null && master instanceof Assignment && ((Assignment) master).getResource() != null) {
			ConsumableResource res = ((Assignment) master).getResource();
			String fullClassName = typeRegistry.interfaceFor(res.getClass()).getName();
			String info = res.getDisplayInfo();
			// The resource type label is its interface's message text, falling back to the simple
			// class name when that text is blank; the holder is named as a configuration version
			// or a business interaction.
			String entityType = MessageResource.getMessage(fullClassName);
			if (Utils.checkBlank(entityType))
				entityType = res.getClass().getSimpleName();

			String type = "";
			if (biInstance != null && biInstance instanceof InventoryConfigurationVersion) {
				type = MessageResource.getMessage(InventoryConfigurationVersion.class.getName());
			} else {
				type = MessageResource.getMessage(BusinessInteraction.class.getName());
			}
			log.exception("businessInteraction.readOnlyAssignment", new ReadOnlyEntityException(), new Object[] { entityType, info, type, bi });
		}

		log.exception("businessInteraction.updateOnReadOnly", new ReadOnlyEntityException(), new Object[] { getEntityDisplayInfo((Persistent) master), bi });
	}

	public static boolean isDeletedLiveEntityAssociatedWithBusinessInteraction(Object o) {
		// Acts only outside a BI context: with a current BI, or for an object that is not
		// Versioned, it returns false. If the entity still has versions held by BIs that are not
		// cancelled, inactive or deleted, it gets the DELETE transition and activity and is marked
		// dirty, a warning lists those BI ids, and true is returned.
		if (o == null || !(o instanceof Versioned) || UserEnvironmentFactory.getBusinessInteraction() != null) {
			return false;
		}

		LifeCycleManaged lcm = (LifeCycleManaged) o;
		Versioned master = (Versioned) o;
		Collection<Version> versions = master.getVersions();

		// An entity with no loaded versions is reconnected and its versions are read again before
		// concluding that there are none.
		if (versions.size() == 0) {
			PersistentBaseImpl pbase = (PersistentBaseImpl) master;
			master = (Versioned) pbase.connect((Persistent) o);
			versions = master.getVersions();
		}

		if (versions.size() > 0) {
			String biIds = getBIIds(versions);
			if (biIds != null) {
				transition(lcm, null, Activity.DELETE);
				lcm.setActivity(Activity.DELETE);
				((PersistentBaseImpl) lcm).makeDirty((Persistent) lcm);

				String id = null;
				if (o instanceof RootEntity)
					id = ((RootEntity) o).getId();

				TypeRegistry typeRegistry = getTypeRegistry();
				String className = typeRegistry.interfaceFor(master.getClass()).getSimpleName();
				log.warn("businessInteraction.deletedBIAssociatedEntity", new Object[] { className, id, biIds });
				return true;
			}
		}

		return false;
	}

	private static String getBIIds(Collection<Version> versions) {
		// Joins with ", " the ids of BIs that are not CANCELLED, INACTIVE or DELETED, skipping
		// versions without a BI. Example: BIs A (ACTIVE), B (CANCELLED) and C (ACTIVE) give "A,
		// C"; if none qualifies, the result is null.
		String result = null;
		if (versions != null) {
			for (Version version : versions) {
				BusinessInteraction bi = (BusinessInteraction) version.getBusinessInteraction();
				if (bi != null) {
					ObjectState objState = bi.getObjectState();

					if (!(ObjectState.CANCELLED.equals(objState)) && !(ObjectState.INACTIVE.equals(objState)) && !(ObjectState.DELETED.equals(objState))) {
						if (result != null) {
							result = result + ", " + bi.getId();
							continue;
						}

						result = bi.getId();
					}
				}
			}
		}
		return result;
	}

	public static void deleteDependents(Persistent entity) {
		// Deletes the dependent attributes of entity, and only while a BI is current.
		// Single-valued dependents are deleted through the entity unless already deleted or a
		// Version. Collection elements that are not deleted, not new and not a Version or
		// configuration version are deleted through the BI manager's deleteEntity. A failure on
		// one element or attribute is logged and the loop moves on.
		if (entity == null || UserEnvironmentFactory.getBusinessInteraction() == null) {
			return;
		}

		EntityMetadata metaData = ((PersistentBaseImpl) entity).getEntityMetadata(entity);
		if (metaData == null) {
			return;
		}

		AttributeMetadata[] attributes = metaData.getAttributes();
		if (attributes == null) {
			return;
		}

		for (AttributeMetadata attribute : attributes) {
			Object target = null;

			try {
				if (attribute.isDependent()) {
					if (attribute.getElementType() == null) {
						target = metaData.getAttribute(entity, attribute);

						if (target != null && target instanceof Persistent && !((Persistent) target).isDeleted() && !(target instanceof Version)) {
							((PersistentBaseImpl) entity).deleteEntity((Persistent) target);
						}
					} else {
						target = metaData.getAttribute(entity, attribute);

						if (target != null) {
							Iterator itr = ((Collection) target).iterator();

							Method m = null;
							Object bimgr = null;
							while (itr.hasNext()) {
								Object element = itr.next();
								if (element != null && element instanceof Persistent && !((Persistent) element).isDeleted() && !((Persistent) element).isNew() && !(element instanceof Version) && !(element instanceof InventoryConfigurationVersion)) {
									try {
										// The manager's deleteEntity method is looked up at the
										// first qualifying element of each collection attribute
										// and reused for the rest of that collection.
										if (m == null) {
											bimgr = getBusinessInteractionManager();
											m = bimgr.getClass().getMethod("deleteEntity", Persistent.class);
										}
										if (m != null) {
											m.invoke(bimgr, element);
										}
									} catch (Exception e) {
										log.error("", e, new Object[] {});
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();

				String id = null;
				if (entity instanceof RootEntity)
					id = ((RootEntity) entity).getId();
				log.error("businessInteraction.cantDeleteDependent", new Object[] { attribute.getName(), entity.getClass().getSimpleName(), id, e.toString() });
			}
		}
	}

	protected static Finder getFinder() {
		// The first call makes the finder through PersistenceHelper.makeFinder; a failure logs and
		// returns null, leaving the cache empty. Later calls return the cached finder after
		// calling reset on it.
		if (finder == null) {
			try {
				Class persistenceHelper = getPersistenceHelperClass();
				Method getFinderMethod = ReflectionUtil.getMethod(persistenceHelper, "makeFinder", new Class[] {});
				finder = (Finder) getFinderMethod.invoke(null);

				return finder;
			} catch (Exception e) {
				log.error("businessInteraction.reflectionError", new Object[] { "InventoryHelper", "makeFinder", e.toString() });
			}
			return null;
		} else {
			finder.reset();
			return finder;
		}
	}

	private static boolean leaveAdminStateOfMaster(Versioned master, Versioned nonManagedMaster) {
		// True when master and its non-managed copy differ by a pending change of the same link:
		// for assignments, ASSIGNED against PENDING_UNASSIGN in either order; for references,
		// REFERENCED against PENDING_UNREFERENCE in either order. preStoreVersioned then keeps the
		// master's admin state instead of the copy's. Example: master PENDING_UNASSIGN with copy
		// ASSIGNED gives true, while both ASSIGNED gives false.
		if (Assignment.class.isAssignableFrom(master.getClass())) {
			AssignmentState ast = ((Assignment) master).getAdminState();
			AssignmentState nonAst = ((Assignment) nonManagedMaster).getAdminState();
			if (AssignmentState.PENDING_UNASSIGN.equals(ast) && AssignmentState.ASSIGNED.equals(nonAst))
				return true;
			if (AssignmentState.ASSIGNED.equals(ast) && AssignmentState.PENDING_UNASSIGN.equals(nonAst))
				return true;

		} else if (ConfigurationReference.class.isAssignableFrom(master.getClass())) {
			ConfigurationReferenceState configRefState = ((ConfigurationReference) master).getAdminState();
			ConfigurationReferenceState nonManagedRefState = ((ConfigurationReference) nonManagedMaster).getAdminState();
			if (ConfigurationReferenceState.PENDING_UNREFERENCE.equals(configRefState) && ConfigurationReferenceState.REFERENCED.equals(nonManagedRefState)) {
				return true;
			}

			if (ConfigurationReferenceState.REFERENCED.equals(configRefState) && ConfigurationReferenceState.PENDING_UNREFERENCE.equals(nonManagedRefState)) {
				return true;
			}

		}
		return false;
	}

	public static boolean isBIValidForVersioning(BusinessInteraction bi, LifeCycleManaged master) {
		// Service connectivity under a service configuration version is allowed first. Under any
		// other configuration version except a pipe one, only assignments and configuration
		// references may be versioned; under a pipe configuration version, only assignments and
		// gap pipes may. A null BI, or one that is not a configuration version, allows anything.
		// Example: Equipment under a pipe configuration version gives false.
		if (BusinessInteractionUtils.isBIControllingLifeCycleOfEntity(bi, master)) {
			return true;
		}
		if ((bi != null && bi instanceof InventoryConfigurationVersion && !(bi instanceof PipeConfigurationVersion)) && !(master instanceof Assignment) && !(master instanceof ConfigurationReference)) {
			return false;
		} else if ((bi != null && bi instanceof PipeConfigurationVersion && !(master instanceof Assignment) && !(master instanceof Pipe && ((Pipe) master).getGapPipe()))) {
			return false;
		}
		return true;
	}

	private static void updateFilterableFieldsForItem(Persistent entity, BusinessInteractionItem item) {
		// Fills the item's participant fields from the entity by reflection: the id (the
		// connectivity identifier for Connectivity), the name, and the specification name. Each
		// lookup has its own try, so a missing getter or a failed call is logged and the remaining
		// fields are still filled.
		Method method = null;
		try {
			if (entity instanceof Connectivity)
				method = ReflectionUtil.getMethod(entity.getClass(), "getConnectivityIdentifier", new Class[] {});
			else
				method = ReflectionUtil.getMethod(entity.getClass(), "getId", new Class[] {});

			if (method != null) {
				Object returnValue = method.invoke(entity);
				item.setParticipatingEntityId((String) returnValue);
			}
		} catch (Exception e) {
			log.error("", e, new Object[] { false });
		}

		try {
			method = ReflectionUtil.getMethod(entity.getClass(), "getName", new Class[] {});

			if (method != null) {
				Object returnValue = method.invoke(entity);
				item.setParticipatingEntityName((String) returnValue);
			}

		} catch (Exception e) {
			log.error("", e, new Object[] { false });
		}

		try {
			method = ReflectionUtil.getMethod(entity.getClass(), "getSpecification", new Class[] {});

			if (method != null) {
				Object returnValue = method.invoke(entity);
				if (returnValue != null) {
					String specName = ((Specification) returnValue).getName();
					item.setParticipatingEntitySpecName(specName);
				}
			}
		} catch (Exception e) {
			log.error("", e, new Object[] { false });
		}
	}

	public static void logViewReadOnly(Versioned master) throws ReadOnlyEntityException {
		// Reports an attempt to view a read-only entity through log.exception with
		// ReadOnlyEntityException. The report names the entity's interface, its id for a
		// RootEntity, and the BI of the first version the iterator returns.
		if (master == null)
			return;

		TypeRegistry typeRegistry = getTypeRegistry();
		String className = typeRegistry.interfaceFor(master.getClass()).getSimpleName();
		String id = null;
		String bi = null;

		if (master instanceof RootEntity)
			id = ((RootEntity) master).getId();

		Collection<Version> versions = master.getVersions();
		if (versions != null && versions.size() > 0) {
			Version version = versions.iterator().next();
			bi = ((BusinessInteraction) version.getBusinessInteraction()).getId();
		}

		log.exception("businessInteraction.viewReadOnly", new ReadOnlyEntityException(), new Object[] { className, id, bi });
	}

	public static void setIsForTransferToTrue(Versioned master) {
		// Calls setIsForTransfer(Boolean.TRUE) when the entity class declares it with a boxed
		// Boolean parameter. A class without that method is passed over without logging; other
		// failures are logged.
		Method method = null;
		try {
			method = master.getClass().getMethod("setIsForTransfer", Boolean.class);

			if (method != null) {
				method.invoke(master, Boolean.TRUE);
			}
		} catch (NoSuchMethodException nsme) {
			; // DISCARD QUIETLY
		} catch (Exception e) {
			log.error("", e, new Object[] { false });
		}
	}

	public static boolean isForTransfer(Versioned master) {
		// Returns the entity's isForTransfer() result, or false when the class has no such method;
		// other failures are logged and give false.
		Method method = null;
		Boolean returnValue = false;
		try {
			method = master.getClass().getMethod("isForTransfer");

			if (method != null) {
				returnValue = (Boolean) method.invoke(master);
			}
		} catch (NoSuchMethodException nsme) {
			; // DISCARD QUIETLY
		} catch (Exception e) {
			log.error("", e, new Object[] { false });
		}

		return returnValue;
	}

	private static void checkDenormalized(Versioned master) {
		// Restores location-derived fields from the version for logical devices, physical devices
		// and equipment, after the master has been refilled from its non-managed copy. When
		// Utils.checkNull holds for the master's property location, the fields are cleared;
		// otherwise they are copied from the version. Nothing changes when there is no version or
		// Utils.checkNull holds for the version. The three checks are independent of each other.
		if (master instanceof LogicalDevice) {
			Version version = master.getVersionObject();
			if (version != null) {
				LogicalDevice ldVersion = (LogicalDevice) version;
				LogicalDevice ldMaster = (LogicalDevice) master;
				if (!Utils.checkNull(ldVersion)) {
					if (Utils.checkNull(ldMaster.getPropertyLocation())) {
						((LogicalDevice) master).setDeviceIdentifier(null);
						((LogicalDeviceDAO) master).setNetworkLocationEntityCode(null);
					} else {
						((LogicalDevice) master).setDeviceIdentifier(ldVersion.getDeviceIdentifier());
						((LogicalDevice) master).setDeviceIdentifierSuffixNbr(ldVersion.getDeviceIdentifierSuffixNbr());
						((LogicalDeviceDAO) master).setNetworkLocationEntityCode(ldVersion.getNetworkLocationEntityCode());
					}
				}
			}
		}
		if (master instanceof PhysicalDevice) {
			Version version = master.getVersionObject();
			if (version != null) {
				PhysicalDevice pdVersion = (PhysicalDevice) version;
				PhysicalDevice pdMaster = (PhysicalDevice) master;
				if (!Utils.checkNull(pdVersion)) {
					if (Utils.checkNull(pdMaster.getPropertyLocation())) {
						((PhysicalDeviceDAO) master).setNetworkLocationCode(null);
					} else {
						((PhysicalDeviceDAO) master).setNetworkLocationCode(pdVersion.getNetworkLocationCode());
					}
				}
			}
		}
		if (master instanceof Equipment) {
			Version version = master.getVersionObject();
			if (version != null) {
				Equipment eqVersion = (Equipment) version;
				Equipment eqMaster = (Equipment) master;
				if (!Utils.checkNull(eqVersion)) {
					if (Utils.checkNull(eqMaster.getPropertyLocation())) {
						((EquipmentDAO) master).setNetworkLocationCode(null);
					} else {
						((EquipmentDAO) master).setNetworkLocationCode(eqVersion.getNetworkLocationCode());
					}
				}
			}
		}
	}

	public static boolean cascadeToConfigurationVersions(BusinessInteraction bi) {
		// Returns the value of the BI characteristic named controlsConfigurationLifeCycle as a
		// boolean. Without a BI, or when the BI has no such characteristic, the result is true.
		if (bi != null) {
			for (BusinessInteractionChar biChar : bi.getCharacteristics()) {
				if ("controlsConfigurationLifeCycle".equals(biChar.getCharacteristicSpecification().getName())) {
					return Boolean.valueOf(biChar.getValue());
				}
			}
		}
		return true; // default is true
	}

	public static boolean isBIControllingLifeCycleOfEntity(Object entity) {
		// True when entity is a ServiceConnectivity and either the primary or the secondary BI in
		// the user environment is a service configuration version.
		BusinessInteraction primaryBI = UserEnvironmentFactory.getBusinessInteraction();
		BusinessInteraction secondaryBI = UserEnvironmentFactory.getSecondaryBusinessInteraction();
		// connectivity item, check if Owner is going to be added In a design Version
		if (entity instanceof ServiceConnectivity && (primaryBI instanceof ServiceConfigurationVersion || secondaryBI instanceof ServiceConfigurationVersion)) {
			return true;
		}

		return false;
	}

	public static boolean isBIControllingLifeCycleOfEntity(BusinessInteraction businessInteraction, Object entity) {
		// connectivity item, check if Owner is going to be added In a design Version
		if (entity instanceof ServiceConnectivity && businessInteraction instanceof ServiceConfigurationVersion) {
			return true;
		}

		return false;
	}

	public static BusinessInteraction getAssociatedBusinessInteraction(Versioned versioned) {
		// For an entity whose admin state name starts with "PENDING", returns the BI of its
		// version with the lowest entity id among those whose admin state equals the entity's;
		// otherwise returns null. Example: matching versions with entity ids 3 and 7 give version
		// 3's BI. The TreeSet keeps one version per entity id, so versions that share an id
		// collapse into one.
		BusinessInteraction bi = null;
		LifeCycleManaged lcm = (LifeCycleManaged) versioned;
		if (lcm != null && (lcm.getAdminState() != null) && lcm.getAdminState().toString().startsWith("PENDING")) {
			Set<Version> versions = versioned.getVersions();
			TreeSet<Version> sortedVersions = new TreeSet<Version>(new Comparator<Version>() {
				public int compare(Version versionA, Version versionB) {
					Long entityIdA = ((Persistent) versionA).getEntityId();
					Long entityIdB = ((Persistent) versionB).getEntityId();
					return entityIdA.compareTo(entityIdB);
				}
			});
			sortedVersions.addAll(versions);
			for (Version version : sortedVersions) {
				if (version != null) {
					LifeCycleManaged lcmVersion = (LifeCycleManaged) version;
					if (lcmVersion.getAdminState().equals(lcm.getAdminState())) {
						bi = (BusinessInteraction) version.getBusinessInteraction();
						return bi;
					}
				}
			}
		}

		return bi;
	}

	/*
	 * Validate the effective date between the current context BI and the consumable
	 * BI. The consumable BI is determined by the consumable, the BI will be null if the
	 * object doesn't implement Versioned. The consumer is expected to have a context.
	 * If we don't have a context and we're trying to associate the consumer with a
	 * resource that does have a BI, then log an error. Any other access to Inventory
	 * APIs requires a context but internal operations do not.
	 */
	public static void validateEffectiveDate(EntityConsumer consumer, ConsumableResource resource) throws ValidationException {
		BusinessInteraction biOnConsumer = null;
		BusinessInteraction biOnConsumable = null;

		if (consumer instanceof Versioned) {
			// The consumer's BI comes from its pending versions; see
			// getAssociatedBusinessInteraction.
			biOnConsumer = getAssociatedBusinessInteraction((Versioned) consumer);
		}

		if (resource instanceof Versioned) {
			BusinessInteraction context = UserEnvironmentFactory.getBusinessInteraction();
			// A consumer with a BI but no context logs invalidContext, and the date check is
			// skipped.
			if (biOnConsumer != null && context == null) {
				log.error("businessInteraction.invalidContext", new Object[] {});
				return;
			}
			biOnConsumable = getAssociatedBusinessInteraction((Versioned) resource);
		}

		validateEffectiveDate(biOnConsumer, biOnConsumable);
	}

	/*
	 * See if validate can check for the parent
	 */
	public static void validateEffectiveDate(RootEntity consumer, ConsumableResource resource) throws ValidationException {
		// Consumable is the master of a resource, it will get a version, so the consumable
		// will always have a BI.  The BI on the consumable may be null if the consumable
		// isn't driven by business interaction.

		if (consumer == null || resource == null || !(resource instanceof Versioned)) {
			// Only Versioned resources can carry a BI, so other resources are not checked.
			return;
		}

		// this is the BI to check either a single or with the parent when we just have
		// a consumer.
		BusinessInteraction biOnConsumer = null;
		BusinessInteraction biOnConsumable = getAssociatedBusinessInteraction((Versioned) resource);

		// the consumer can be an EntityConsumer or BusinessInteraction
		if (consumer instanceof EntityConsumer) {
			// An EntityConsumer also goes through the overload above, so that overload's pair
			// check and the one at the end both run.
			biOnConsumer = getAssociatedBusinessInteraction((Versioned) consumer);
			validateEffectiveDate((EntityConsumer) consumer, resource);
		} else if (consumer instanceof BusinessInteraction) {
			biOnConsumer = (BusinessInteraction) consumer;
		} else {
			// Any other consumer type is reported through log.validationException with its class,
			// and the pair check then runs with a null consumer BI.
			log.validationException("", new ValidationException("Invalid class:" + consumer.getClass()), new Object[] {});
		}

		validateEffectiveDate(biOnConsumer, biOnConsumable);
	}

	public static void validateEffectiveDate(BusinessInteraction biOnConsumer, BusinessInteraction biOnConsumable) throws ValidationException {
		// Check if the BI Validation is disabled
		UserEnvironment env = UserEnvironmentFactory.getUserEnvironment();
		if (env != null) {
			Object o = env.getUserData(SKIP_EFFECTIVE_DATE_VALIDATION);
			if (o != null) {
				// The flag value must be a String, because of this cast.
				if (((String) o).equalsIgnoreCase("true")) {
					env.deleteUserData(SKIP_EFFECTIVE_DATE_VALIDATION);
					return;
				}
			}
		}
		// If the business interaction on the consumer is null AND the business interaction on the consumable is non-null with effDate,
		// AND currentBI is null log the pendingCompleteError for cases like a pendingComplete assignment/unreference
		if (biOnConsumer == null && biOnConsumable != null && biOnConsumable.getEffDate() != null) {
			// check the current BI in user environment.
			BusinessInteraction currentBI = UserEnvironmentFactory.getBusinessInteraction();
			if (currentBI == null) {
				log.error("businessInteraction.pendingCompleteError", new Object[] { biOnConsumable.getId(), biOnConsumable.getEffDate().toString() });
				return;
			}
		}

		if (biOnConsumable != null && biOnConsumer != null) {
			Date consumableEffDate = biOnConsumable.getEffDate();
			Date consumerEffDate = biOnConsumer.getEffDate();

			if (consumableEffDate != null && consumerEffDate != null && Utils.earlierThan(consumerEffDate, consumableEffDate)) {
				log.error("businessInteraction.dueDateInvalid", new Object[] {});
				log.error("businessInteraction.consumerDueDate", new Object[] { consumerEffDate.toString() });
				log.error("businessInteraction.consumableDueDate", new Object[] { consumableEffDate.toString() });

				return;
			}
		}

	}

	public static void validateEffectiveDate(ConsumableResource resource) throws ValidationException {
		// Uses the current BI as the consumer's BI.
		BusinessInteraction currentBI = UserEnvironmentFactory.getBusinessInteraction();
		BusinessInteraction biOnConsumable = getAssociatedBusinessInteraction((Versioned) resource);
		validateEffectiveDate(currentBI, biOnConsumable);
	}

	public static String getDueDate(Versioned versioned) {
		// Formats the effective date of the entity's associated BI with Utils.getFormatDate. The
		// result is an empty string when there is no entity, no associated BI or no date.
		String dueDate = "";

		if (versioned != null) {
			BusinessInteraction biOnConsumable = getAssociatedBusinessInteraction(versioned);
			if (biOnConsumable != null && biOnConsumable.getEffDate() != null) {
				dueDate = Utils.getFormatDate(biOnConsumable.getEffDate());
			}
		}

		return dueDate;
	}

	public static String getEntityDisplayInfo(Persistent pe) {

		StringBuilder info = new StringBuilder(" ");
		if (pe == null) {
			return info.toString();
		}
		// Append the entity type
		info.append(MessageResource.getMessage("instanceType." + pe.getClass().getName()) + " ");
		if (pe instanceof Connectivity) {
			Connectivity con = (Connectivity) pe;
			String identifier = con.getConnectivityIdentifier();
			info.append(MessageResource.getMessage("resource.connectivityIdentifier", new Object[] { identifier }));

		} else if (pe instanceof RootEntity) {
			RootEntity re = (RootEntity) pe;
			String name = " ";
			if (re.getName() != null) {
				name = re.getName();
			}

			if (pe instanceof PipeConfigurationVersion) {
				PipeConfigurationVersion pcv = (PipeConfigurationVersion) pe;
				if (!Utils.isEmpty(pcv.getConnectivityIdentifier())) {
					info = new StringBuilder(" ");
					info.append(MessageResource.getMessage("connectivity.designVersion") + " ");
				}
			}

			info.append(MessageResource.getMessage("resource.rootEntityInfo", new Object[] { re.getId(), name }));
		} else if (!pe.getClass().getSimpleName().endsWith("Rel") && !pe.getClass().getSimpleName().endsWith("RelDAO")) {
			try {
				// A simple name shorter than three characters throws here; the error is logged and
				// the type text is left as it is.
				String typeName = pe.getClass().getSimpleName().substring(0, pe.getClass().getSimpleName().length() - 3);
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < typeName.length(); i++) {
					char c = typeName.charAt(i);
					if (Character.isUpperCase(c)) {
						sb.append(' ');
					}

					sb.append(c);
				}

				info.append(" " + sb.toString() + " ");
			} catch (Throwable t) {
				log.error("", false, t, new Object[] {});
			}
		} else {
			info.append("Relationship ");
		}

		// If everything appended was blank, the simple class name is used instead.
		if (info.toString().trim().equals(""))
			info.append(pe.getClass().getSimpleName());

		return info.toString();
	}

	// Checks for the installed resource updated using install resource
	// service. This resource is marked read only explicitly at API level to
	// make it read only for future updates
	// API level read only detection.
	private static boolean isPendingInstallResourceReadOnly(Persistent master, Activity activity) {
		// Only a PENDING_INSTALL entity has its dirty attributes inspected. Changes limited to
		// currentAssignment and/or entityVersion keep it editable, as does any change to a
		// termination point or a pipe capacity provided; any other change makes it read-only.
		// Example: dirty {currentAssignment, entityVersion} gives false, while dirty {name} on
		// equipment gives true.
		if (master instanceof LifeCycleManaged && ((LifeCycleManaged) master).getAdminState().equals(InventoryState.PENDING_INSTALL)) {
			Set dirtyAttributes = ((PersistentImpl) master).getDirtyAttributeNames(master);
			if (dirtyAttributes != null && dirtyAttributes.size() > 0) {

				if (dirtyAttributes.size() == 2 && dirtyAttributes.contains("currentAssignment") && dirtyAttributes.contains("entityVersion")) {
					// An out of version assignment was updated
					// to link in for the first time - fine to update. Designs,
					// versions, any assignment
					// is fine.
					// Except TP. TP can have only one
					// assignment-resource-TP relationship. so
					// do not exclude it from read only detection logic.
					return false;
				} else if (dirtyAttributes.size() == 1 && (dirtyAttributes.contains("entityVersion") || dirtyAttributes.contains("currentAssignment"))) {
					// An assignment is matched to a design and an existing
					// assignment to an out of version assignment is also
					// fine in pending install state.
					// Except TP. TP can have only one
					// assignment-resource-TP relationship. so
					// do not exclude it from read only detection logic.
					return false;
				} else {
					// Check for TerminationPoint object.
					// If any changes to TP, object should remain editable.
					// TP is here in pending-install because the parent resources
					// are modified!
					if (master instanceof TerminationPoint) {
						return false;
					}
					// Check for PipeCapacityProvided(logical-pipe
					// segment/trunk segment) object.
					// If any changes to PipeCapacityProvided, object should
					// remain editable.
					// PipeCapacityProvided is here in pending-install because
					// the parent resources
					// are modified!
					if (master instanceof PipeCapacityProvided) {
						return false;
					}
					return true;
				}
			}
		}

		// With no dirty attributes or a different admin state, UPDATE stays editable, and CREATE
		// or DELETE becomes read-only.
		if (activity.equals(Activity.UPDATE)) {
			return false;
		}

		// special case! The object is the only resource in BI and is being
		// edited for
		// the first time.
		return true;
	}
}
