/*
 * Keeps a TreeMap from each distinct field value to the list of objects holding it, with null
 * values in a separate list and a running count of all entries. add and remove read the state
 * manager's current field value, so remove must run before that field changes, or the object is
 * not found under its old key. Lookups first convert the query key to the field's boxed type
 * through key. They then read a single list, a head or tail range, or a prefix run, and always
 * return iterators over freshly built lists. Every public method is synchronized on the index.
 */
package itec.pos.dbm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.jdo.JDOUserException;

/**
 * Index of a field whose values have an order (numbers, characters, strings, dates and other
 * Comparables), kept sorted by value, so ranges and prefixes are looked up as well as single
 * values. Objects whose field is null are kept apart: they match == null and != for a value, and
 * no range.
 */
class DBMSortedIndex extends DBMIndex {
    /**
     * Keys are field values in natural order, so all keys must be mutually comparable; each list
     * holds objects in insertion order.
     */
    private final TreeMap<Object, List<Object>> map = new TreeMap<Object, List<Object>>();
    /**
     * Kept outside the map because a naturally ordered TreeMap rejects a null key; this list is
     * never dropped, even when empty.
     */
    private final List<Object> nulls = new ArrayList<Object>();
    /** The field's class, boxed. */
    private final Class<?> keyClass;
    /**
     * Counts objects in both the map and nulls; add never checks for duplicates, so adding the
     * same object twice stores it twice and counts two.
     */
    private int count;

    DBMSortedIndex(DBMPersistenceManager pm, Class cls, int fieldIndex, Class fieldClass, String fieldName) {
        super(pm, cls, fieldIndex, fieldClass, fieldName);
        keyClass = boxed(fieldClass);
    }

    private static Class<?> boxed(Class<?> c) {
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        return c;
    }

    /**
     * A number of another type than the field's is taken in the field's type, when that keeps its
     * value: 5L for an int field is 5, while 5.5 can't be looked up there.
     */
    private Object key(Object k) {
        // Non-numbers, numbers already of the field's type, and any number when the field isn't
        // one of the six boxed primitives below all pass through unchanged.
        if (!(k instanceof Number) || k.getClass() == keyClass) return k;
        Number n = (Number) k;
        Number c;
        if (keyClass == Integer.class) c = Integer.valueOf(n.intValue());
        else if (keyClass == Long.class) c = Long.valueOf(n.longValue());
        else if (keyClass == Double.class) c = Double.valueOf(n.doubleValue());
        else if (keyClass == Float.class) c = Float.valueOf(n.floatValue());
        else if (keyClass == Short.class) c = Short.valueOf(n.shortValue());
        else if (keyClass == Byte.class) c = Byte.valueOf(n.byteValue());
        else return k;
        // For an int field, 5L becomes 5 and 5.0 == 5.0 passes, while 5.5 becomes 5 and 5.0 != 5.5
        // throws.
        if (c.doubleValue() != n.doubleValue()) {
            throw new JDOUserException(fieldName + " can't be looked up with " + k + ".");
        }
        return c;
    }

    private List<Object> list(Object key, boolean create) {
        // A null key always maps to nulls, whatever create says, so this never returns null for
        // it.
        if (key == null) return nulls;
        List<Object> l = map.get(key);
        if (l == null && create) {
            l = new ArrayList<Object>();
            map.put(key, l);
        }
        return l;
    }

    public synchronized void add(DBMStateManager sm) {
        list(sm.getField(fieldIndex), true).add(sm.getObject());
        count++;
    }

    /**
     * Objects that are not instances of the indexed class are ignored. The object is found by
     * identity under its current field value.
     */
    public synchronized void remove(DBMStateManager sm) {
        Object o = sm.getObject();
        if (!cls.isInstance(o)) return;
        Object key = sm.getField(fieldIndex);
        List<Object> l = list(key, false);
        if (l == null) return;
        for (int i = 0; i < l.size(); i++) {
            // Matched by identity rather than equals, so two equal objects under one key are told
            // apart.
            if (l.get(i) == o) {
                l.remove(i);
                count--;
                // Empty lists are dropped so the map holds only keys with objects; getOne still
                // checks isEmpty because nulls can be empty.
                if (l.isEmpty() && key != null) map.remove(key);
                return;
            }
        }
    }

    private static Iterator<Object> flatten(Collection<List<Object>> lists) {
        List<Object> r = new ArrayList<Object>();
        // The lists are copied into one new list, so the iterator doesn't see later changes to the
        // index.
        for (List<Object> l : lists) r.addAll(l);
        return r.iterator();
    }

    public synchronized Object getOne(Object key) {
        List<Object> l = list(key(key), false);
        // Returns the earliest-added object under the key.
        return l == null || l.isEmpty() ? null : l.get(0);
    }

    public synchronized Iterator<Object> get(Object key) {
        List<Object> l = list(key(key), false);
        return l == null ? Collections.emptyIterator() : new ArrayList<Object>(l).iterator();
    }

    /**
     * Strings that start with the prefix; only for a String field.
     */
    public synchronized Iterator<Object> getStartsWith(String prefix) {
        // Other field types use DBMIndex's getStartsWith; the prefix is not passed through key.
        if (keyClass != String.class) return super.getStartsWith(prefix);
        List<Object> r = new ArrayList<Object>();
        // Sorted strings sharing a prefix form one run starting at the prefix itself: for "ab",
        // the keys "ab", "abc" and "abz" are taken, and "ac" ends the loop.
        for (Map.Entry<Object, List<Object>> e : map.tailMap(prefix, true).entrySet()) {
            if (!((String) e.getKey()).startsWith(prefix)) break;
            r.addAll(e.getValue());
        }
        return r.iterator();
    }

    public synchronized Iterator<Object> getGreaterThan(Object key) {
        // A null key matches nothing, and the nulls list is never part of a range.
        return key == null ? Collections.emptyIterator() : flatten(map.tailMap(key(key), false).values());
    }

    public synchronized Iterator<Object> getGreaterThanOrEqual(Object key) {
        return key == null ? Collections.emptyIterator() : flatten(map.tailMap(key(key), true).values());
    }

    public synchronized Iterator<Object> getLessThan(Object key) {
        return key == null ? Collections.emptyIterator() : flatten(map.headMap(key(key), false).values());
    }

    public synchronized Iterator<Object> getLessThanOrEqual(Object key) {
        return key == null ? Collections.emptyIterator() : flatten(map.headMap(key(key), true).values());
    }

    /**
     * Every indexed object but those stored under the key; those whose field is null count as not
     * equal to a value.
     */
    public synchronized Iterator<Object> getNotEqual(Object key) {
        Object k = key(key);
        List<Object> r = new ArrayList<Object>();
        for (Map.Entry<Object, List<Object>> e : map.entrySet()) {
            // For a null key every non-null entry is taken and nulls are left out; for key 5 over
            // keys 3, 5, 7 and some nulls, the result is the 3 and 7 lists plus the nulls.
            if (k == null || ((Comparable) e.getKey()).compareTo(k) != 0) r.addAll(e.getValue());
        }
        if (k != null) r.addAll(nulls);
        return r.iterator();
    }

    public synchronized int size() {
        return count;
    }
}
