/*
 * A version record linking back to its master Versioned entity and to a business interaction, both
 * settable.
 */
package oracle.communications.inventory.api;

import oracle.communications.platform.persistence.Persistent;

public interface Version {

    public Versioned getMasterVersion();

    public void setMasterVersion(Versioned masterVersion);

    public Persistent getBusinessInteraction();

    public void setBusinessInteraction(Persistent businessInteraction);
}
