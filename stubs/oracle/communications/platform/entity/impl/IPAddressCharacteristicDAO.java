// Stand-in for the generated entity class IPAddressCharacteristicDAO: the class literal and its table, as the runtime reads them.
package oracle.communications.platform.entity.impl;

import javax.persistence.Table;

@Table(name = "IPADDRESS_CHAR")
public class IPAddressCharacteristicDAO {
}
