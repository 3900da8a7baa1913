package itec.pos.dbm;

import java.util.Collection;

/**
 * The is empty collection operation (only works on Collections not Maps)
 * both an empty Collection and non existent Collection will return true
 */
class DBMIsEmpty extends DBMBooleanExpr {
    protected DBMExpr arg;
    
    DBMIsEmpty(DBMQuery query, DBMExpr arg) {
        super(query);
        this.arg = arg;
    }

    public boolean booleanValue(Object current) {
        // A null value counts as empty. A value that is not a Collection, such as a Map, throws
        // ClassCastException.
        Collection v = (Collection)arg.value(current);
        return v == null || v.isEmpty();
    }
}
