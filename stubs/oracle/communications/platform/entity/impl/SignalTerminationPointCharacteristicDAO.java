// Stand-in for the generated entity class SignalTerminationPointCharacteristicDAO: the class literal and its table, as the runtime reads them.
package oracle.communications.platform.entity.impl;

import javax.persistence.Table;

@Table(name = "STP_CHAR")
public class SignalTerminationPointCharacteristicDAO {
}
