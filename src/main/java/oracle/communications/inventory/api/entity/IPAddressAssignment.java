/*
 * An Assignment subtype that adds no methods of its own.
 */
package oracle.communications.inventory.api.entity;

import oracle.communications.inventory.api.entity.common.Assignment;

public interface IPAddressAssignment extends Assignment {
}
