/*
 * A characteristic value: its name and string value, the specification defining it, and a
 * referenced persistent entity.
 */
package oracle.communications.inventory.api.entity.common;

import oracle.communications.inventory.api.entity.CharacteristicSpecification;
import oracle.communications.platform.persistence.Persistent;

public interface CharValue {

    public String getName();

    public String getValue();

    public CharacteristicSpecification getCharacteristicSpecification();

    public Persistent getReferencedEntity();
}
