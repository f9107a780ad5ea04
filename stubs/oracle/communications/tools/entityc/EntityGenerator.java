// Stand-in for the entity compiler (entityc): the generator of entity classes, with its naming rules.
package oracle.communications.tools.entityc;

public class EntityGenerator {
    public static String upperCaseFirstLetter(String name) {
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    public static String getterName(String attrName) {
        return "get" + upperCaseFirstLetter(attrName);
    }

    public static String setterName(String attrName) {
        return "set" + upperCaseFirstLetter(attrName);
    }
}
