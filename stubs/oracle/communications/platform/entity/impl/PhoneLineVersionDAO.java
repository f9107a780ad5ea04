// Stand-in for the version class that VersionGenerator writes for PhoneLine.
package oracle.communications.platform.entity.impl;

public class PhoneLineVersionDAO extends EntityVersionDAO {
}
