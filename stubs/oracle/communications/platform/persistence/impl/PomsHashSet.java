// Stand-in for the persistence platform's PomsHashSet: a relationship set of an entity over a backing
// set, with a separate view set that subclasses fill, and hooks that subclasses override.
package oracle.communications.platform.persistence.impl;

import java.lang.reflect.Method;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import oracle.communications.platform.persistence.Persistent;

public class PomsHashSet<E> extends AbstractSet<E> {

    protected Set<E> set = new LinkedHashSet<>();
    protected Persistent entity;
    protected String attrName;
    protected Class elementClass;
    protected String otherSide;
    protected boolean isManyToMany;
    protected boolean isDependent;
    private final Set<E> view = new LinkedHashSet<>();

    public PomsHashSet() {
    }

    public PomsHashSet(Set<E> set, Persistent entity, String attrName, Class entityInterface, Class elementClass,
            String otherSide, boolean isManyToMany, boolean isDependent) {
        if (set != null)
            this.set = set;
        this.entity = entity;
        this.attrName = attrName;
        this.elementClass = elementClass;
        this.otherSide = otherSide;
        this.isManyToMany = isManyToMany;
        this.isDependent = isDependent;
    }

    public Persistent getEntity() {
        return entity;
    }

    public Collection getProxy() {
        return set;
    }

    public Class getElementClass() {
        return elementClass;
    }

    protected String getter(String attr) {
        return PersistentBaseImpl.getterName(attr);
    }

    /** The getter of the other side of the relationship on the element class, null if there is none. */
    protected Method getOtherSideMethod() {
        return (otherSide == null || elementClass == null) ? null : PersistentBaseImpl.getter(elementClass, otherSide);
    }

    // hooks: a pre method that returns true has answered in result[0]

    protected boolean preAdd(E e) {
        return true;
    }

    protected void preClear() {
    }

    protected Object preClone() {
        return null;
    }

    protected boolean preContains(Object o, boolean[] result) {
        return false;
    }

    protected boolean preContainsAll(Collection<?> c, boolean[] result) {
        return false;
    }

    protected boolean preIsEmpty(boolean[] result) {
        return false;
    }

    // the set, over the backing set through the hooks

    public boolean add(E e) {
        return preAdd(e) && set.add(e);
    }

    public boolean contains(Object o) {
        boolean[] result = new boolean[1];
        return preContains(o, result) ? result[0] : set.contains(o);
    }

    public boolean containsAll(Collection<?> c) {
        boolean[] result = new boolean[1];
        return preContainsAll(c, result) ? result[0] : set.containsAll(c);
    }

    public boolean isEmpty() {
        boolean[] result = new boolean[1];
        return preIsEmpty(result) ? result[0] : set.isEmpty();
    }

    public void clear() {
        preClear();
        set.clear();
    }

    public Object clone() {
        Object clone = preClone();
        return clone != null ? clone : new HashSet<>(set);
    }

    public boolean remove(Object o) {
        return set.remove(o);
    }

    public boolean removeAll(Collection<?> c) {
        boolean changed = false;
        for (Object o : c)
            changed |= remove(o);
        return changed;
    }

    public int size() {
        return set.size();
    }

    public Iterator<E> iterator() {
        return set.iterator();
    }

    // the view: touched only by these, which call no hooks

    public boolean wrapperAdd(E e) {
        return view.add(e);
    }

    public void wrapperClear() {
        view.clear();
    }

    protected Object wrapperClone() {
        return new LinkedHashSet<>(view);
    }

    protected boolean wrapperContains(Object o) {
        return view.contains(o);
    }

    protected boolean wrapperContainsAll(Collection<?> c) {
        return view.containsAll(c);
    }

    protected boolean wrapperIsEmpty() {
        return view.isEmpty();
    }

    protected boolean wrapperRemove(Object o) {
        return view.remove(o);
    }

    protected int wrapperSize() {
        return view.size();
    }

    protected Object[] wrapperToArray() {
        return view.toArray();
    }

    protected Object[] wrapperToArray(Object[] a) {
        return view.toArray(a);
    }

    protected String wrapperToString() {
        return view.toString();
    }

    /** Iterates a snapshot of the view. */
    protected Iterator<E> wrapperIterator() {
        return new ArrayList<>(view).iterator();
    }
}
