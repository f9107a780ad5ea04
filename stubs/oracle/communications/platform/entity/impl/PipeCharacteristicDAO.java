// Stand-in for the generated entity class PipeCharacteristicDAO: the class literal and its table, as the runtime reads them.
package oracle.communications.platform.entity.impl;

import javax.persistence.Table;

@Table(name = "PIPE_CHAR")
public class PipeCharacteristicDAO {
}
