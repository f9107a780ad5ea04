/*
 * Declares a persistent owner of a HashSet of place values of type E. It can also create new
 * instances of E.
 */
package oracle.communications.inventory.api.entity.common;

import java.util.HashSet;

import oracle.communications.platform.persistence.Persistent;

public interface PlaceEnabled<E extends PlaceValue> extends Persistent {
	public HashSet<E> getPlaces();
	public void setPlaces(HashSet<E> places);
	public <T extends PlaceValue> E makePlaceValueInstance() throws Exception;
}
