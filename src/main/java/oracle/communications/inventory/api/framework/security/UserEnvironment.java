/*
 * Mutable state of one user's work: the primary and secondary business interactions, the attaching
 * and completing flags, and a string-keyed map of user data. UserEnvironmentFactory gives each
 * thread one instance. Nothing here is synchronised, and each setter simply replaces the value
 * held.
 */
package oracle.communications.inventory.api.framework.security;

import java.util.HashMap;
import java.util.Map;

import oracle.communications.inventory.api.entity.BusinessInteraction;

/** The environment of the current user's work: business interaction context, flags and user data. */
public class UserEnvironment {

    private BusinessInteraction businessInteraction;
    private BusinessInteraction secondaryBusinessInteraction;
    private boolean attaching;
    private boolean businessInteractionCompleting;
    /**
     * Backed by HashMap, so adding a key again replaces its value, and null keys and values are
     * allowed.
     */
    private final Map<String, Object> userData = new HashMap<>();

    public BusinessInteraction getBusinessInteraction() {
        return businessInteraction;
    }

    public void setBusinessInteraction(BusinessInteraction businessInteraction) {
        this.businessInteraction = businessInteraction;
    }

    public BusinessInteraction getSecondaryBusinessInteraction() {
        return secondaryBusinessInteraction;
    }

    public void setSecondaryBusinessInteraction(BusinessInteraction secondaryBusinessInteraction) {
        this.secondaryBusinessInteraction = secondaryBusinessInteraction;
    }

    public boolean isAttaching() {
        return attaching;
    }

    public void setAttaching(boolean attaching) {
        this.attaching = attaching;
    }

    public boolean isBusinessInteractionCompleting() {
        return businessInteractionCompleting;
    }

    public void setBusinessInteractionCompleting(boolean businessInteractionCompleting) {
        this.businessInteractionCompleting = businessInteractionCompleting;
    }

    public Object getUserData(String key) {
        // Returns null both for a missing key and for a key stored with null.
        return userData.get(key);
    }

    public void addUserData(String key, Object value) {
        userData.put(key, value);
    }

    public void deleteUserData(String key) {
        // Removing a key that is not present does nothing.
        userData.remove(key);
    }
}
