/*
 * Presents a filtered "view" of a persistent relationship set, chosen by the current business
 * interaction, layered over the delegate `set` inherited from PomsHashSet. setCreateView decides
 * once, at construction, whether a view is used; initView then builds it lazily by copying
 * viewable delegate elements into the wrapper, and rebuilds it when the business interaction
 * changes. While a view is active, read operations (size, iterator, contains, toArray, toString,
 * isEmpty, clone) answer from the wrapper; otherwise they fall through to the superclass. Adds and
 * removes under a business interaction set activities, mark the owner dirty and, for many-to-many
 * links, update the element's other-side collection through a reflective getter, switching
 * ignoreVersion around each call.
 */
package oracle.communications.inventory.api.entity.common;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import oracle.communications.inventory.api.Activity;
import oracle.communications.inventory.api.LifeCycleManaged;
import oracle.communications.inventory.api.ObjectState;
import oracle.communications.inventory.api.Version;
import oracle.communications.inventory.api.Versioned;
import oracle.communications.inventory.api.entity.BusinessInteraction;
import oracle.communications.inventory.api.entity.InventoryRole;
import oracle.communications.inventory.api.entity.NetEdgePipeRel;
import oracle.communications.inventory.api.entity.NetNodeLogicalDeviceRel;
import oracle.communications.inventory.api.entity.utils.BusinessInteractionUtils;
import oracle.communications.inventory.api.entity.utils.CharacteristicUtils;
import oracle.communications.inventory.api.framework.security.UserEnvironment;
import oracle.communications.inventory.api.framework.security.UserEnvironmentFactory;
import oracle.communications.platform.entity.impl.NetEdgePipeRelBaseDAO;
import oracle.communications.platform.persistence.Persistent;
import oracle.communications.platform.persistence.impl.PersistentBaseImpl;
import oracle.communications.platform.persistence.impl.PomsHashSet;
import oracle.communications.platform.persistence.impl.TypeRegistryBean;

public class InvHashSet <E> extends PomsHashSet<E> implements InventoryProxy<E>
{

    protected static final long serialVersionUID = 1L;

    /**
     * Computed once by setCreateView; isCreateView can still suppress it while the user
     * environment is attaching.
     */
    private boolean createView = false;
    /**
     * When true, isViewable accepts every element that passes the Version and workspace-network
     * checks.
     */
    private boolean viewAll = false;
    /**
     * When true, elements whose version object carries a DELETE activity can still be viewable.
     */
    private boolean viewQueueDelete = false;
    /**
     * Business interaction in effect when the view was last built; initView compares it with the
     * current one to decide whether to rebuild.
     */
    private BusinessInteraction previousBI = null;
    /**
     * True once the wrapper holds a built view; resetView and a change of business interaction
     * clear it.
     */
    protected boolean viewInitialized = false;
    /**
     * Set by preAdd and remove when a versioned element changes under a business interaction;
     * nothing in this class sets it back to false.
     */
    private boolean viewChanged = false;
    /**
     * Reflective getter on the owner's version object for this relationship, resolved on first use
     * and then reused.
     */
    private Method versionGetAttribute = null;

    /**
     * Passed to CharacteristicUtils by markOwnerAsDirty; getRelationshipName returns attrName
     * instead.
     */
    String relationshipName = null ;

    public InvHashSet()
    {
    }

    public InvHashSet(Set <E> set, Persistent entity, Class entityInterface, Class elementClass, String otherSide, boolean isManyToMany, boolean isDependent)
    {
        // Passes a null attribute name to the full constructor.
        this(set, entity, null, entityInterface, elementClass, otherSide, isManyToMany, isDependent);
        this.relationshipName = attrName ;
    }

    public InvHashSet(Set <E> set, Persistent entity, String attrName, Class entityInterface, Class elementClass, String otherSide, boolean isManyToMany, boolean isDependent)
    {
        // The superclass stores the delegate and relationship metadata first, because
        // setCreateView reads entity, attrName and elementClass.
        super(set, entity, attrName, entityInterface, elementClass, otherSide, isManyToMany, isDependent);
        this.relationshipName = attrName ;
        setCreateView();
    }

    @Override
    public boolean isViewInitialized() {
        return viewInitialized;
    }

    @Override
    public void setViewInitialized(boolean initialized) {
        viewInitialized = initialized;
    }

    @Override
    public boolean isViewChanged(){
        return viewChanged;
    }

    @Override
    public boolean isManyToMany() {
        return isManyToMany;
    }

    @Override
    public String getRelationshipName() {
        return this.attrName;
    }

    /**
     * Checks run in order: an owner that is a Version never gets a view, even for characteristics;
     * an InventoryRole gets one for its "characteristics" relation; otherwise the element class is
     * resolved to its registered implementation when it is an interface, and a view is used only
     * when its versioned class is Versioned but not itself a Version.
     */
    public void setCreateView() {
        if (entity != null && entity instanceof Version) {
            this.createView = false;
            return ;
        }
        if (entity != null && entity instanceof InventoryRole && attrName != null) {
            if ("characteristics".equals(attrName)) {
                this.createView = true ;
                return ;
            }
        }
        Class elemClass = this.elementClass ;
        if (elemClass != null) {
            if (elemClass.isInterface())
                elemClass = TypeRegistryBean.getInstance().classFor(elemClass);
            Class versioned = TypeRegistryBean.getInstance().versionedClassFor(elemClass);
            if (versioned != null && Versioned.class.isAssignableFrom(versioned) &&
                    !Version.class.isAssignableFrom(versioned)){
                this.createView = true ;
            }
        }
    }

    /**
     * Clearing the flag first makes initView repopulate the wrapper unconditionally, whatever
     * business interaction is current.
     */
    public void resetView() {
        this.viewInitialized = false ;
        super.wrapperClear();
        initView();
    }

    /**
     * Returns this, so callers can chain a wrapper call such as initView().wrapperSize() on the
     * freshly built view.
     */
    private InvHashSet initView(){
        BusinessInteraction currentBI = UserEnvironmentFactory.getBusinessInteraction();
        if (viewInitialized) {
            // The view is stale when exactly one of the current and previous business interactions
            // is null, or when both have oids and the oids differ; if either oid is null the
            // existing view is kept.
            if (currentBI == null && previousBI != null || currentBI != null && previousBI == null) {
                viewInitialized = false ;
            } else if ( currentBI != null && currentBI.getOid() != null &&
                    previousBI != null && previousBI.getOid() != null) {
                if (currentBI != null && !currentBI.getOid().equals(previousBI.getOid())) {
                    viewInitialized = false ;
                }
            }
        }
        if (!viewInitialized) {
            viewInitialized = true ;
            // The wrapper is emptied before refilling, so elements that are no longer viewable
            // drop out.
            super.wrapperClear();

            if (set != null) {
                Iterator <E> itr = set.iterator();
                while (itr.hasNext()) {
                    E ele = itr.next();
                    if (isViewable(ele)) {
                        super.wrapperAdd(ele);
                    }
                }
            }
            // Records the interaction before the merge below, so a failure there does not trigger
            // a rebuild on the next call.
            previousBI = currentBI ;
            // For a versioned owner in a non-many-to-many relation under an interaction, reads the
            // same-named collection from the owner's version object and adds the master of each
            // Version entry, so elements attached only in the version also appear; any reflective
            // failure is swallowed and leaves the view with the delegate's elements only.
            if (currentBI != null && entity != null && entity instanceof Versioned && !isManyToMany) {
                Version version = ((Versioned)entity).getVersionObject() ;
                if (version != null) {
                    try {
                        Collection versionList = (Collection)this.versionGetAttribute(version).invoke(version);
                        if (versionList != null) {
                            for (Object obj : versionList) {
                                if (!(obj instanceof Version))
                                    continue ;
                                E versioned = (E)(((Version)obj).getMasterVersion());
                                if (isViewable(versioned) && !super.wrapperContains(versioned)) {
                                    super.wrapperAdd(versioned);
                                }
                            }
                        }
                    } catch (Exception e) {}
                }
            }
        }
        return this;
    }

     /**
      * Resolves the getter named by getter(attrName) on the version's runtime class; if lookup
      * fails the field stays null and lookup is retried next call, and initView's catch absorbs
      * the resulting failure.
      */
     private Method versionGetAttribute(Version version) {
        if (versionGetAttribute != null)
           return versionGetAttribute ;

        if (version == null)
            return null ;

        try {
            versionGetAttribute = version.getClass().getMethod(getter(attrName));
        } catch (Exception e) {}

        return versionGetAttribute ;
    }

    /**
     * Rules are tried in order and the first match decides; for example, an ACTIVE versioned
     * element under an interaction whose version object has DELETE activity is hidden unless
     * viewQueueDelete is set.
     */
    private boolean isViewable(Object o) {
        // Version objects stay in the delegate but are never shown.
        if (o instanceof Version)
            return false ;

        // Pipe links on an edge of a workspace network are hidden.
        if (o instanceof NetEdgePipeRel) {
            NetEdgePipeRel edgePipeRel = (NetEdgePipeRel)o;
            if (edgePipeRel.getNetworkEdge() != null && edgePipeRel.getNetworkEdge().getNetwork() != null){
                if (edgePipeRel.getNetworkEdge().getNetwork().getIsWorkspaceNetwork()) {
                    return false;
                }
            }
        }
        if (o instanceof NetNodeLogicalDeviceRel) {
            NetNodeLogicalDeviceRel netNodeLogDevRel = (NetNodeLogicalDeviceRel)o;
            if (netNodeLogDevRel.getNetworkNode() != null && netNodeLogDevRel.getNetworkNode().getNetwork() != null){
                if (netNodeLogDevRel.getNetworkNode().getNetwork().getIsWorkspaceNetwork()) {
                    return false;
                }
            }
        }

        // viewAll or an already-deleted persistent element wins over every lifecycle rule below.
        if (viewAll || (o instanceof Persistent && ((Persistent)o).isDeleted()))
            return true ;

        BusinessInteraction bi = UserEnvironmentFactory.getBusinessInteraction();
        // Elements without lifecycle state, or with a null state, are always viewable.
        if (!(o instanceof LifeCycleManaged))
            return true ;
        LifeCycleManaged lcm = (LifeCycleManaged)o ;
        if (lcm.getObjectState() == null)
            return true ;

        // With no business interaction only live states are shown: ACTIVE, INACTIVE and QUEUED.
        if (bi == null) {
            if (ObjectState.ACTIVE.equals(lcm.getObjectState()) || ObjectState.INACTIVE.equals(lcm.getObjectState()) ||
                    ObjectState.QUEUED.equals(lcm.getObjectState()) )
                return true ;
        } else {
            boolean queueDelete = false ;
            LifeCycleManaged lcmVersion = null ;
            // Under an interaction, a versioned element whose version object is deleted is hidden;
            // with no version object, PLANNED and QUEUED elements are shown, as is everything when
            // the interaction itself is INACTIVE.
            if (o instanceof Versioned) {
                Versioned master = (Versioned)o;
                lcmVersion = (LifeCycleManaged)master.getVersionObject() ;
                if (lcmVersion != null && ((Persistent)lcmVersion).isDeleted())
                    return false ;
                if (lcmVersion == null) {
                    ObjectState objState = lcm.getObjectState() ;
                    if (ObjectState.PLANNED.equals(objState) ||
                            ObjectState.QUEUED.equals(objState) ||
                            ObjectState.INACTIVE.equals(bi.getObjectState())) {
                        return true ;
                    }
                }
                if (lcmVersion != null && Activity.DELETE.equals(lcmVersion.getActivity())) {
                    queueDelete = true ;
                }
            }

            // A DELETED element is shown only if its version exists with a non-DELETE activity; a
            // CANCELLED one only if the version activity is CREATE, UPDATE or NO_CHANGE.
            if (ObjectState.DELETED.equals(lcm.getObjectState()) || ObjectState.CANCELLED.equals(lcm.getObjectState())) {
                if (lcmVersion != null && ObjectState.DELETED.equals(lcm.getObjectState()) &&
                        !Activity.DELETE.equals(lcmVersion.getActivity()))
                    return true ;
                if (lcmVersion != null && ObjectState.CANCELLED.equals(lcm.getObjectState()) &&
                        (Activity.CREATE.equals(lcmVersion.getActivity()) || Activity.UPDATE.equals(lcmVersion.getActivity()) ||
                         Activity.NO_CHANGE.equals(lcmVersion.getActivity())))
                    return true ;
            } else {
                // Remaining states are shown when not queued for deletion (or viewQueueDelete
                // allows it) and the other side still refers to the element.
                if ((viewQueueDelete || !queueDelete) && referedByOtherSide(o))
                    return true ;
            }
        }
        return false ;
    }

    /**
     * Drops every non-Version entry from the delegate and keeps the Version entries;
     * copyDelegateToDelegate calls it on the target before copying.
     */
    public void clearMasterFromDelegate() {
        if (set != null) {
             Iterator<E> itr = set.iterator();
             while (itr.hasNext()) {
                 Object obj = itr.next();
                 if (!(obj instanceof Version))
                     itr.remove();
             }
        }
    }

    /**
     * Builds this view first, replaces the target's non-Version entries with this whole delegate,
     * then rebuilds the target's view from its new delegate.
     */
    public void copyDelegateToDelegate(InventoryProxy proxy){
        if (proxy == null)
            return ;

        this.initView();
        proxy.clearMasterFromDelegate();
        proxy.getProxy().addAll(this.set);
        proxy.resetView();
    }

    /**
     * Clears the target through its own clear and adds each viewable element to its delegate;
     * every element is cast to Versioned, so the view must hold only Versioned elements.
     */
    public void copyViewToDelegate(InventoryProxy proxy){
        if (proxy == null)
            return ;

        this.initView();
        proxy.clear();

        if (this.wrapperSize() > 0) {
            Persistent proxyOwner = proxy.getEntity();
            boolean currentIgnoreVersion = false ;
            Iterator <E> itr = this.wrapperIterator();
            while (itr.hasNext()) {
                E obj = itr.next();
                Versioned master = (Versioned)obj;
                proxy.getProxy().add(obj);
                // For many-to-many links the target's owner is also added to the element's
                // other-side collection, with ignoreVersion forced false for that add and then
                // restored.
                if (isManyToMany) {
                    if (otherSide != null) {
                       Method method = this.getOtherSideMethod();
                        if (method != null) {
                            Collection cltn = null ;
                            currentIgnoreVersion = master.isIgnoreVersion();
                            try {
                                cltn = (Collection)method.invoke(obj);
                                if (cltn != null) {
                                    master.setIgnoreVersion(false);
                                    cltn.add(proxyOwner);
                                }
                            } catch (Exception e) {
                            } finally {
                                master.setIgnoreVersion(currentIgnoreVersion);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the target's wrapper with every delegate element, unfiltered, including Version
     * entries, without touching the target's delegate.
     */
    public void copyDelegateToView(InventoryProxy proxy){
        if (proxy == null)
            return ;

        this.initView();
        proxy.wrapperClear();

        if (this.set.size() > 0) {
            Iterator itr = this.set.iterator();
            while (itr.hasNext()) {
                proxy.wrapperAdd( itr.next());
            }
        }
    }

    /**
     * Returns false for null, true when there is no other-side getter or the link is many-to-many,
     * and otherwise true only if the getter returns a non-null value; a reflective failure is
     * printed and yields false.
     */
    protected boolean referedByOtherSide(Object obj) {
        if (obj == null)
            return false ;

        Method method = this.getOtherSideMethod();
        if (method == null)
            return true ;

        if (!isManyToMany) {
            try {
                Object temp = method.invoke(obj);
                if (temp == null)
                    return false;
                else
                    return true ;
            } catch (Exception e) { e.printStackTrace(); }
        } else
            return true ;

        return false ;
    }

    /**
     * With no user environment the constructed flag stands; during attach the view is bypassed so
     * the raw delegate is used.
     */
    public boolean isCreateView() {
        if (!createView)
            return false ;

        UserEnvironment ue = UserEnvironmentFactory.getUserEnvironment();
        if (ue == null)
            return createView ;

        if (ue.isAttaching())
            return false ;

        return createView ;
    }

    public boolean isViewAll() {
        return viewAll;
    }

    public void setViewAll(boolean viewAll) {
        this.viewAll = viewAll;
    }

    public boolean isViewQueueDelete() {
        return viewQueueDelete;
    }

    public void setViewQueueDelete(boolean viewQueueDelete) {
        this.viewQueueDelete = viewQueueDelete;
    }

    /**
     * Null is rejected without side effects; a Version not yet in the delegate goes straight into
     * it, bypassing the view and preAdd, while any other element goes through the superclass add.
     */
    public boolean add(E obj){
        if (obj == null)
            return false ;

        if (obj instanceof Version && !this.set.contains(obj)) {
            this.markOwnerAsDirty();
            return this.set.add(obj);
        }

        return super.add(obj);
    }

    /**
     * Returns false for a versioned element under an interaction in a many-to-many relation,
     * whether or not a view exists, and for a dependent element that is being revived; otherwise
     * returns true.
     */
    protected boolean preAdd(E obj){
        boolean isVersioned = obj instanceof Versioned ;
        BusinessInteraction bi = UserEnvironmentFactory.getBusinessInteraction();

        if (this.isCreateView()) {
            if (this.isViewable(obj)) {
                this.initView();
                // A dependent versioned element already in the delegate with DELETE activity is
                // revived: its activity becomes UPDATE and it is shown again.
                if (isDependent && bi != null && isVersioned) {
                    if (this.set.contains(obj)) {
                        if (Activity.DELETE.equals(((LifeCycleManaged)obj).getActivity())) {
                            ((LifeCycleManaged)obj).setActivity(Activity.UPDATE);
                            if (!wrapperContains(obj))
                                wrapperAdd(obj);
                            return false ;
                        }

                    }
                }
                if (!wrapperContains(obj)) {
                    this.wrapperAdd(obj);
                    // Only versioned elements under an interaction count as a view change and
                    // dirty the owner; for many-to-many links the owner is added to the element's
                    // other-side collection, with ignoreVersion forced false during the add.
                    if (isVersioned && bi != null) {
                        this.viewChanged = true ;
                        ((PersistentBaseImpl)this.entity).makeDirty(this.entity);

                        if (isManyToMany) {
                            if (otherSide != null) {
                                Method method = this.getOtherSideMethod();
                                Versioned master = (Versioned)obj;
                                if (method != null) {
                                    Collection cltn = null ;
                                    boolean currentIgnoreVersion = master.isIgnoreVersion();
                                    try {
                                        cltn = (Collection)method.invoke(obj);
                                        if (cltn != null) {
                                            master.setIgnoreVersion(false);
                                            cltn.add(this.entity);
                                        }
                                    } catch (Exception e) {
                                    } finally {
                                        master.setIgnoreVersion(currentIgnoreVersion);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (isVersioned && bi != null && isManyToMany) {
            return false ;
        }

        return true ;
    }

    /**
     * With a view both the wrapper and the delegate are emptied; the owner is marked for
     * characteristics update either way.
     */
    protected void preClear() {
        if (this.isCreateView()) {
            this.initView().wrapperClear();
            this.set.clear();
        }
        markOwnerAsDirty();
    }

    /**
     * Returns a clone of the view, or null when no view is active.
     */
    protected Object preClone()
    {
        if (this.isCreateView()) {
            return this.initView().wrapperClone();
        }
        return null;
    }

    /**
     * A true return means the answer was written to result[0] from the view; false leaves the
     * question to the superclass.
     */
    protected boolean preContains(Object elem, boolean[] result)
    {
        if (this.isCreateView()) {
            if (result != null && result.length != 0)
                result[0] = this.initView().wrapperContains(elem);
            return true ;
        }
        return false ;
    }

    protected boolean preContainsAll(Collection<?> c, boolean[] result)
    {
        if (this.isCreateView()) {
            if (result != null && result.length != 0)
                result[0] = this.initView().wrapperContainsAll(c);
            return true ;
        }

        return false;
    }

    protected boolean preIsEmpty(boolean[] result)
    {
        if (this.isCreateView()) {
            if (result != null && result.length != 0)
                result[0] = this.initView().wrapperIsEmpty();
            return true ;
        }

        return false ;
    }

    /**
     * With a view the element is first removed from the wrapper; if it was not viewable there,
     * false is returned and the delegate is left as is.
     */
    public boolean remove(Object o) {

        boolean exist = false ;
        if (this.isCreateView()) {
            exist = this.initView().wrapperRemove(o);
            markOwnerAsDirty();
            if (!exist)
                return exist ;
        }

        BusinessInteraction bi = UserEnvironmentFactory.getBusinessInteraction();
        boolean isVersioned = o instanceof Versioned ;

        if (!isManyToMany() && BusinessInteractionUtils.isDeletedLiveEntityAssociatedWithBusinessInteraction(o) ) {
        }

        // A versioned, not-yet-deleted element under an interaction keeps ignoreVersion true
        // during the change; the outer finally restores the caller's value.
        if (isVersioned && bi != null && !((Persistent)o).isDeleted()) {
            LifeCycleManaged lcm = (LifeCycleManaged)o;
            Versioned master = null ;
            if (o instanceof Versioned)
                master = (Versioned)o;
            boolean previousIgnoreVersion = master != null && master.isIgnoreVersion();

            try {
                if (master != null)
                    master.setIgnoreVersion(true);

                // Live elements (null, ACTIVE or INACTIVE state) stay in the delegate: dependents
                // are marked DELETE, the owner is dirtied, and true is returned.
                if (lcm.getObjectState() == null || ObjectState.ACTIVE.equals(lcm.getObjectState()) ||
                    ObjectState.INACTIVE.equals(lcm.getObjectState()) ) {
                    if (isDependent) {
                        lcm.setActivity(Activity.DELETE);
                    }
                    this.viewChanged = true ;
                    ((PersistentBaseImpl)this.entity).makeDirty(this.entity);

                    if (this.entity instanceof Versioned && isManyToMany) {
                        if (otherSide != null) {
                            Method method = this.getOtherSideMethod();
                            if (method != null) {
                                Collection cltn = null ;
                                // This reads the true value set just above, so the inner finally
                                // puts back true, and the outer finally then restores the
                                // original.
                                boolean currentIgnoreVersion = master.isIgnoreVersion();
                                try {
                                    cltn = (Collection)method.invoke(o);
                                    if (cltn != null) {
                                        master.setIgnoreVersion(false);
                                        cltn.remove(this.entity);
                                    }
                                } catch (Exception e) {
                                } finally {
                                    master.setIgnoreVersion(currentIgnoreVersion);
                                }
                            }
                        }
                    }
                    return true ;
                } else {
                    // Elements in other states under an interaction are removed from the delegate
                    // outright.
                    boolean removed =  super.remove(o);
                    if (removed)
                        markOwnerAsDirty();

                    return removed ;
                }
            } finally {
                if (master != null)
                    master.setIgnoreVersion(previousIgnoreVersion);
            }
        }

        // Non-versioned elements, calls with no interaction, and already-deleted elements are
        // plain delegate removals.
        boolean removed =  super.remove(o);
        if (removed)
            markOwnerAsDirty();

        return removed ;
    }

    /**
     * Counts only viewable elements when a view is active, so it can differ from the delegate's
     * size.
     */
    public int size()
    {
        if (this.isCreateView()) {
            return this.initView().wrapperSize();
        }

        return super.size();
    }

    /**
     * The array and string forms below also come from the view when one is active.
     */
    public Object[] toArray()
    {
        if (this.isCreateView()) {
            return this.initView().wrapperToArray();
        }
        return super.toArray();
    }

    public E[] toArray(Object[] a)
    {
        if (this.isCreateView()) {
            return (E[])this.initView().wrapperToArray(a);
        }
        return (E[])super.toArray(a);
    }

    public String toString() {
        if (this.isCreateView()) {
            return this.initView().wrapperToString();
        }

        return super.toString();
    }

    /**
     * Wraps the view iterator so that removal goes through this set's remove and its lifecycle
     * rules.
     */
    public Iterator <E> iterator() {
        if (this.isCreateView()) {
            return new InvHashSetIterator(this, this.initView().wrapperIterator());
        }

        return super.iterator();
    }

    /**
     * Forwards iteration to the view iterator and remembers the last element returned, for remove.
     */
    class InvHashSetIterator implements Iterator<E> {

        Iterator<E> iterator ;
        InvHashSet owner ;
        E last;

        public InvHashSetIterator(InvHashSet owner, Iterator<E> iterator) {
            this.owner = owner ;
            this.iterator = iterator ;
        }

        public boolean hasNext() {
            boolean hasNext = iterator.hasNext();
            if (owner.getElementClass().equals(NetEdgePipeRelBaseDAO.class)) {
            }

            return hasNext ;
        }

        public E next() {
            last = iterator.next();
            return last ;
        }

        /**
         * Removes through the owning set rather than the view iterator, so the delegate and
         * activities are updated; before the first next() it does nothing.
         */
        public void remove() {
            if (last != null)
                owner.remove(last);
        }
    }

    /**
     * Marks the owner before the superclass removal, even when nothing ends up removed.
     */
    public boolean removeAll(Collection<?> c) {
        markOwnerAsDirty();
        return super.removeAll(c) ;
    }

    public boolean addAll(Collection<? extends E> cltn)
    {
        markOwnerAsDirty();
        return super.addAll(cltn) ;
    }

    /**
     * Only owners that are CharacteristicExtensible are flagged, keyed by relationshipName.
     */
    private void markOwnerAsDirty() {
        if (this.entity != null && this.entity instanceof CharacteristicExtensible) {
            CharacteristicUtils.markOwnerForCharacteristicsUpdate((CharacteristicExtensible)entity, this.relationshipName);
        }
    }
}
