/*
 * Persistent entity type that a configuration reference can point to.
 */
package oracle.communications.inventory.api.entity.common;

import oracle.communications.platform.persistence.Persistent;

public interface ConfigurationReferenceEnabled extends Persistent {
}
