/*
 * A CharValue subtype that adds no methods of its own.
 */
package oracle.communications.inventory.api.entity;

import oracle.communications.inventory.api.entity.common.CharValue;

public interface PlaceCharacteristic extends CharValue {
}
