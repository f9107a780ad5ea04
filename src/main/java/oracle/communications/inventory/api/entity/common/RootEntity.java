/*
 * Declares the common identity of a persistent entity: a string id, name, description, display
 * text and specification. Several interfaces in this package extend it.
 */
package oracle.communications.inventory.api.entity.common;

import oracle.communications.inventory.api.entity.Specification;
import oracle.communications.platform.persistence.Persistent;

public interface RootEntity extends Persistent {
	public abstract void setId(String id);

	public abstract String getId();

	public abstract void setName(String name);

	public abstract String getName();

	public abstract void setDescription(String des);

	public abstract String getDescription();

	public abstract String getDisplayInfo();

	public Specification getSpecification(); 
}
