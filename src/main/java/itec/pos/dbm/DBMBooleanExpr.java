package itec.pos.dbm;

/**
 * Base class for all boolean expressions, it implements
 * the necessary plumbing for the value method to
 * return a Boolean object
 */
abstract class DBMBooleanExpr extends DBMExpr {

    public DBMBooleanExpr(DBMQuery query) {
        super(query);
    }

    /**
     * Returns the shared Boolean constants instead of allocating a new Boolean per call.
     */
    public Object value(Object current) {
        return booleanValue(current) ? Boolean.TRUE : Boolean.FALSE;
    }

    public abstract boolean booleanValue(Object current);
    
}
