// Stand-in for the generated entity class BusinessInteractionCharDAO: the class literal and its table, as the runtime reads them.
package oracle.communications.platform.entity.impl;

import javax.persistence.Table;

@Table(name = "BI_CHAR")
public class BusinessInteractionCharDAO {
}
