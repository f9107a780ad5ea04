// Stand-in for the persistence platform's EntityMetadata: the relationship attributes of an entity
// class, derived from the relationships held by the type registry.
package oracle.communications.platform.persistence;

import java.util.Collection;
import java.util.Map;

import oracle.communications.platform.persistence.impl.PersistentBaseImpl;

public class EntityMetadata {

    private final AttributeMetadata[] attributes;

    public EntityMetadata(Class entityClass, Map<String, RelationshipData> relationships) {
        attributes = relationships.values().stream().map(rd -> {
            boolean many = Collection.class.isAssignableFrom(PersistentBaseImpl.getter(entityClass, rd.getAttributeName()).getReturnType());
            return new AttributeMetadata(rd.getAttributeName(), many ? rd.getAttributeType() : null, rd.isDependent());
        }).toArray(AttributeMetadata[]::new);
    }

    public AttributeMetadata[] getAttributes() {
        return attributes;
    }

    public Object getAttribute(Object entity, AttributeMetadata attribute) throws ReflectiveOperationException {
        return PersistentBaseImpl.getter(entity.getClass(), attribute.getName()).invoke(entity);
    }
}
