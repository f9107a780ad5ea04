// Stand-in for the entity compiler (entityc): a named group of attributes fetched together.
package oracle.communications.tools.entityc;

import java.util.ArrayList;
import java.util.Collection;

public class FetchGroupDef {
    private String name;
    private final Collection<String> attributes = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Collection<String> getAttributes() { return attributes; }
}
