// Stand-in for the generated entity class IPSubnetCharacteristicDAO: the class literal and its table, as the runtime reads them.
package oracle.communications.platform.entity.impl;

import javax.persistence.Table;

@Table(name = "IPSUBNET_CHAR")
public class IPSubnetCharacteristicDAO {
}
