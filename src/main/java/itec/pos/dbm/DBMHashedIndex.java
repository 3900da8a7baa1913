package itec.pos.dbm;

import itec.util.MapK;
import itec.util.WrapK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.jdo.JDOHelper;
import javax.jdo.spi.PersistenceCapable;

/**
 * A simple Index implementation that stores the objects in a HashMap
 * keyed by their field value.
 *
 * For object references the key is always the referenced object's
 * Object Id rather than the object itself.
 */

class DBMHashedIndex extends DBMIndex {
    /**
     * The map itself is synchronized, but the per-key lists are plain ArrayLists. A null key is a
     * valid entry, holding objects whose field is null.
     */
    private final MapK<Object, List<Object>> map = 
        WrapK.wrap(Collections.synchronizedMap(new HashMap<Object, List<Object>>()));
    /**
     * Total number of indexed objects across all keys, not the number of keys.
     */
    private int count = 0;
    private boolean objectField;

    DBMHashedIndex(DBMPersistenceManager pm, Class cls, int fieldIndex, Class fieldClass, String fieldName) {
        super(pm, cls, fieldIndex, fieldClass, fieldName);
        objectField = PersistenceCapable.class.isAssignableFrom(fieldClass);
    }
    
    public void add(DBMStateManager sm) {
        Object key = sm.getField(fieldIndex);

        // if we are indexing objects always use their object identity because
        // it would not work if we included equals() methods.
        if (key != null && objectField) key = JDOHelper.getObjectId(key);

        List<Object> c = map.getK(key);
        if (c == null) {
            c = new ArrayList<>();
            map.put(key, c);
        }
        c.add(sm.getObject());
        count++;
    }
    
    public void remove(DBMStateManager sm) {
        // Objects that are not instances of the indexed class are ignored.
        if (cls.isInstance(sm.getObject())) {
            Object key = sm.getField(fieldIndex);
            
            // if we are indexing objects always use their object identity because
            // it would not work if we included equals() methods.
            if (key != null && objectField) key = JDOHelper.getObjectId(key);
            List<Object> c = map.getK(key);
            if (c != null) {
                c.remove(sm.getObject());
                // Empty lists are removed, so a key present in the map always has at least one
                // object.
                if (c.size() == 0) map.removeK(key);
                count--;
            }
        }
    }
    
    /**
     * Returns the earliest added object for the key, or null when there is none.
     */
    public Object getOne(Object key) {
        // if we are indexing objects always use their object identity because
        // it would not work if we included equals() methods.
        if (objectField && key != null) key = JDOHelper.getObjectId(key);
        
        List<Object> l = map.getK(key);
        return l == null ? null : l.get(0);
    }

    /**
     * Returns an empty iterator when no object has the key.
     */
    public Iterator<Object> get(Object key) {
        // if we are indexing objects always use their object identity because
        // it would not work if we included equals() methods.
        if (objectField && key != null) key = JDOHelper.getObjectId(key);

        List<Object> l = map.getK(key);
        return l == null ? Collections.emptyIterator() : l.iterator();
    }

    /**
     * Iterate over all the extent without the values that are returned by
     * a specific index key.
     */
    static class NegativeIterator implements Iterator<Object> {
        Iterator<DBMStateManager> i;
        Collection<Object> skip;
        Object next;
        boolean sent = true;
        public NegativeIterator(Iterator<DBMStateManager> i, Collection<Object> skip) {
            this.i = i;
            this.skip = skip;
        }
        
        public boolean hasNext() {
            if (sent) {
                while (i.hasNext()) {
                    next = i.next().getObject();
                    if (skip.contains(next)) continue;
                    sent = false;
                    return true;
                }
                return false;
            }
            return true;
        }

        public Object next() {
            if (hasNext()) {
                sent = true;
                return next;
            } else {
                throw new NoSuchElementException();
            }
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Walks the whole extent, subclasses included, skipping only objects stored under the key.
     * Objects whose field is null are returned too. When no object has the key, every object of
     * the extent is returned.
     */
    @Override
    public Iterator<? extends Object> getNotEqual(Object key) {
        // if we are indexing objects always use their object identity because
        // it would not work if we included equals() methods.
        if (objectField && key != null) key = JDOHelper.getObjectId(key);

        Iterator<DBMStateManager> i = ((DBMExtent) persistenceManager.getExtent(cls, true)).stateManagerIterator();
        List<Object> l = map.getK(key);
        return new NegativeIterator(i, l == null ? Collections.<Object>emptyList() : l);
    }

    public int size() {
        return count;
    }
}
