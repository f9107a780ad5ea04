/*
 * A specification that also tells whether its characteristic references an entity.
 */
package oracle.communications.inventory.api.entity;

public interface CharacteristicSpecification extends Specification {

    public boolean getIsEntityReference();
}
