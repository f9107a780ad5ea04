/*
 * A ConfigurationReference subtype that adds no methods of its own.
 */
package oracle.communications.inventory.api.entity;

import oracle.communications.inventory.api.entity.common.ConfigurationReference;

public interface PlaceConfigurationReference extends ConfigurationReference {
}
