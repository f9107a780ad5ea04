/*
 * Describes a persistent, time-bound, access-controlled place that carries place characteristics
 * and a specification. Places link to one another through sets of PlaceRel held on both sides,
 * child and parent. Each setter replaces its whole set.
 */
package oracle.communications.inventory.api.entity.common;

import java.util.Set;

import oracle.communications.inventory.api.AccessControlled;
import oracle.communications.inventory.api.TimeBound;
import oracle.communications.inventory.api.entity.PlaceCharacteristic;
import oracle.communications.inventory.api.entity.PlaceRel;
import oracle.communications.inventory.api.entity.Specification;
import oracle.communications.platform.persistence.Persistent;

public interface Place extends Persistent, TimeBound, AccessControlled, RootEntity, CharacteristicExtensible<PlaceCharacteristic> {



	public Specification getSpecification();

	public Set<PlaceRel> getChildPlaces();

	public void setChildPlaces(Set<PlaceRel> places);

	public Set<PlaceRel> getParentPlaces();

	public void setParentPlaces(Set<PlaceRel> places);


	/**
	 * Redeclares the id, name and description accessors that RootEntity already declares.
	 */
	public String getId();

	public void setId(String id);

	public String getName();

	public void setName(String name);

	public String getDescription();

	public void setDescription(String description);
	

	/**
	 * The formatted identifier is a separate value from the id.
	 */
	public String getFormattedIdentifier();
	

	public void setFormattedIdentifier(String formattedIdentifier);
	

}
