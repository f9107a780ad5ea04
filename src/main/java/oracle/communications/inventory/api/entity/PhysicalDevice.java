/*
 * Root entity with a geographic property location and a network location code.
 */
package oracle.communications.inventory.api.entity;

import oracle.communications.inventory.api.entity.common.RootEntity;

public interface PhysicalDevice extends RootEntity {

    public GeographicPlace getPropertyLocation();

    public String getNetworkLocationCode();
}
