/*
 * A serializable element with a name and a description, each read and written through a
 * getter-setter pair.
 */
package oracle.communications.inventory.api.entity.common;

import java.io.Serializable;

public interface ProjectElement extends Serializable
{

    public abstract String getDescription();

    public abstract String getName();

    public abstract void setDescription(String description);

    public abstract void setName(String name);
}
