// Stand-in for the generated entity class PlaceCharacteristicDAO: the class literal and its table, as the runtime reads them.
package oracle.communications.platform.entity.impl;

import javax.persistence.Table;

@Table(name = "PLACE_CHAR")
public class PlaceCharacteristicDAO {
}
