/*
 * Links a persistent role to the RoleEnabled entity of type T it belongs to.
 */
package oracle.communications.inventory.api.entity.common;

import oracle.communications.platform.persistence.Persistent;

public interface InvRole<T extends RoleEnabled> extends Persistent {

    public T getRoleEnabled();
    public void setRoleEnabled( T roleEnabled );
}
