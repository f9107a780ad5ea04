// Stand-in for the version class that VersionGenerator writes for TelephoneNumber.
package oracle.communications.platform.entity.impl;

public class TelephoneNumberVersionDAO extends EntityVersionDAO {
}
