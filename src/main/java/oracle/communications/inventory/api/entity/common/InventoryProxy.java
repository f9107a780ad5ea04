/*
 * Contract for a collection wrapper on a persistent entity's relationship that keeps a view and a
 * delegate, copies between them, and reports view state and relationship kind.
 */
package oracle.communications.inventory.api.entity.common;

import java.util.Collection;

import oracle.communications.platform.persistence.Persistent;

public interface InventoryProxy <E> {

    /**
     * The raw InventoryProxy parameter type means element types are not checked at compile time.
     */
    public void copyDelegateToDelegate(InventoryProxy proxy );

    public void copyViewToDelegate(InventoryProxy proxy );

    public void copyDelegateToView(InventoryProxy proxy );

    public Collection getProxy() ;

    public void clear() ;

    public void clearMasterFromDelegate();

    public void wrapperClear();

    public void resetView();

    public boolean wrapperAdd(E val);

    public boolean isViewInitialized();

    public void setViewInitialized(boolean initialized);

    public boolean contains(Object obj);

    public boolean add(E obj);

    public Persistent getEntity();

    public boolean isViewChanged();

    public boolean isManyToMany();

    public String getRelationshipName();
}
