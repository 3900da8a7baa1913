/*
 * Abstract index over one persistent field of a class, mapping field values to the objects that
 * hold them. createIndex looks up the field's slot and type from state manager metadata and
 * chooses the implementation. Subclasses keep the index current through add and remove and answer
 * equality lookups, while range, prefix and not-equal lookups throw unless a subclass overrides
 * them.
 */
package itec.pos.dbm;

import java.util.Iterator;

import javax.jdo.JDOUserException;
import javax.jdo.spi.PersistenceCapable;

/**
 * The POS index (not query index) implementation. A DBMIndex supports
 * having primitives, Strings, other JDO objects as index keys.
 * Other objects are kept in a hashed index.
 */

@SuppressWarnings("unchecked")
abstract class DBMIndex {
    protected final DBMPersistenceManager persistenceManager;
    protected final Class cls;
    protected final Class fieldClass;
    protected final String fieldName;
    /**
     * Slot of the field in the state manager's field array; implementations read keys with
     * getField(fieldIndex).
     */
    protected final int fieldIndex;    

    /**
     * Create an index for an already validated field
     * @param fieldIndex The index of the field in the stateManager array.
     * @param fieldName The field's name
     */
    protected DBMIndex(DBMPersistenceManager pm, Class cls, int fieldIndex, Class fieldClass, String fieldName) {
        this.persistenceManager = pm;
        this.cls = cls;
        this.fieldName = fieldName;
        this.fieldIndex = fieldIndex;
        this.fieldClass = fieldClass;
    }
    
    public static DBMIndex createIndex(DBMPersistenceManager pm, Class cls, String fieldName) {
    	int fieldIndex = DBMStateManager.getFieldIndex(cls, fieldName);
    	Class fieldClass = DBMStateManager.getFieldTypes(cls)[fieldIndex];

        // Checked before Comparable, so a reference to a comparable persistence-capable class
        // still gets a hashed index.
        if (PersistenceCapable.class.isAssignableFrom(fieldClass)) {
            return new DBMHashedIndex(pm, cls, fieldIndex, fieldClass, fieldName);
        } else if (Comparable.class.isAssignableFrom(fieldClass)
                || fieldClass == char.class || fieldClass == double.class
        || fieldClass == int.class || fieldClass == long.class
        || fieldClass == short.class || fieldClass == float.class
        || fieldClass == byte.class) {
            // Sorted for Comparable types and the numeric and char primitives; boolean and any
            // other type fall to the hashed branch.
            return new DBMSortedIndex(pm, cls, fieldIndex, fieldClass, fieldName);
        } else {
            return new DBMHashedIndex(pm, cls, fieldIndex, fieldClass, fieldName);
        }
    }
    
    public Class getFieldClass() {
        return fieldClass;
    }

    public abstract void add(DBMStateManager sm);
    
    public abstract void remove(DBMStateManager sm);
    
    public abstract Object getOne(Object key);

    public abstract Iterator get(Object key);
    
    /**
     * The default throws JDOUserException naming the field, so callers must only use comparison
     * lookups on an index kind that overrides them.
     */
    public Iterator getStartsWith(String key) {
        throw new JDOUserException(fieldName + " does not support comparison.");
    }

    public Iterator getGreaterThan(Object key) {
        throw new JDOUserException(fieldName + " does not support comparison.");
    }
    
    public Iterator getGreaterThanOrEqual(Object key) {
        throw new JDOUserException(fieldName + " does not support comparison.");
    }
    
    public Iterator getLessThanOrEqual(Object key) {
        throw new JDOUserException(fieldName + " does not support comparison.");
    }
    
    public Iterator getLessThan(Object key) {
        throw new JDOUserException(fieldName + " does not support comparison.");
    }
    
    public Iterator getNotEqual(Object key) {
        throw new JDOUserException(fieldName + " does not support comparison.");
    }
    
    public abstract int size();
}
