/*
 * Root entity at a geographic place, with a settable device identifier and suffix number, both
 * strings, and a read-only network location entity code.
 */
package oracle.communications.inventory.api.entity;

import oracle.communications.inventory.api.entity.common.RootEntity;

public interface LogicalDevice extends RootEntity {

    public GeographicPlace getPropertyLocation();

    public String getDeviceIdentifier();

    public void setDeviceIdentifier(String deviceIdentifier);

    public String getDeviceIdentifierSuffixNbr();

    public void setDeviceIdentifierSuffixNbr(String suffixNbr);

    public String getNetworkLocationEntityCode();
}
