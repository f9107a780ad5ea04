/*
 * Entity whose characteristics form a set of one CharValue subtype T.
 */
package oracle.communications.inventory.api.entity.common;

import java.util.Set;

public interface CharacteristicExtensible<T extends CharValue> {

    public Set<T> getCharacteristics();
}
