// Stand-in for the persistence platform's PomsArrayList: a relationship list of an entity over a backing
// list, with a separate view list that subclasses fill, and hooks that subclasses override.
package oracle.communications.platform.persistence.impl;

import java.lang.reflect.Method;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.communications.platform.persistence.Persistent;

public class PomsArrayList<E> extends AbstractList<E> {

    protected List<E> list = new ArrayList<>();
    protected Persistent entity;
    protected String attrName;
    protected Class elementClass;
    protected String otherSide;
    protected boolean isManyToMany;
    protected boolean isDependent;
    private final List<E> view = new ArrayList<>();

    public PomsArrayList() {
    }

    public PomsArrayList(List<E> list, Persistent entity, String orderName, String attrName, Class entityInterface,
            Class elementClass, String otherSide, boolean isManyToMany, boolean isDependent) {
        if (list != null)
            this.list = list;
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
        return list;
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

    protected void addElement(int index, E e) {
        list.add(Math.min(index, list.size()), e);
    }

    // hooks: a pre method that returns true has answered in result[0]

    protected boolean preAdd(E e) {
        return true;
    }

    /** The index in the backing list to add at, -1 for none. */
    protected int preAdd(int index, E e) {
        return index;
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

    protected boolean preGet(int index, Object[] result) {
        return false;
    }

    protected boolean preIndexOf(Object o, int[] result) {
        return false;
    }

    protected boolean preIsEmpty(boolean[] result) {
        return false;
    }

    protected boolean preLastIndexOf(Object o, int[] result) {
        return false;
    }

    // the list, over the backing list through the hooks

    public boolean add(E e) {
        return preAdd(e) && list.add(e);
    }

    public void add(int index, E e) {
        int i = preAdd(index, e);
        if (i != -1)
            list.add(i, e);
    }

    public E get(int index) {
        Object[] result = new Object[1];
        return preGet(index, result) ? (E) result[0] : list.get(index);
    }

    public boolean contains(Object o) {
        boolean[] result = new boolean[1];
        return preContains(o, result) ? result[0] : list.contains(o);
    }

    public boolean containsAll(Collection<?> c) {
        boolean[] result = new boolean[1];
        return preContainsAll(c, result) ? result[0] : list.containsAll(c);
    }

    public boolean isEmpty() {
        boolean[] result = new boolean[1];
        return preIsEmpty(result) ? result[0] : list.isEmpty();
    }

    /** The index in the backing list (InvArrayList.set takes it so; its own indexOf asks preIndexOf first). */
    public int indexOf(Object o) {
        return list.indexOf(o);
    }

    public int lastIndexOf(Object o) {
        int[] result = new int[1];
        return preLastIndexOf(o, result) ? result[0] : list.lastIndexOf(o);
    }

    public void clear() {
        preClear();
        list.clear();
    }

    public Object clone() {
        Object clone = preClone();
        return clone != null ? clone : new ArrayList<>(list);
    }

    public boolean remove(Object o) {
        return remove(o, true);
    }

    protected boolean remove(Object o, boolean resetOrder) {
        int index = indexOf(o);
        if (index == -1)
            return false;
        remove(index, resetOrder);
        return true;
    }

    public E remove(int index) {
        return remove(index, true);
    }

    protected E remove(int index, boolean resetOrder) {
        return list.remove(index);
    }

    public E set(int index, E e) {
        return list.set(index, e);
    }

    public int size() {
        return list.size();
    }

    public Iterator<E> iterator() {
        return list.iterator();
    }

    // the view: touched only by these, which call no hooks

    public boolean wrapperAdd(E e) {
        return view.add(e);
    }

    protected void wrapperAdd(int index, E e) {
        view.add(Math.min(index, view.size()), e);
    }

    public void wrapperClear() {
        view.clear();
    }

    protected Object wrapperClone() {
        return new ArrayList<>(view);
    }

    protected boolean wrapperContains(Object o) {
        return view.contains(o);
    }

    protected boolean wrapperContainsAll(Collection<?> c) {
        return view.containsAll(c);
    }

    protected E wrapperGet(int index) {
        return view.get(index);
    }

    protected int wrapperIndexOf(Object o) {
        return view.indexOf(o);
    }

    protected int wrapperLastIndexOf(Object o) {
        return view.lastIndexOf(o);
    }

    protected boolean wrapperIsEmpty() {
        return view.isEmpty();
    }

    protected E wrapperRemove(int index) {
        return view.remove(index);
    }

    protected E wrapperSet(int index, E e) {
        return view.set(index, e);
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
