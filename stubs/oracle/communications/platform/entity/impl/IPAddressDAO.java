// Stand-in for the generated entity class IPAddressDAO: an IP address, a consumable resource, a plain bean on the in-memory platform.
package oracle.communications.platform.entity.impl;

import oracle.communications.inventory.api.entity.IPAddress;
import oracle.communications.inventory.api.entity.Specification;
import oracle.communications.platform.persistence.impl.PersistentImpl;

public class IPAddressDAO extends PersistentImpl implements IPAddress {

    private String id;
    private String name;
    private String description;
    private Specification specification;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getDisplayInfo() { return name + " (" + id + ")"; }
    public Specification getSpecification() { return specification; }
}
