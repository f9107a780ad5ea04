// Stand-in for the persistence platform's AdminStateEnum: the marker of admin-state enums.
package oracle.communications.platform.persistence;

public interface AdminStateEnum {
}
