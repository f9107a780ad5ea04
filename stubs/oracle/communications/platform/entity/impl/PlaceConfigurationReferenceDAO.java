// Stand-in for the generated entity class PlaceConfigurationReferenceDAO: a configuration's reference to a place, a
// plain lifecycle-managed bean on the in-memory platform.
package oracle.communications.platform.entity.impl;

import oracle.communications.inventory.api.Activity;
import oracle.communications.inventory.api.ObjectState;
import oracle.communications.inventory.api.TimePeriod;
import oracle.communications.inventory.api.entity.ConfigurationReferenceState;
import oracle.communications.inventory.api.entity.GeographicPlace;
import oracle.communications.inventory.api.entity.PlaceConfigurationReference;
import oracle.communications.inventory.api.entity.common.Configurable;
import oracle.communications.inventory.api.entity.common.ConfigurationReferenceEnabled;
import oracle.communications.platform.persistence.AdminStateEnum;
import oracle.communications.platform.persistence.impl.PersistentImpl;

public class PlaceConfigurationReferenceDAO extends PersistentImpl implements PlaceConfigurationReference {

    private GeographicPlace referencedPlace;
    private Configurable referencedBy;
    private Activity activity = Activity.CREATE;
    private ObjectState objectState = ObjectState.ACTIVE;
    private ConfigurationReferenceState adminState = ConfigurationReferenceState.REFERENCED;
    private TimePeriod validFor;

    public GeographicPlace getReferencedPlace() { return referencedPlace; }
    public ConfigurationReferenceEnabled getReferenced() { return (ConfigurationReferenceEnabled) referencedPlace; }
    public void setReferenced(ConfigurationReferenceEnabled entity) { this.referencedPlace = (GeographicPlace) entity; }
    public Configurable getReferencedBy() { return referencedBy; }
    public void setReferencedBy(Configurable referencedBy) { this.referencedBy = referencedBy; }
    public Activity getActivity() { return activity; }
    public void setActivity(Activity activity) { this.activity = activity; }
    public ObjectState getObjectState() { return objectState; }
    public void setObjectState(ObjectState objectState) { this.objectState = objectState; }
    public ConfigurationReferenceState getAdminState() { return adminState; }
    public void setAdminState(AdminStateEnum adminState) { this.adminState = (ConfigurationReferenceState) adminState; }
    public TimePeriod getValidFor() { return validFor; }
    public void setValidFor(TimePeriod validFor) { this.validFor = validFor; }
}
