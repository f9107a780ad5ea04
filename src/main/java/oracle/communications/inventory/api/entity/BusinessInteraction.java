/*
 * Root entity with a life cycle and its own characteristics, adding an effective date and
 * narrowing getAdminState to BusinessInteractionState.
 */
package oracle.communications.inventory.api.entity;

import java.util.Date;

import oracle.communications.inventory.api.LifeCycleManaged;
import oracle.communications.inventory.api.entity.common.CharacteristicExtensible;
import oracle.communications.inventory.api.entity.common.RootEntity;

public interface BusinessInteraction extends RootEntity, LifeCycleManaged, CharacteristicExtensible<BusinessInteractionChar> {

    public Date getEffDate();

    public BusinessInteractionState getAdminState();
}
