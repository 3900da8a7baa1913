/*
 * Adapts any Map to MapK by passing every call on to the wrapped map, including the typed getK,
 * containsKeyK and removeK. The wrapped map holds all the entries, and changes made through either
 * reference are seen by both.
 */
package itec.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A {@link MapK} view of another map: every call goes to the wrapped map, so a synchronized or
 * unmodifiable map keeps its behaviour.
 *
 * @param <K> key type
 * @param <V> value type
 */
public class WrapK<K, V> implements MapK<K, V>, Serializable {
    private static final long serialVersionUID = 1L;

    private final Map<K, V> map;

    public WrapK(Map<K, V> map) {
        // A null map is rejected at construction rather than at the first call.
        if (map == null) throw new NullPointerException("map");
        this.map = map;
    }

    /** Wraps the given map; a map that already is a MapK is returned as it is. */
    public static <K, V> MapK<K, V> wrap(Map<K, V> map) {
        if (map == null) return null;
        // A map that is already a MapK is not wrapped a second time; a null map gives null instead
        // of an exception.
        return map instanceof MapK ? (MapK<K, V>) map : new WrapK<K, V>(map);
    }

    public V getK(K key) { return map.get(key); }
    public boolean containsKeyK(K key) { return map.containsKey(key); }
    public V removeK(K key) { return map.remove(key); }

    public int size() { return map.size(); }
    public boolean isEmpty() { return map.isEmpty(); }
    public boolean containsKey(Object key) { return map.containsKey(key); }
    public boolean containsValue(Object value) { return map.containsValue(value); }
    public V get(Object key) { return map.get(key); }
    public V put(K key, V value) { return map.put(key, value); }
    public V remove(Object key) { return map.remove(key); }
    public void putAll(Map<? extends K, ? extends V> m) { map.putAll(m); }
    public void clear() { map.clear(); }
    public Set<K> keySet() { return map.keySet(); }
    public Collection<V> values() { return map.values(); }
    public Set<Map.Entry<K, V>> entrySet() { return map.entrySet(); }

    @Override
    public boolean equals(Object o) { return o == this || map.equals(o); }
    @Override
    public int hashCode() { return map.hashCode(); }
    @Override
    public String toString() { return map.toString(); }
}
