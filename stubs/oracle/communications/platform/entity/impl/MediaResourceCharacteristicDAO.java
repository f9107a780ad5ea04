// Stand-in for the generated entity class MediaResourceCharacteristicDAO: the class literal and its table, as the runtime reads them.
package oracle.communications.platform.entity.impl;

import javax.persistence.Table;

@Table(name = "MEDIARESOURCE_CHAR")
public class MediaResourceCharacteristicDAO {
}
