// Stand-in for the generated entity class InvRoleCharacteristicDAO: the class literal and its table, as the runtime reads them.
package oracle.communications.platform.entity.impl;

import javax.persistence.Table;

@Table(name = "INVROLE_CHAR")
public class InvRoleCharacteristicDAO {
}
