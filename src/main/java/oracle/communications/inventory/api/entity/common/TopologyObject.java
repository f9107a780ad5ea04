/*
 * Declares read-only id, name, numeric entity id and oid accessors.
 */
package oracle.communications.inventory.api.entity.common;

public interface TopologyObject {
    public String getId();
    public String getName();
    public long getEntityId();
    public String getOid();
}
