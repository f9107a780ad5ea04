// Stand-in for the generated entity class CharacteristicSpecificationDAO: a plain bean on the in-memory platform.
package oracle.communications.platform.entity.impl;

import oracle.communications.inventory.api.entity.CharacteristicSpecification;
import oracle.communications.platform.persistence.impl.PersistentImpl;

public class CharacteristicSpecificationDAO extends PersistentImpl implements CharacteristicSpecification {

    private String name;
    private boolean isEntityReference;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean getIsEntityReference() { return isEntityReference; }
    public void setIsEntityReference(boolean isEntityReference) { this.isEntityReference = isEntityReference; }
}
