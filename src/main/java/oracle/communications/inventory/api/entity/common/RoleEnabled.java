/*
 * Declares a root entity that holds a set of inventory roles of type E, with a factory for new
 * role instances.
 */
package oracle.communications.inventory.api.entity.common;

import java.util.Set;

import oracle.communications.inventory.api.entity.InventoryRole;

public interface RoleEnabled<E extends InventoryRole> extends RootEntity {

	public Set<E> getInvRoles();
	
	public void setInvRoles(Set<E> roles);
	
	public <E extends InventoryRole>E makeInvRoleInstance();
	
}
