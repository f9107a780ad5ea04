package oracle.communications.inventory.api.util;

import java.lang.reflect.Method;

public class ReflectionUtil {

    /** The public method, null if the class has none of that name and parameters. */
    public static Method getMethod(Class klass, String name, Class[] parameterTypes) {
        try {
            return klass.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
