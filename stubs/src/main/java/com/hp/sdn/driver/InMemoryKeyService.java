/*
 * Stand-in for the controller's key store (com.hp.sdn.driver.KeyService): the keys held in
 * memory, filled by the caller.
 */
package com.hp.sdn.driver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A key store in memory. A key added with the type and description of a stored one replaces it.
 */
public class InMemoryKeyService implements KeyService {

    private final Map<String, Key> keys = new LinkedHashMap<String, Key>();

    public synchronized void add(Key key) {
        keys.put(key.type() + "/" + key.description(), key);
    }

    @Override
    public synchronized Key getKey(Key.Type type, String description) {
        return keys.get(type + "/" + description);
    }

    @Override
    public synchronized List<Key> getKeys(Key.Type type) {
        List<Key> list = new ArrayList<Key>();
        for (Key k : keys.values())
            if (k.type() == type)
                list.add(k);
        return list;
    }
}
