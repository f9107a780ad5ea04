// Stand-in for the entity compiler (entityc): an enumeration read from the metadata.
package oracle.communications.tools.entityc;

import java.util.ArrayList;
import java.util.List;

public class EnumDef {
    private String name;
    private String schemaType;
    private String enumType;
    private final List<String> values = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSchemaType() { return schemaType; }
    public void setSchemaType(String schemaType) { this.schemaType = schemaType; }
    /** The Java type of the enumeration. */
    public String getEnumType() { return enumType; }
    public void setEnumType(String enumType) { this.enumType = enumType; }
    public List<String> getValues() { return values; }
}
