/*
 * Gives each thread its own UserEnvironment and offers static shortcuts to that environment's
 * business interactions.
 */
package oracle.communications.inventory.api.framework.security;

import oracle.communications.inventory.api.entity.BusinessInteraction;

/** The user environment of the current thread. */
public class UserEnvironmentFactory {

    /**
     * withInitial creates the environment on a thread's first get; nothing here removes it, so it
     * stays with the thread for later calls.
     */
    private static final ThreadLocal<UserEnvironment> environment = ThreadLocal.withInitial(UserEnvironment::new);

    public static UserEnvironment getUserEnvironment() {
        return environment.get();
    }

    public static BusinessInteraction getBusinessInteraction() {
        return getUserEnvironment().getBusinessInteraction();
    }

    public static void setBusinessInteraction(BusinessInteraction businessInteraction) {
        getUserEnvironment().setBusinessInteraction(businessInteraction);
    }

    public static BusinessInteraction getSecondaryBusinessInteraction() {
        return getUserEnvironment().getSecondaryBusinessInteraction();
    }
}
