package itec.util;

import java.util.Map;

/**
 * A {@link Map} whose lookups are typed by the key type: {@link #getK}, {@link #containsKeyK}
 * and {@link #removeK} take a K where {@link Map#get} takes any Object, so that the compiler
 * catches a lookup with the wrong key type.
 *
 * @param <K> key type
 * @param <V> value type
 */
public interface MapK<K, V> extends Map<K, V> {

    /** Same as {@link Map#get(Object)} with a typed key. */
    V getK(K key);

    /** Same as {@link Map#containsKey(Object)} with a typed key. */
    boolean containsKeyK(K key);

    /** Same as {@link Map#remove(Object)} with a typed key. */
    V removeK(K key);
}
