/*
 * A ConsumableResource subtype that adds no methods of its own.
 */
package oracle.communications.inventory.api.entity;

import oracle.communications.inventory.api.entity.common.ConsumableResource;

public interface IPAddress extends ConsumableResource {
}
