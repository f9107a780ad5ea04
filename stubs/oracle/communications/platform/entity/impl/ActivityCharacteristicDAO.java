// Stand-in for the generated entity class ActivityCharacteristicDAO: the class literal and its table, as the runtime reads them.
package oracle.communications.platform.entity.impl;

import javax.persistence.Table;

@Table(name = "ACTIVITY_CHAR")
public class ActivityCharacteristicDAO {
}
