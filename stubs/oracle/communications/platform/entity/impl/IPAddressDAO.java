// Stand-in for the generated entity class IPAddressDAO: an IP address, a consumable resource, a plain bean on the in-memory platform.
package oracle.communications.platform.entity.impl;

import oracle.communications.inventory.api.entity.IPAddress;

public class IPAddressDAO extends RootEntityDAO implements IPAddress {


}
