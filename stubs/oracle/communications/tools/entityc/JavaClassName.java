// Stand-in for the entity compiler (entityc): splits a qualified Java name.
package oracle.communications.tools.entityc;

public class JavaClassName {
    private final String qualifiedName;

    public JavaClassName(String qualifiedName) {
        this.qualifiedName = qualifiedName;
    }

    public String getClassName() {
        return qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
    }

    public String getPackageName() {
        int dot = qualifiedName.lastIndexOf('.');
        return dot < 0 ? "" : qualifiedName.substring(0, dot);
    }
}
