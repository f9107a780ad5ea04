// Stand-in for the persistence platform's Persistent: the contract every stored entity meets.
package oracle.communications.platform.persistence;

public interface Persistent {

    public String getOid();

    public long getEntityId();

    public Class getEntityType();

    public boolean isNew();

    public boolean isPersistent();

    public boolean isTransient();

    public boolean isDeleted();

    public Persistent connect();
}
