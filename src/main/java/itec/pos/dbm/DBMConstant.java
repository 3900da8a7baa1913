/*
 * An expression that returns the value it was built with, whatever the current object, and reports
 * itself constant so callers can evaluate it once.
 */
package itec.pos.dbm;

/**
 * A constant value expression with its value
 */
class DBMConstant extends DBMExpr {
    protected Object value;
    
    DBMConstant(DBMQuery query, Object value) {
        super(query);
        this.value = value;
    }

    public Object value(Object current) {
        return value;
    }
    
    public boolean isConstant() {
        return true;
    }
        
    public Object getConstant() {
        return value;
    }
}
