/*
 * Static helpers for null-or-empty checks, date comparison and formatting, and a per-thread set of
 * characteristic owners.
 */
package oracle.communications.inventory.api.util;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class Utils {

    private static final ThreadLocal<Set<String>> dirtyCharOwners = ThreadLocal.withInitial(HashSet::new);

    public static boolean isEmpty(Collection c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean checkBlank(String s) {
        // Unlike isEmpty, this also counts a whitespace-only string as blank.
        return s == null || s.isBlank();
    }

    public static boolean checkNull(Object o) {
        return o == null;
    }

    public static boolean earlierThan(Date date, Date other) {
        // Either date being null throws NullPointerException.
        return date.before(other);
    }

    public static String getFormatDate(Date date) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; the JVM default
        // time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /** The characteristic owners (entity class name + entity id) of the current thread marked for an update. */
    public static Set<String> getListOfDirtyCharOwners() {
        // Returns the live set, not a copy, so callers' adds and removes last for the thread.
        return dirtyCharOwners.get();
    }
}
