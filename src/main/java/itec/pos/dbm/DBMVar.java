/*
 * Expression whose value is whatever was last stored in its value field, ignoring the candidate;
 * it reports itself constant only when flagged as a parameter.
 */
package itec.pos.dbm;

/**
 * A declared parameter or variable of a query. A parameter holds the value bound at execution and
 * is constant while the filter runs; a variable takes in turn each object of its type's extent.
 */
class DBMVar extends DBMExpr {
    final String name;
    final Class type;
    boolean parameter;
    Object value;

    DBMVar(DBMQuery query, String name, Class type) {
        super(query);
        this.name = name;
        this.type = type;
    }

    public Object value(Object current) {
        return value;
    }

    public boolean isConstant() {
        return parameter;
    }
}
