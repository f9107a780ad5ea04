// Stand-in for the generated entity class BusinessInteractionItemDAO: a plain bean on the in-memory platform.
package oracle.communications.platform.entity.impl;

import java.util.HashSet;
import java.util.Set;

import oracle.communications.inventory.api.entity.BusinessInteraction;
import oracle.communications.inventory.api.entity.BusinessInteractionItem;
import oracle.communications.inventory.api.entity.BusinessInteractionItemAction;
import oracle.communications.inventory.api.entity.BusinessInteractionItemStatus;
import oracle.communications.inventory.api.entity.BusinessInteractionItemVisibility;
import oracle.communications.platform.persistence.Persistent;
import oracle.communications.platform.persistence.impl.PersistentImpl;

public class BusinessInteractionItemDAO extends PersistentImpl implements BusinessInteractionItem {

    private BusinessInteraction businessInteraction;
    private Persistent toEntity;
    private BusinessInteractionItemAction action;
    private BusinessInteractionItemStatus status;
    private BusinessInteractionItemVisibility visibilityLevel;
    private String participatingEntityId;
    private String participatingEntityName;
    private String participatingEntitySpecName;
    private final Set<BusinessInteractionItem> children = new HashSet<>();
    private final Set<BusinessInteractionItem> parents = new HashSet<>();

    public BusinessInteraction getBusinessInteraction() {
        return businessInteraction;
    }

    public void setBusinessInteraction(BusinessInteraction businessInteraction) {
        this.businessInteraction = businessInteraction;
    }

    public Persistent getToEntity() {
        return toEntity;
    }

    public void setToEntity(Persistent toEntity) {
        this.toEntity = toEntity;
    }

    /** The entity id of the item's entity, as queries compare it. */
    public long getToEntityRef() {
        return toEntity == null ? 0 : toEntity.getEntityId();
    }

    public BusinessInteractionItemAction getAction() {
        return action;
    }

    public void setAction(BusinessInteractionItemAction action) {
        this.action = action;
    }

    public BusinessInteractionItemStatus getStatus() {
        return status;
    }

    public void setStatus(BusinessInteractionItemStatus status) {
        this.status = status;
    }

    public BusinessInteractionItemVisibility getVisibilityLevel() {
        return visibilityLevel;
    }

    public void setVisibilityLevel(BusinessInteractionItemVisibility visibilityLevel) {
        this.visibilityLevel = visibilityLevel;
    }

    public void setParticipatingEntityId(String id) {
        this.participatingEntityId = id;
    }

    public void setParticipatingEntityName(String name) {
        this.participatingEntityName = name;
    }

    public void setParticipatingEntitySpecName(String specName) {
        this.participatingEntitySpecName = specName;
    }

    public Set<BusinessInteractionItem> getChildren() {
        return children;
    }

    public Set<BusinessInteractionItem> getParents() {
        return parents;
    }
}
