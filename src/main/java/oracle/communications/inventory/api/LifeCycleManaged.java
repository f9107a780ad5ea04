/*
 * Time-bound entity contract adding read-write activity and admin state and a read-only object
 * state.
 */
package oracle.communications.inventory.api;

import oracle.communications.platform.persistence.AdminStateEnum;

public interface LifeCycleManaged extends TimeBound {

    public Activity getActivity();

    public void setActivity(Activity activity);

    public ObjectState getObjectState();

    public AdminStateEnum getAdminState();

    public void setAdminState(AdminStateEnum adminState);
}
