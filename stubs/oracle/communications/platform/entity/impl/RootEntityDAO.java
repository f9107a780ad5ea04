// Stand-in for the common part of the generated root entity classes: id, name, description and specification,
// a plain bean on the in-memory platform.
package oracle.communications.platform.entity.impl;

import oracle.communications.inventory.api.entity.Specification;
import oracle.communications.inventory.api.entity.common.RootEntity;
import oracle.communications.platform.persistence.impl.PersistentImpl;

public abstract class RootEntityDAO extends PersistentImpl implements RootEntity {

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
    public void setSpecification(Specification specification) { this.specification = specification; }
}
