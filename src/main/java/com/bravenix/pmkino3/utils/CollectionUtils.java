package com.bravenix.pmkino3.utils;

import com.annimon.stream.Objects;

import java.util.Map;

public final class CollectionUtils {

    /**
     * True when both maps hold the same keys with equal values.
     */
    public static <K, V> boolean valuesEquals(Map<K, V> a, Map<K, V> b) {
        // Equal size plus every key of a being in b means the key sets match.
        if (a.size() != b.size()) return false;
        for (Map.Entry<K, V> entry : a.entrySet()) {
            // containsKey is checked on its own, so a null value in a is not matched by a key
            // missing from b.
            if (!b.containsKey(entry.getKey()) || !Objects.equals(entry.getValue(), b.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }
}
