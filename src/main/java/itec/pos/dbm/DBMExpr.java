package itec.pos.dbm;

import java.util.Set;

/**
 * Base class for all kinds of DBMQuery expressions
 */
 
abstract class DBMExpr implements DBMQueryTokenTypes {
    protected DBMQuery query;
    protected Set<Object> cache;
    
    public DBMExpr(DBMQuery query) {
        this.query = query;
    }
    
    /**
     * A null cache means the result set is not known, so callers evaluate each candidate.
     */
    public Set<Object> cache() {
        return cache;
    }

    public DBMIndex getIndex() {
        return null;
    }

    public boolean isConstant() {
        return false;
    }

    /**
     * Evaluates with no current object; this is only meaningful when isConstant() is true.
     */
    public Object getConstant() {
        return value(null);
    }

    public void clear() {
        cache = null;
    }

    /**
     * Value expressions must implement this method to return
     * the specified value. Anything that returns a boolean
     * value should extend DBMBooleanExpr instead which will
     * wrap the boolean value in the proper class.
     */
    public abstract Object value(Object current);

    /**
     * Default implementation looks at the cache or evaluates the boolean value
     */
    public boolean matches(Object current) {
        if (cache != null) return cache.contains(current);
        return booleanValue(current);
    }
    
    /**
     * Will throw ClassCastExceptions if there is no such boolean value
     */
    protected boolean booleanValue(Object current) {
        return ((Boolean)value(current)).booleanValue();
    }
}
