/*
 * Life-cycle-managed link from a Configurable entity, the referencing side, to a reference-enabled
 * entity, with its admin state narrowed to ConfigurationReferenceState.
 */
package oracle.communications.inventory.api.entity.common;

import oracle.communications.inventory.api.LifeCycleManaged;
import oracle.communications.inventory.api.entity.ConfigurationReferenceState;
import oracle.communications.platform.persistence.Persistent;

public interface ConfigurationReference extends Persistent, LifeCycleManaged {

    public ConfigurationReferenceEnabled getReferenced();

    public Configurable getReferencedBy();

    public ConfigurationReferenceState getAdminState();
}
