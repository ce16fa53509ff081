// Stand-in for an unidentified library's key-value storage: keeps saved entries in memory.
package storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Storage {
    public static final Map<String, String> entries = new ConcurrentHashMap<>();

    private Storage() {
    }

    public static void save(String key, String value) {
        entries.put(key, value);
    }
}
