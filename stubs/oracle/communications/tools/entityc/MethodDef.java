// Stand-in for the entity compiler (entityc): a method a plug-in adds to an entity.
package oracle.communications.tools.entityc;

public class MethodDef {
    private String name;
    private String signature;
    private String body;
    private String javadoc;
    private boolean skipInterface;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public String getJavadoc() { return javadoc; }
    public void setJavadoc(String javadoc) { this.javadoc = javadoc; }
    public boolean isSkipInterface() { return skipInterface; }
    public void setSkipInterface(boolean skipInterface) { this.skipInterface = skipInterface; }
}
