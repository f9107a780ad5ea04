/*
 * A Place subtype that adds no methods of its own.
 */
package oracle.communications.inventory.api.entity;

import oracle.communications.inventory.api.entity.common.Place;

public interface GeographicPlace extends Place {
}
