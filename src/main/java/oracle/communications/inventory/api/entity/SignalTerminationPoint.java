/*
 * A TerminationPoint subtype that adds no methods of its own.
 */
package oracle.communications.inventory.api.entity;

import oracle.communications.inventory.api.entity.common.TerminationPoint;

public interface SignalTerminationPoint extends TerminationPoint {
}
