/*
 * Declares a time-bound value that links a geographic place to the PlaceEnabled owner it belongs
 * to.
 */
package oracle.communications.inventory.api.entity.common;

import oracle.communications.inventory.api.TimeBound;
import oracle.communications.inventory.api.entity.GeographicPlace;

public interface PlaceValue extends TimeBound {
	public GeographicPlace getPlace();
	public void setPlace(GeographicPlace place);
	public PlaceEnabled getPlaceEnabled();
}
