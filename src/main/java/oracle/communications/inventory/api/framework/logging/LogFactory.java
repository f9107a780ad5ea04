/*
 * Returns a new Log per call, over the java.util.logging logger named after the class.
 */
package oracle.communications.inventory.api.framework.logging;

import java.util.logging.Logger;

public class LogFactory {

    public static Log getLog(Class klass) {
        return new Log(Logger.getLogger(klass.getName()));
    }
}
