/*
 * Converts the value of a wrapped expression to a requested class. Values already of that class
 * pass through unchanged, numbers are rebuilt as the requested wrapper number type, and anything
 * else, including null, yields null.
 */
package itec.pos.dbm;

/**
 * Casts an argument to another type; numbers are converted
 * to the requested number type, anything else yields null
 */
class DBMCast extends DBMExpr {
    protected Class type;
    protected DBMExpr right;
    protected boolean isNumber;
    
    DBMCast(DBMQuery query, Class type, DBMExpr right) {
        super(query);
        this.type = type;
        this.right = right;
        // Computed once so value() can tell whether numeric conversion applies at all.
        this.isNumber = Number.class.isAssignableFrom(type);
    }

    public void clear() {
        super.clear();
        right.clear();
    }

    public boolean isConstant() {
        return right.isConstant();
    }

    public Object value(Object current) {
        Object rhv = right.value(current);
        if (rhv == null) return null;
        if (type.isInstance(rhv)) return rhv;
        if (isNumber && Number.class.isInstance(rhv)) {
            if (type == Integer.class) {
                // Narrowing follows Number's own conversion, so a Double 3.7 cast to Integer gives
                // 3.
                return new Integer(((Number)rhv).intValue());
            } else if (type == Double.class) {
                return new Double(((Number)rhv).doubleValue());
            } else if (type == Long.class) {
                return new Long(((Number)rhv).longValue());
            } else if (type == Float.class) {
                return new Float(((Number)rhv).floatValue());
            } else if (type == Short.class) {
                return new Short(((Number)rhv).shortValue());
            } else if (type == Byte.class) {
                return new Byte(((Number)rhv).byteValue());
            } else {
                // A numeric target outside these six wrappers, for example BigDecimal from an
                // Integer, gives null even though the source is a number.
                return null;
            }
        }
        return null;
    }
}
