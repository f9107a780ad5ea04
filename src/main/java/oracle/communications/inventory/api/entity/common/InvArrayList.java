/*
 * Keeps a filtered view of a persisted relationship list next to the raw delegate list, so callers
 * inside a business interaction see only the elements that matter to it. When the element type is
 * versioned and the owner is not itself a Version, isCreateView turns the view on. Size, get,
 * iterator, contains and the index lookups then read the view, which initView rebuilds lazily from
 * the delegate whenever the current business interaction differs from the one it was built for.
 * isViewable picks the members from object state, each element's version object and its activity.
 * Adds, sets and removes keep both lists in step, mark the owner dirty and, for many-to-many
 * relations, update the other side's collection by reflection.
 */
package oracle.communications.inventory.api.entity.common;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.communications.inventory.api.Activity;
import oracle.communications.inventory.api.LifeCycleManaged;
import oracle.communications.inventory.api.ObjectState;
import oracle.communications.inventory.api.Version;
import oracle.communications.inventory.api.Versioned;
import oracle.communications.inventory.api.entity.BusinessInteraction;
import oracle.communications.inventory.api.entity.utils.BusinessInteractionUtils;
import oracle.communications.inventory.api.framework.security.UserEnvironment;
import oracle.communications.inventory.api.framework.security.UserEnvironmentFactory;
import oracle.communications.inventory.api.util.ReflectionUtil;
import oracle.communications.platform.persistence.Persistent;
import oracle.communications.platform.persistence.impl.PersistentBaseImpl;
import oracle.communications.platform.persistence.impl.PomsArrayList;
import oracle.communications.platform.persistence.impl.TypeRegistryBean;

/**
 * Two lists coexist: the inherited delegate `list`, which also holds Version objects, and the view
 * reached through the wrapper* methods, which never holds them.
 */
public class InvArrayList<E> extends PomsArrayList<E> implements InventoryProxy<E>{

    protected static final long serialVersionUID = 1L;
    /**
     * Decided once by setCreateView; isCreateView can still suppress it at call time.
     */
    private boolean createView = false;
    /**
     * When true, isViewable admits every element except Version objects, skipping all state
     * checks.
     */
    private boolean viewAll = false;
    /**
     * When true, an element whose version object carries a DELETE activity may still be shown,
     * provided the other side refers to it.
     */
    private boolean viewQueueDelete = false;
    /**
     * The business interaction the view was last built for; initView compares it with the current
     * one to decide whether to rebuild.
     */
    private BusinessInteraction previousBI = null;

    private boolean viewInitialized = false;
    /**
     * Set by adds and removes made inside a business interaction; nothing in this class sets it
     * back to false.
     */
    private boolean viewChanged = false;

    /**
     * Cached reflective getter on the owner's version object, found by attrName; see
     * versionGetAttribute.
     */
    private Method versionGetAttribute = null;

    /**
     * Leaves createView false, so an instance built this way acts as a plain PomsArrayList.
     */
    public InvArrayList() {
        super();
    }

    /**
     * Same as the full constructor with a null attribute name.
     */
    public InvArrayList(List<E> list, Persistent entity, String orderName, Class entityInterface, Class elementClass, String otherSide, boolean isManyToMany, boolean isDependent) {
        this(list, entity, orderName, null, entityInterface, elementClass, otherSide, isManyToMany, isDependent);
    }

    public InvArrayList(List<E> list, Persistent entity, String orderName, String attrName, Class entityInterface, Class elementClass, String otherSide, boolean isManyToMany, boolean isDependent) {
        super(list, entity, orderName, attrName, entityInterface, elementClass, otherSide, isManyToMany, isDependent);
        // Must run after super(...) because it reads entity and elementClass set there.
        setCreateView();
    }


    public boolean isViewInitialized() {
        return viewInitialized;
    }


    public void setViewInitialized(boolean viewInitialized) {
        this.viewInitialized = viewInitialized;
    }



    public boolean isViewChanged() {
        return viewChanged;
    }


    public boolean isManyToMany() {
        return this.isManyToMany;
    }


    public String getRelationshipName() {
        return this.attrName;
    }

    /**
     * Example: an element interface registered to a class whose versioned class implements
     * Versioned but not Version turns the view on. An owner that is a Version, a null
     * elementClass, or no versioned class leaves createView as it was.
     */
    public void setCreateView() {
        if ( (entity!= null) && ( entity instanceof Version) ) {
            this.createView = false;
            return;
        }

        Class elemClass = this.elementClass;

        if ( (elemClass != null ) ) {
            if (elemClass.isInterface()) {
                // The registry is asked for a concrete class first because versionedClassFor is
                // given the implementation class, not the interface.
                elemClass = TypeRegistryBean.getInstance().classFor(elemClass);
            }
            Class versioned = TypeRegistryBean.getInstance().versionedClassFor(elemClass);
            if ((versioned != null ) && (Versioned.class.isAssignableFrom(versioned)) && !Version.class.isAssignableFrom(versioned) )
                this.createView = true;

        }
    }


    /**
     * Forces a rebuild now, for when the delegate changed behind the view, as
     * copyDelegateToDelegate does on its target.
     */
    public void resetView() {
        this.viewInitialized = false;
        super.wrapperClear();
        this.initView();
    }

    /**
     * Returns this, so callers can chain a wrapper* call, as in size() or preGet.
     */
    private InvArrayList initView() {
        BusinessInteraction currentBI = UserEnvironmentFactory.getBusinessInteraction();

        // A built view is dropped when a business interaction has started or ended since the
        // build, or when both interactions have oids and they differ. If either oid is null, the
        // view is kept.
        if (viewInitialized) {
            if ( ((currentBI == null) && (previousBI!= null))
                     || ((currentBI != null) && (previousBI == null)) )
                viewInitialized = false;
            else if ( (currentBI != null) && (currentBI.getOid() != null)
                                      && (previousBI != null) && (previousBI.getOid() != null) )
                if  (!currentBI.getOid().equals( previousBI.getOid() )) {
                    viewInitialized = false;
                }
        }

        if (!this.viewInitialized) {
            // The flag is set before the view is filled, so a failure while adding the version
            // masters still leaves the view marked as built.
            viewInitialized = true;

            // The view is refilled in delegate order, keeping only elements isViewable accepts;
            // Version objects therefore stay in the delegate alone.
            super.wrapperClear();
            if (list != null) {
                for ( int i = 0; i < list.size(); i++ ) {
                    E ele = list.get(i);
                    if (isViewable(ele))
                        this.wrapperAdd(ele);
                }
            }
            previousBI = currentBI;

            // Inside a business interaction, a versioned owner of a non-many-to-many relation also
            // shows the master of every Version found in the same attribute of its version object.
            // Masters already in the view are skipped.
            if ((currentBI != null ) && (entity!= null) && (entity instanceof Versioned) && (!isManyToMany)) {
                Version version = ((Versioned)entity).getVersionObject();
                if (version != null) {
                    try {
                        // Any reflection or cast failure is swallowed, leaving the view with the
                        // delegate elements only.
                        Collection versionList = (Collection)versionGetAttribute(version).invoke(version);
                        if (versionList != null) {
                            for (Object obj : versionList) {
                                if (obj instanceof Version) {
                                    E versioned = (E)((Version)obj).getMasterVersion();
                                    if (!wrapperContains(versioned)) {
                                        wrapperAdd( versioned );
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception e){
                    }
                }
            }
        }
        return this;
    }

    /**
     * The first method found is kept for the life of this list. If the lookup throws, the field
     * stays null and the lookup is tried again on the next call.
     */
    private Method versionGetAttribute(Version version) {
        if (versionGetAttribute!= null)
            return versionGetAttribute;

        if (version == null)
            return null;

        try {
            versionGetAttribute = ReflectionUtil.getMethod(version.getClass(), getter(attrName), new Class[]{});
        }
        catch (Exception e) {
        }
        return versionGetAttribute;
    }

    /**
     * Checks run in this order and the first match decides: Version objects are always hidden;
     * viewAll shows the rest; deleted persistents, objects that are not LifeCycleManaged, and null
     * states are shown.
     */
    private  boolean isViewable(Object o) {

        if (o instanceof Version)
            return false;
        if (viewAll)
            return true;

        if (o instanceof Persistent) {
            if (((Persistent)o).isDeleted())
                return true;
        }

        BusinessInteraction bi = UserEnvironmentFactory.getBusinessInteraction();
        if ( !(o instanceof LifeCycleManaged))
            return true;

        LifeCycleManaged lcm = (LifeCycleManaged)o;
        if (lcm.getObjectState() == null)
            return true;

        // Outside a business interaction only ACTIVE, INACTIVE and QUEUED elements show. Other
        // states, such as PLANNED, fall through to false.
        if (bi == null) {
            if (   (ObjectState.ACTIVE.equals(lcm.getObjectState()))
                || (ObjectState.INACTIVE.equals(lcm.getObjectState())) )
                return true;
            if (ObjectState.QUEUED.equals(lcm.getObjectState()))
                return true;
        }
        else {
            boolean queueDelete = false;
            LifeCycleManaged lcmVersion = null;
            if (o instanceof Versioned) {
                Versioned master = (Versioned)o;
                lcmVersion = (LifeCycleManaged)master.getVersionObject();

                // A master whose version object in this interaction is deleted is hidden.
                if ( (lcmVersion!= null) && (((Persistent)lcmVersion).isDeleted()))
                    return false;

                // A versioned master with no version object shows if it is PLANNED or QUEUED, or
                // if the business interaction itself is INACTIVE. Otherwise it goes on to the
                // checks below.
                if (lcmVersion == null) {
                    ObjectState objState = lcm.getObjectState();
                    if ((ObjectState.PLANNED.equals(objState)) || (ObjectState.QUEUED.equals(objState)))
                        return true;
                    if (ObjectState.INACTIVE.equals(bi.getObjectState()))
                        return true;
                }

                // The version marks the master for deletion in this interaction; the else branch
                // below hides it unless viewQueueDelete is set.
                if ((lcmVersion!= null) && Activity.DELETE.equals(lcmVersion.getActivity())) {
                   queueDelete = true;
                }
            }

            // A DELETED master shows only if its version's activity is not DELETE. A CANCELLED
            // master shows only if its version's activity is CREATE, UPDATE or NO_CHANGE. Without
            // a version object, both states stay hidden.
            if ( ObjectState.DELETED.equals(lcm.getObjectState())
                || (ObjectState.CANCELLED.equals(lcm.getObjectState())) ) {
                if ((lcmVersion!= null) && (ObjectState.DELETED.equals(lcm.getObjectState())) && (!Activity.DELETE.equals(lcmVersion.getActivity())))
                    return true;
                if ((lcmVersion!= null) && (ObjectState.CANCELLED.equals(lcm.getObjectState())) && (Activity.CREATE.equals(lcmVersion.getActivity()) || Activity.UPDATE.equals(lcmVersion.getActivity())|| Activity.NO_CHANGE.equals(lcmVersion.getActivity()) ))
                    return true;
            }
            else {
                // Example: an ACTIVE master whose version activity is DELETE, with viewQueueDelete
                // false, gives queueDelete true and is hidden. Without that activity, the element
                // shows only when the other side refers to it.
                if ( ((this.viewQueueDelete) || (!queueDelete))  && (referedByOtherSide(o)) )
                    return true;
            }
        }
        return false;

    }

    /**
     * Removes every non-Version element from the delegate by direct iterator removal, so no hook
     * runs and the view is not touched. Callers must reset the view afterwards.
     */
    public void clearMasterFromDelegate () {
        if (this.list != null) {
            Iterator<E> itr = list.iterator();
            while (itr.hasNext()) {
                E obj = itr.next();
                if (!(obj instanceof Version))
                    itr.remove();
            }
        }
    }

    /**
     * Order matters: this view is brought up to date, the target's masters are cleared, all of
     * this delegate (Version objects included) is appended, and only then is the target's view
     * rebuilt from its new delegate.
     */
    public void copyDelegateToDelegate(InventoryProxy proxy) {
        if (proxy == null)
            return;

        initView();
        proxy.clearMasterFromDelegate();
        proxy.getProxy().addAll(this.list);
        proxy.resetView();
    }


    /**
     * Replaces the target's contents with this view's visible elements. Each element is cast to
     * Versioned, so a non-Versioned element here throws ClassCastException.
     */
    public void copyViewToDelegate(InventoryProxy proxy) {
        if (proxy == null)
            return;

        initView();
        proxy.clear();
        if (wrapperSize() > 0) {
            Persistent proxyOwner = proxy.getEntity();
            Iterator<E> itr = this.wrapperIterator();
            while(itr.hasNext()) {
                E obj = itr.next();
                Versioned master = (Versioned)obj;
                proxy.getProxy().add(obj);
                // For many-to-many, the target's owner is added to each element's other-side
                // collection. The element's ignoreVersion is switched off for the add and restored
                // in finally, even when invoke throws.
                if ( (isManyToMany) && (otherSide != null) ) {
                    Method method = getOtherSideMethod();

                    if (method != null) {
                        boolean currentIgnoreVersion = master.isIgnoreVersion();
                        try {
                            Collection cltn = (Collection)method.invoke(obj);
                            if (cltn != null) {
                                master.setIgnoreVersion(false);
                                cltn.add(proxyOwner);
                            }
                        } catch (Exception e) {
                        } finally{
                            master.setIgnoreVersion(currentIgnoreVersion );
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies every delegate element into the target's view without filtering, Version objects
     * included. The target's delegate is left unchanged.
     */
    public void copyDelegateToView(InventoryProxy proxy) {
        if (proxy == null)
            return;
        initView();
        proxy.wrapperClear();
        if (this.list.size() > 0) {
           Iterator itr = this.list.iterator();
           while(itr.hasNext()) {
               proxy.wrapperAdd(itr.next());
           }
        }
    }


    /**
     * Returns true when no other-side getter exists or the relation is many-to-many. For
     * one-to-many it is true only when the element's back reference is non-null; an invoke failure
     * prints the trace and counts as false.
     */
    protected boolean referedByOtherSide(Object obj) {
        if (obj == null)
            return false;

        Method method = getOtherSideMethod();
        if (method == null )
            return true;

        if (!isManyToMany) {
            try {
                Object temp = method.invoke(obj);
                if (temp == null)
                    return false;

                return true;
            }
            catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        else
            return true;
    }

    /**
     * While the user environment is attaching, the view is bypassed and callers work on the
     * delegate directly. With no user environment, the constructor's decision stands.
     */
    public boolean isCreateView() {
        if (!createView)
            return false;

        UserEnvironment ue = UserEnvironmentFactory.getUserEnvironment();
        if (ue == null)
            return createView;

        if (ue.isAttaching())
            return false;

        return createView;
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
     * A null element is refused. A Version not yet in the delegate is appended straight to it,
     * bypassing the view and the add hooks. A Version already present falls through to super.add
     * like any other element.
     */
    public boolean add(E obj) {

        if (obj == null)
            return false;

        if (obj instanceof Version) {
            if (!list.contains(obj))
                return list.add(obj);
        }

        return super.add(obj);
    }


    /**
     * Returns false to stop the add: when obj is already in the delegate, or when it is a
     * versioned many-to-many element in a business interaction that the view path did not handle.
     * When the view path adds to the view, the result of that add is returned.
     */
    protected boolean preAdd(E obj) {
        BusinessInteraction bi = UserEnvironmentFactory.getBusinessInteraction();

        boolean isVersioned = (obj instanceof Versioned);
        if (isCreateView() && isViewable(obj)) {

            initView();

            // A dependent element removed earlier in this interaction keeps its delegate entry
            // with activity DELETE. Adding it again revives it as UPDATE in the view instead of
            // duplicating it in the delegate.
            if ((isDependent) && (bi != null ) && isVersioned  && (this.list.contains(obj)) && (Activity.DELETE.equals(((LifeCycleManaged)obj).getActivity()))) {

                ((LifeCycleManaged)obj).setActivity(Activity.UPDATE);
                this.wrapperAdd(obj);

                // Renumbers from the element's new view position to the end, since the view's
                // positions after it have shifted.
                this.wrapperResetOrder(wrapperIndexOf(obj));
                return false;
            }

            if (this.list.contains(obj) ) {
                return false;
            }
            else {
                // A new versioned element added within an interaction marks the view changed and
                // the owner dirty, so the change is persisted.
                if ((bi!= null ) && isVersioned) {
                    viewChanged = true;
                    ((PersistentBaseImpl)entity).makeDirty(entity);

                    if ( (isManyToMany) && (otherSide != null) ) {
                        Method method = getOtherSideMethod();
                        Versioned master = (Versioned) obj;

                        if (method != null) {
                            boolean currentIgnoreVersion = master.isIgnoreVersion();
                            try {
                                Collection cltn = (Collection)method.invoke(obj);
                                if (cltn != null) {
                                    master.setIgnoreVersion(false);
                                     cltn.add(entity);
                                }
                            } catch (Exception e) {
                            } finally{
                                master.setIgnoreVersion(currentIgnoreVersion );
                            }
                        }
                    }
                }
                return this.wrapperAdd(obj);
            }
        }
        // Here the element skipped the view, because the view is off or the element is hidden.
        // Versioned many-to-many elements in an interaction are then refused.
        if ( (bi!= null) && isVersioned)
            if (isManyToMany)
                return false;

        return true;
    }
    /**
     * Returns the delegate index at which to insert obj, or -1 to skip the insert. When the view
     * is on, the index argument is a view position.
     */
    protected int preAdd(int index, E obj) {

        int currentIdx = index;
        BusinessInteraction bi = UserEnvironmentFactory.getBusinessInteraction();
        boolean isVersioned = (obj instanceof Versioned);

        if (isCreateView() && isViewable(obj)) {

            initView();

            if ((isDependent) && (bi!= null ) && isVersioned  && (this.list.contains(obj)) && (Activity.DELETE.equals(((LifeCycleManaged)obj).getActivity()))) {
                ((LifeCycleManaged)obj).setActivity(Activity.UPDATE);
                this.wrapperAdd(index, obj);
                this.wrapperResetOrder(index);
                return -1;
            }

            // Example: view [A,C], delegate [V,A,B,C] with B hidden, and X added at view index 1.
            // current is C and findIndexInList(1) returns 3, so X goes before C in both lists. An
            // index at or past the view's end appends to both.
            Object current = null;
            if (this.wrapperSize() <= index) {
                index = this.wrapperSize();
            }
            else
                current = this.wrapperGet(index);

            // The delegate index is found before obj enters the view; otherwise wrapperGet(index)
            // would return obj itself, which is not yet in the delegate.
            if (current != null)
                currentIdx = findIndexInList(index);
            else
                currentIdx = this.list.size();

            // A duplicate is not added to the view again, but currentIdx is still returned.
            if (!wrapperContains(obj)) {
                this.wrapperAdd(index, obj);
                if ((bi!= null) && isVersioned) {
                    viewChanged = true;
                    ((PersistentBaseImpl)entity).makeDirty(entity);

                    if ( (isManyToMany) && (otherSide != null) ) {
                        Method method = getOtherSideMethod();
                        Versioned master = (Versioned) obj;
                        if (method != null) {
                            boolean currentIgnoreVersion = master.isIgnoreVersion();
                            try {
                                Collection cltn = (Collection)method.invoke(obj);
                                if (cltn != null) {
                                    master.setIgnoreVersion(false);
                                    cltn.add(entity);
                                }
                            } catch (Exception e) {
                            } finally{
                                master.setIgnoreVersion(currentIgnoreVersion );
                            }
                        }
                    }
                }

            }
        }

        if ( (bi!= null) && isVersioned)
           if (isManyToMany)
               return -1;

        return currentIdx;
    }


    /**
     * Skips elements already in the delegate, so repeated loads do not duplicate them.
     */
    public void processAddExistingElement(int index, E obj) {
        if (!list.contains(obj))
            addElement(index, obj);
    }

    /**
     * Renumbers each view element from idx to the end, passing its view position as the order; -1
     * is ignored.
     */
    protected void wrapperResetOrder(int idx) {
        if (idx == -1)
            return;
       for (int i = idx; i < wrapperSize(); i++)
           wrapperResetOrder(wrapperGet(i), i);
    }

    protected void wrapperResetOrder(E element) {
        if (element == null)
            return;
        int idx = wrapperIndexOf(element);
        if (idx != -1 )
            wrapperResetOrder(idx);
     }

    /**
     * Does nothing here; subclasses override it to store the order.
     */
    protected void wrapperResetOrder(E element, int order){
        // set attribute from wrapper index to persistence layer order
     }

     /**
      * Maps a view position to a delegate position. It scans the view from wrapperIndex back
      * toward 0 for the first element also in the delegate and returns its delegate index. Failing
      * that, it scans forward, and otherwise returns listSize to append.
      */
     protected int findIndexInList(int wrapperIndex) {

         if (wrapperIndex == -1)
             return 0;

         int result = -1;
         int listSize = list.size();
         int wrapperSize = wrapperSize();

         // An empty delegate, like a -1 index, maps to 0.
         if  (listSize == 0)
             return 0;
         // look up until wrapperIndex
         for (int i = wrapperIndex; i >= 0; i--) {
             Object wrapperObj = wrapperGet(i);
             result = list.indexOf(wrapperObj);
             if ( result != -1)
                 return result;
         }
         //look down for wrapperIndex + 1
         if ((wrapperIndex+1) < wrapperSize) {
             for (int i = (wrapperIndex +1); i < wrapperSize; i++) {
                 Object wrapperObj = wrapperGet(i);
                 result = list.indexOf(wrapperObj);
                 if ( result != -1)
                     return result;
             }
         }

         return listSize;
     }




    /**
     * Clears both the view and the delegate, Version objects included. With the view off it does
     * nothing, leaving the clear to the caller.
     */
    protected void preClear() {
        if (isCreateView()) {
            this.initView()
                .wrapperClear();
            this.list.clear();
        }
    }

    /**
     * A null result means no view, so the caller clones the delegate instead.
     */
    protected Object preClone() {
        if (isCreateView()) {
            return this.initView()
                       .wrapperClone();
        }

        return null;
    }

    /**
     * Like the other pre* hooks, returns true when the view answered, with the answer in result[0]
     * (as indexOf below consumes it). False sends the caller to the delegate.
     */
    protected boolean preContains(Object elem, boolean[] result) {
        if (isCreateView()) {
            if ((result !=null) && (result.length != 0))
                result[0] = this.initView()
                                .wrapperContains(elem);
            return true;
        }
        return false;
    }

    protected boolean preContainsAll(Collection<?> c, boolean[] result) {
        if (isCreateView()) {
            if ((result !=null) && (result.length != 0))
                result[0] = this.initView()
                                .wrapperContainsAll(c);
            return true;
        }
        return false;
    }


    protected boolean preGet(int index, Object[] result) {
        if (isCreateView()) {
            if ((result !=null) && (result.length != 0))
                result[0] = this.initView()
                                .wrapperGet(index);
            return true;
        }
        return false;
    }

    /**
     * When preIndexOf declines, the index returned is a delegate position, not a view position.
     */
    public int indexOf(Object elem) {
        int[] result = new int[1];

        if (preIndexOf(elem, result))
            return result[0];

        return list.indexOf(elem);
    }

    /**
     * Elements whose own state is DELETED are looked up in the delegate. The state is read with
     * ignoreVersion switched on, and the previous flag is restored in finally.
     */
    protected boolean preIndexOf(Object elem, int[] result) {
        //Versioned must have LifeCycleManaged
        if (elem instanceof Versioned) {
            Versioned versioned = (Versioned)elem;
            boolean current = versioned.isIgnoreVersion();
            try {
                versioned.setIgnoreVersion(true);
                ObjectState objState = ((LifeCycleManaged)elem).getObjectState();
                if (ObjectState.DELETED.equals(objState)) {
                    if ((result !=null) && (result.length != 0))
                        result[0] = list.indexOf(elem);
                    return true;
                }
            } finally {
                versioned.setIgnoreVersion(current);
            }
        }

        //The follow handle the non-deleted object
        if (isCreateView() && isViewable(elem)) {
            if ((result !=null) && (result.length != 0))
                result[0] = this.initView()
                                .wrapperIndexOf(elem);
            return true;
        }
        return false;
    }


    protected boolean preIsEmpty(boolean[] result) {
        if (isCreateView()) {
            if ((result !=null) && (result.length != 0))
                result[0] = this.initView()
                                .wrapperIsEmpty();
            return true;
        }
        return false;
    }

    /**
     * Mirrors preIndexOf, using lastIndexOf on the delegate or the view.
     */
    protected boolean preLastIndexOf(Object elem, int[] result) {
        //Versioned must be LifeCycleManaged
        if (elem instanceof Versioned) {
            Versioned versioned = (Versioned)elem;
            boolean current = versioned.isIgnoreVersion();
            try {
                versioned.setIgnoreVersion(true);
                ObjectState objState = ((LifeCycleManaged)elem).getObjectState();
                if (ObjectState.DELETED.equals(objState)) {
                    if ((result !=null) && (result.length != 0))
                        result[0] = list.lastIndexOf(elem);
                    return true;
                }
            } finally {
                versioned.setIgnoreVersion(current);
            }
        }

        //the follow handle non-deleted object.
        if (isCreateView() && isViewable(elem)) {
            if ((result !=null) && (result.length != 0))
                result[0] = this.initView()
                                .wrapperLastIndexOf(elem);
            return true;
        }
        return false;
    }

    /**
     * An element hidden from the view is removed by its delegate index through the superclass.
     * super.remove(int, boolean) skips this class's view-based override, which would read the
     * index as a view position.
     */
    protected boolean remove(Object obj, boolean resetOrder) {
        if (obj == null)
            return false;

        if (!isViewable(obj)) {
            int liveIndex = list.indexOf(obj);
            if (liveIndex != -1)
                return super.remove(liveIndex, resetOrder) != null;
        }
        return super.remove(obj, resetOrder);
    }

    public E remove(int index) {
        return this.remove(index, true);
    }


    /**
     * With the view on, index is a view position. An index that is out of range or -1 returns null
     * instead of throwing.
     */
    protected E remove(int index, boolean resetOrder) {

        if (isCreateView()) {
            initView();
            if ((index != -1) && (wrapperSize() != 0) && (index < wrapperSize())) {
                E removed = wrapperRemove(index);
                if (removed != null) {
                    BusinessInteraction bi = UserEnvironmentFactory.getBusinessInteraction();
                     if (BusinessInteractionUtils.isDeletedLiveEntityAssociatedWithBusinessInteraction(removed)) {
                     }

                     // Inside an interaction, a versioned element that is not deleted leaves the
                     // view. Only PLANNED-like states, meaning anything non-null other than ACTIVE
                     // or INACTIVE, also leave the delegate. ACTIVE and INACTIVE elements stay
                     // there so the change can be tracked.
                     if ( ((removed) instanceof Versioned) && (bi!= null) && (!((Persistent)removed).isDeleted()) ) {
                         LifeCycleManaged lcm = (LifeCycleManaged)removed;
                         Versioned master = null;
                         if ( (removed) instanceof Versioned )
                             master = (Versioned)removed;
                         try{
                             if ((lcm.getObjectState() != null) && (!ObjectState.ACTIVE.equals(lcm.getObjectState())) &&  (!ObjectState.INACTIVE.equals(lcm.getObjectState())) ){
                                 int liveIndex = list.indexOf(removed);
                                 if (liveIndex!= -1)
                                     super.remove(liveIndex, resetOrder);
                             }
                             else if (resetOrder) {
                                 wrapperResetOrder(index);
                            }

                            // Dependent elements are marked DELETE. This is the activity preAdd
                            // later recognises to revive them.
                            if (isDependent )
                                lcm.setActivity(Activity.DELETE);

                            viewChanged = true;
                            ((PersistentBaseImpl)entity).makeDirty(entity);

                            // For a versioned owner of a many-to-many relation, the owner is
                            // removed from the element's other-side collection, under the same
                            // ignoreVersion save and restore as in adds.
                            if ( (this.entity instanceof Versioned) && (isManyToMany) && (otherSide != null)) {
                                Method method = getOtherSideMethod();

                                if (method != null) {
                                    boolean currentIgnoreVersion = master.isIgnoreVersion();
                                    try {
                                        Collection cltn = (Collection)method.invoke(removed);
                                         if (cltn != null) {
                                             master.setIgnoreVersion(false);
                                             cltn.remove(entity);
                                         }
                                    } catch (Exception e) {
                                    } finally{
                                        master.setIgnoreVersion(currentIgnoreVersion );
                                    }
                                }
                            }
                        } finally {
                            // The outer finally switches ignoreVersion off; it does not restore
                            // the value saved on entry.
                            if (master != null)
                                master.setIgnoreVersion(false);
                        }

                    }
                    else {
                        // Outside an interaction, or for non-versioned or already deleted
                        // elements, the element is removed from the delegate as well.
                        int liveIndex = list.indexOf(removed);
                        if (liveIndex!= -1)
                            super.remove(liveIndex, resetOrder);
                    }
                }
                return removed;
            }
            return null;
        }

        return super.remove(index, resetOrder);
    }


    /**
     * Replaces the element at a view position. The old element's delegate slot is found with the
     * superclass indexOf, so the delegate stays in step; a null old element leaves the delegate
     * untouched.
     */
    public E set(int index, E element) {
        if (isCreateView()) {
            E o = (E)initView().wrapperSet(index, element);
            if (o != null) {
                int idx = super.indexOf(o);
                super.set(idx, element);
            }
            return o;
        }
        return super.set(index, element);
    }

    /**
     * With the view on, this counts only visible elements, so it can be smaller than the
     * delegate's size.
     */
    public int size() {
        if (isCreateView())
            return this.initView()
                       .wrapperSize();
        return super.size();
    }

    public Object[] toArray() {
        if(isCreateView())
            return this.initView()
                       .wrapperToArray();
        return super.toArray();
    }


    public E[] toArray(Object[] a) {
        if (isCreateView())
            return (E[])this.initView().wrapperToArray(a);
        return (E[])super.toArray(a);
    }

    public String toString() {
        if (isCreateView())
            return this.initView().wrapperToString();

        return super.toString();
    }



    /**
     * Wraps the view iterator so that remove() goes through this list and updates both lists.
     */
    public Iterator<E> iterator() {
        if (isCreateView())
            return new InvArrayListIterator(this, initView().wrapperIterator());
        return super.iterator();
    }


    class InvArrayListIterator implements Iterator<E> {

        Iterator<E> iterator;
        InvArrayList owner;
        /**
         * The element most recently returned by next, used by remove.
         */
        E last;

        public InvArrayListIterator(InvArrayList owner, Iterator<E> iterator) {
            this.owner = owner;
            this.iterator = iterator;
        }

        public boolean hasNext() {
            return iterator.hasNext();
        }

        public E next() {
            last = iterator.next();
            return last;
        }

        /**
         * Removes the last returned element through the owner, resetting the order. Before the
         * first next call it does nothing.
         */
        public void remove() {
            if (last != null)
                owner.remove(last, true);
        }

    }




}
