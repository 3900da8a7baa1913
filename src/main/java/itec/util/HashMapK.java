/*
 * Supplies WrapK with a new empty HashMap, giving a MapK backed by a HashMap.
 */
package itec.util;

import java.util.HashMap;

/**
 * HashMap that implement the {@link MapK}.
 *
 * @param <K> key type
 * @param <V> value type
 */
public class HashMapK<K,V> extends WrapK<K,V> implements MapK<K, V> {
    public HashMapK() {
        super(new HashMap<K,V>());
    }
}
