/*
 * Root entity exposing a geographic property location and a network location code.
 */
package oracle.communications.inventory.api.entity;

import oracle.communications.inventory.api.entity.common.RootEntity;

public interface Equipment extends RootEntity {

    public GeographicPlace getPropertyLocation();

    public String getNetworkLocationCode();
}
