/*
 * Characteristic value type held in a business interaction's characteristics set.
 */
package oracle.communications.inventory.api.entity;

import oracle.communications.inventory.api.entity.common.CharValue;

public interface BusinessInteractionChar extends CharValue {
}
