/*
 * Maps a pair of keys to a value by nesting one HashMap per first key, with the inner map created
 * on the first put for that key.
 */
package com.ibm.ofm.blockdata;

import java.util.HashMap;
import java.util.Map;

public class DualKeyMap<K1, K2, V> {
    Map<K1, Map<K2, V>> internalMap;
    
    public DualKeyMap()
    {
        internalMap = new HashMap<K1, Map<K2, V>>();
    }

    /**
     * Returns false, rather than failing, when the first key is absent or maps to null.
     */
    public boolean containsKeys(K1 key1, K2 key2) {
        if (!internalMap.containsKey(key1))
            return false;
        else if (internalMap.get(key1) == null)
            return false;
        else
            return internalMap.get(key1).containsKey(key2);
    }

    public V get(K1 key1, K2 key2) {
        V r = null;
        if (containsKeys(key1, key2))
            r = internalMap.get(key1).get(key2);
        return r;
    }

    public V put(K1 key1, K2 key2, V value) {
        // instanceof is false for null, so this also replaces a null inner map before storing the
        // value.
        if (!internalMap.containsKey(key1) || !(internalMap.get(key1) instanceof Map))
            internalMap.put(key1, new HashMap<K2, V>());
        return internalMap.get(key1).put(key2, value);
    }
}
