// Stand-in for the entity compiler (entityc): an attribute of an entity.
package oracle.communications.tools.entityc;

public class AttributeDef {
    private String name;
    private String javaType;
    private String enumType;
    private String embeddedType;
    private String defaultValue;
    private String javadoc;
    private String capability;
    private CapabilityBaseListener capabilityListener;
    private long maxLength;
    private boolean enumAttr;
    private boolean transientAttr;
    private boolean indexed;
    private boolean uniqueIndex;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getJavaType() { return javaType; }
    public void setJavaType(String javaType) { this.javaType = javaType; }
    public String getEnumType() { return enumType; }
    public void setEnumType(String enumType) { this.enumType = enumType; }
    public String getEmbeddedType() { return embeddedType; }
    public String getDefaultValue() { return defaultValue; }
    public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }
    public String getJavadoc() { return javadoc; }
    public void setJavadoc(String javadoc) { this.javadoc = javadoc; }
    /** The capability that added this attribute, if any. */
    public String getCapability() { return capability; }
    public void setCapability(String capability) { this.capability = capability; }
    /** The listener asked to write this attribute's getter (overwriteGetter). */
    public CapabilityBaseListener getCapabilityListener() { return capabilityListener; }
    public void setCapabilityListener(CapabilityBaseListener capabilityListener) { this.capabilityListener = capabilityListener; }
    public long getMaxLength() { return maxLength; }
    public void setMaxLength(long maxLength) { this.maxLength = maxLength; }
    public boolean isEnumAttr() { return enumAttr; }
    public void setEnumAttr(boolean enumAttr) { this.enumAttr = enumAttr; }
    public boolean isTransient() { return transientAttr; }
    public void setTransient(boolean transientAttr) { this.transientAttr = transientAttr; }
    public boolean shouldHaveAccessorForTransientVariable() { return false; }
    public boolean isIndexed() { return indexed; }
    public void setIndexed(boolean indexed) { this.indexed = indexed; }
    public boolean isUniqueIndex() { return uniqueIndex; }
    public void setUniqueIndex(boolean uniqueIndex) { this.uniqueIndex = uniqueIndex; }
    public boolean isWeakReference() { return false; }
    public String getWeakReferenceImpl() { return null; }
    public boolean isSpatial() { return false; }
    public boolean isInitTracked() { return false; }

    /** True for Java primitives and the java.* value types. */
    public boolean isPrimitiveType() {
        return !enumAttr && javaType != null && (javaType.indexOf('.') < 0 || javaType.startsWith("java."));
    }
}
