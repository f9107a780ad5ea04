/*
 * Stores values in one ConcurrentHashMap under cache, region and key joined with '|', so get finds
 * a value only when all three parts match.
 */
package oracle.communications.inventory.api.framework.cache.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** An in-memory cache of values by cache, region and key. */
public class CacheManagerImpl {

    private final Map<String, Object> entries = new ConcurrentHashMap<>();

    public String getInvIsolatedCacheName() {
        return "inv/isolated";
    }

    public void add(String cache, String region, String key, Object value) {
        // Adding an existing key replaces its value; a null value throws NullPointerException.
        entries.put(cache + '|' + region + '|' + key, value);
    }

    public Object get(String cache, String region, String key) {
        return entries.get(cache + '|' + region + '|' + key);
    }
}
