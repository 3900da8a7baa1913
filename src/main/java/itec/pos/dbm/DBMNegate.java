/*
 * Negates the numeric value of its single operand and keeps the operand's boxed type; a null or
 * non-numeric value raises JDOUserException.
 */
package itec.pos.dbm;

import javax.jdo.JDOUserException;

class DBMNegate extends DBMExpr {
    protected DBMExpr right;
    DBMNegate (DBMQuery query, DBMExpr right) {
        super (query);
        this.right = right;
    }

    /**
     * Constant exactly when its operand is, since negation adds no dependence on the current
     * object.
     */
    @Override
	public boolean isConstant () {
        return right.isConstant ();
    }

    @Override
	public void clear () {
        super.clear ();
        right.clear ();
    }

    @Override
	public Object value(Object current) {
        Object rhv = right.value (current);
        if (rhv == null) {
			throw new JDOUserException ("Can't negate null value.");
		}
		// Negating Integer.MIN_VALUE overflows and returns the same value, and Long.MIN_VALUE
		// behaves the same way.
		if (rhv instanceof Integer) {
			return new Integer (-((Integer) rhv).intValue ());
		} else if (rhv instanceof Double) {
			return new Double (-((Double) rhv).doubleValue ());
		} else if (rhv instanceof Float) {
			return new Float (-((Float) rhv).floatValue ());
		} else if (rhv instanceof Long) {
			return new Long (-((Long) rhv).longValue ());
		} else if (rhv instanceof Short) {
			// The cast back wraps, so negating Short -32768 gives -32768 again; Byte -128 behaves
			// the same way.
			return new Short ((short) -((Short) rhv).shortValue ());
		} else if (rhv instanceof Byte) {
			return new Byte ((byte) -((Byte) rhv).byteValue ());
		}
		throw new JDOUserException ("Can't negate " + current);
    }
}
