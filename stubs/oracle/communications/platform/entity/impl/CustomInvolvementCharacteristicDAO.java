// Stand-in for the generated entity class CustomInvolvementCharacteristicDAO: the class literal and its table, as the runtime reads them.
package oracle.communications.platform.entity.impl;

import javax.persistence.Table;

@Table(name = "CUSTOMINVOLVEMENT_CHAR")
public class CustomInvolvementCharacteristicDAO {
}
