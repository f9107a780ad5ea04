/*
 * Persistent entry of a business interaction pointing at a target entity. Action, status,
 * visibility and the participating entity's id, name and spec name can only be set. Items link
 * through parent and child sets, so they can form a hierarchy.
 */
package oracle.communications.inventory.api.entity;

import java.util.Set;

import oracle.communications.platform.persistence.Persistent;

public interface BusinessInteractionItem extends Persistent {

    public BusinessInteraction getBusinessInteraction();

    public void setBusinessInteraction(BusinessInteraction businessInteraction);

    public void setToEntity(Persistent toEntity);

    public void setAction(BusinessInteractionItemAction action);

    public void setStatus(BusinessInteractionItemStatus status);

    public void setVisibilityLevel(BusinessInteractionItemVisibility visibilityLevel);

    public void setParticipatingEntityId(String id);

    public void setParticipatingEntityName(String name);

    public void setParticipatingEntitySpecName(String specName);

    public Set<BusinessInteractionItem> getChildren();

    public Set<BusinessInteractionItem> getParents();
}
