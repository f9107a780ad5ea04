// Stand-in for the generated entity class GeographicPlaceDAO: a configurable, reference-enabled place, a plain bean
// on the in-memory platform.
package oracle.communications.platform.entity.impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.communications.inventory.api.TimePeriod;
import oracle.communications.inventory.api.entity.GeographicPlace;
import oracle.communications.inventory.api.entity.PlaceCharacteristic;
import oracle.communications.inventory.api.entity.PlaceConfigurationVersion;
import oracle.communications.inventory.api.entity.PlaceRel;
import oracle.communications.inventory.api.entity.common.Configurable;
import oracle.communications.inventory.api.entity.common.ConfigurationReferenceEnabled;

public class GeographicPlaceDAO extends RootEntityDAO implements GeographicPlace, Configurable, ConfigurationReferenceEnabled {

    private String formattedIdentifier;
    private TimePeriod validFor;
    private Set<PlaceRel> childPlaces = new HashSet<>();
    private Set<PlaceRel> parentPlaces = new HashSet<>();
    private final Set<PlaceCharacteristic> characteristics = new HashSet<>();
    private final List<PlaceConfigurationVersion> configurations = new ArrayList<>();

    public String getFormattedIdentifier() { return formattedIdentifier; }
    public void setFormattedIdentifier(String formattedIdentifier) { this.formattedIdentifier = formattedIdentifier; }
    public TimePeriod getValidFor() { return validFor; }
    public void setValidFor(TimePeriod validFor) { this.validFor = validFor; }
    public Set<PlaceRel> getChildPlaces() { return childPlaces; }
    public void setChildPlaces(Set<PlaceRel> places) { this.childPlaces = places; }
    public Set<PlaceRel> getParentPlaces() { return parentPlaces; }
    public void setParentPlaces(Set<PlaceRel> places) { this.parentPlaces = places; }
    public Set<PlaceCharacteristic> getCharacteristics() { return characteristics; }
    public List<PlaceConfigurationVersion> getConfigurations() { return configurations; }
}
