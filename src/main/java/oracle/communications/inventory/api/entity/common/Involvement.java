/*
 * Declares a typed link between two persistent entities, with a specification, a relationship
 * type, a from end and a to end, and a role key string for each end. It also inherits time bounds,
 * tracking and Cloneable from its parent interfaces.
 */
package oracle.communications.inventory.api.entity.common;

import oracle.communications.inventory.api.TimeBound;
import oracle.communications.inventory.api.Trackable;
import oracle.communications.inventory.api.entity.RelType;
import oracle.communications.inventory.api.entity.Specification;
import oracle.communications.platform.persistence.Persistent;

public interface Involvement extends Persistent, TimeBound, Cloneable, Trackable {


	public Specification getSpecification();

	public void setSpecification(Specification specification);
	
	
    public RelType getRelType();
    public void setRelType(RelType type);
    /**
     * Both ends are typed only as Persistent, so any persistent entity may sit at either end.
     */
    public Persistent getFromEntity();
    public void setFromEntity(Persistent fromEntity);
    public Persistent getToEntity();
    public void setToEntity(Persistent toEntity);
    public String getFromEntityRoleKey();
    public void setFromEntityRoleKey(String fromEntityRoleKey);
    public String getToEntityRoleKey();
    public void setToEntityRoleKey(String toEntityRoleKey);


}
