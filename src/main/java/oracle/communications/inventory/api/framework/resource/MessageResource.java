package oracle.communications.inventory.api.framework.resource;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/** Message texts by key from the messages bundle; an unknown key is its own text. */
public class MessageResource {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("messages");

    public static String getMessage(String key) {
        return bundle.containsKey(key) ? bundle.getString(key) : key;
    }

    public static String getMessage(String key, Object[] args) {
        return bundle.containsKey(key) ? MessageFormat.format(bundle.getString(key), args) : key;
    }
}
