// Stand-in for the entity compiler (entityc): a collection-valued attribute of an entity.
package oracle.communications.tools.entityc;

public class CollectionDef {
    private String attributeName;
    private String javaType;

    public String getAttributeName() { return attributeName; }
    public void setAttributeName(String attributeName) { this.attributeName = attributeName; }
    public String getJavaType() { return javaType; }
    public void setJavaType(String javaType) { this.javaType = javaType; }
}
