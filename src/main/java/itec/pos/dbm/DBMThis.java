/*
 * Evaluates to the candidate object it is given, through one shared instance built without a
 * query.
 */
package itec.pos.dbm;

/**
 * The candidate object itself ("this" in a filter, and the default owner of a field).
 */
final class DBMThis extends DBMExpr {
    static final DBMThis instance = new DBMThis();

    private DBMThis() {
        super(null);
    }

    public Object value(Object current) {
        return current;
    }
}
