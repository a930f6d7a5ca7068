/*
 * A ConcurrentHashMap with an extra put that can keep an existing value.
 */
package com.baidu.haotian.ops;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The reflection caches' map; the last constructor argument (reference kind) is not used.
 */
public class CacheMap<K, V> extends ConcurrentHashMap<K, V> {
    public CacheMap(int initialCapacity, float loadFactor, int concurrencyLevel, int referenceType) {
        super(initialCapacity, loadFactor, concurrencyLevel);
    }

    /** Puts the value, keeping an existing one unless overwrite is set; returns the previous. */
    public V put(K key, V value, boolean overwrite) {
        // putIfAbsent keeps the first value, so put(k, a, false) then put(k, b, false) leaves a
        // and returns a; null keys or values throw.
        return overwrite ? put(key, value) : putIfAbsent(key, value);
    }
}
