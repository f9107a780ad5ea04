// Stand-in for the generated entity class LogicalDeviceCharacteristicDAO: a characteristic value of a logical device,
// a plain bean on the in-memory platform; its table names the device's extended characteristic table (+ _EXT).
package oracle.communications.platform.entity.impl;

import javax.persistence.Table;

import oracle.communications.inventory.api.entity.CharacteristicSpecification;
import oracle.communications.inventory.api.entity.common.CharValue;
import oracle.communications.platform.persistence.Persistent;
import oracle.communications.platform.persistence.impl.PersistentImpl;

@Table(name = "LOGICALDEVICE_CHAR")
public class LogicalDeviceCharacteristicDAO extends PersistentImpl implements CharValue {

    private String name;
    private String value;
    private CharacteristicSpecification characteristicSpecification;
    private Persistent referencedEntity;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public CharacteristicSpecification getCharacteristicSpecification() { return characteristicSpecification; }
    public void setCharacteristicSpecification(CharacteristicSpecification spec) { this.characteristicSpecification = spec; }
    public Persistent getReferencedEntity() { return referencedEntity; }
    public void setReferencedEntity(Persistent referencedEntity) { this.referencedEntity = referencedEntity; }
}
