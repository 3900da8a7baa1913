/*
 * Evaluates a binary arithmetic node of a query expression tree: value() evaluates the left child
 * and then the right child against the current object, picks a common result class with promote(),
 * and applies the operator for that class. A null from either side yields null. Any operator and
 * class pair the switch does not handle ends in a JDOUserException. clear() passes down to both
 * children, so clearing the root reaches the whole subtree.
 */
package itec.pos.dbm;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.jdo.JDOUserException;

/**
 * Binary arithmetic node. The type codes are STAR multiply, PLUS add or concatenate, MINUS subtract
 * and DIV divide; any other code throws when evaluated.
 */
class DBMMathOp extends DBMExpr {
    protected DBMExpr left;
    protected DBMExpr right;
    protected int type;
    DBMMathOp (DBMQuery query, int type, DBMExpr left, DBMExpr right) {
        super (query);
        this.right = right;
        this.left = left;
        this.type = type;
    }

    /**
     * Resets this node, then both operands, so clearing the root reaches every node below it.
     */
    @Override
	public void clear () {
        super.clear ();
        left.clear ();
        right.clear ();
    }

    /**
     * Promotes by the runtime classes of two values; both must be non-null, because getClass() on
     * null throws, and value() ensures this by returning early on nulls.
     */
    public static Class promote (Object lhs, Object rhs) {
        Class ac = lhs.getClass ();
        Class bc = rhs.getClass ();
        return promote (ac, bc);
    }

    /**
     * Picks the class an operation on the two classes should produce, testing from widest to
     * narrowest so the first matching rule wins: String beats everything, then BigDecimal,
     * BigInteger, Double, Float, Long, and finally Integer for the small integer types. For
     * example, Integer with Long gives Long, Short with Short gives Integer, and Float with Double
     * gives Double. Returns null for a null argument or for a pair no rule covers, such as Boolean
     * with Integer.
     */
    public static Class promote (Class left, Class right) {
        Class clazz = null;
        if (left == null || right == null) {
            ;
        } else if (String.class.isAssignableFrom (left) || String.class.isAssignableFrom (right)) {
            // Either side being a String makes the result String, so a number and text promote to
            // concatenation; only PLUS has a branch for this class.
            clazz = String.class;
        } else if ((BigDecimal.class.isAssignableFrom (left) && Number.class.isAssignableFrom (right))
                || (BigDecimal.class.isAssignableFrom (right) && Number.class.isAssignableFrom (left))
                || (BigInteger.class.isAssignableFrom (left) && (right == Float.class || right == Double.class))
                || (BigInteger.class.isAssignableFrom (right) && (left == Float.class || left == Double.class))) {
            // A BigInteger mixed with a floating type needs a fractional result, so the pair rises
            // to BigDecimal instead of BigInteger.
            clazz = BigDecimal.class;
        } else if ((BigInteger.class.isAssignableFrom (left) && Number.class.isAssignableFrom (right))
                || (BigInteger.class.isAssignableFrom (right) && Number.class.isAssignableFrom (left))) {
            clazz = BigInteger.class;
        } else if ((Double.class.isAssignableFrom (left) && Number.class.isAssignableFrom (right))
                || (Double.class.isAssignableFrom (right) && Number.class.isAssignableFrom (left))) {
            clazz = Double.class;
        } else if ((Float.class.isAssignableFrom (left) && Number.class.isAssignableFrom (right))
                || (Float.class.isAssignableFrom (right) && Number.class.isAssignableFrom (left))) {
            clazz = Float.class;
        } else if ((Long.class.isAssignableFrom (left) && Number.class.isAssignableFrom (right))
                || (Long.class.isAssignableFrom (right) && Number.class.isAssignableFrom (left))) {
            clazz = Long.class;
        } else if ((Integer.class.isAssignableFrom (left) && Number.class.isAssignableFrom (right))
                || (Integer.class.isAssignableFrom (right) && Number.class.isAssignableFrom (left))
                || (Short.class.isAssignableFrom (left) && Number.class.isAssignableFrom (right))
                || (Short.class.isAssignableFrom (right) && Number.class.isAssignableFrom (left))
                || (Byte.class.isAssignableFrom (left) && Number.class.isAssignableFrom (right))) {
            // Short and Byte promote to Integer rather than keeping their own width, so Short plus
            // Short produces an Integer.
            clazz = Integer.class;
        } else if (Boolean.class.isAssignableFrom (left) && Boolean.class.isAssignableFrom (right)) {
            // Only two Booleans promote to Boolean; value() has no branch for it, so such a pair
            // reaches the final throw.
            clazz = Boolean.class;
        }
        return clazz;
    }

    @Override
	public Object value (Object current) {
        Object lhv = left.value (current);
        if (lhv == null) {
            return null;
        }
        Object rhv = right.value (current);
        if (rhv == null) {
			return null;
		}
		Class c = promote (lhv, rhv);
        switch (type) {
            case STAR: // multiply
                if (c == Integer.class) {
					// int and long arithmetic wraps on overflow without error; for example, 65536
					// * 65536 as Integer gives 0.
					return new Integer (((Number) lhv).intValue () * ((Number) rhv).intValue ());
				} else if (c == Double.class) {
					return new Double (((Number) lhv).doubleValue () * ((Number) rhv).doubleValue ());
				} else if (c == Long.class) {
					return new Long (((Number) lhv).longValue () * ((Number) rhv).longValue ());
				} else if (c == Float.class) {
					return new Float (((Number) lhv).floatValue () * ((Number) rhv).floatValue ());
				}
                break;
            case PLUS: // add or concatenate
                if (c == String.class) {
					// Uses toString() of both values, so Integer 7 plus String "a" gives "7a".
					return lhv.toString () + rhv.toString ();
				} else if (c == Integer.class) {
					return new Integer (((Number) lhv).intValue () + ((Number) rhv).intValue ());
				} else if (c == Double.class) {
					return new Double (((Number) lhv).doubleValue () + ((Number) rhv).doubleValue ());
				} else if (c == Long.class) {
					return new Long (((Number) lhv).longValue () + ((Number) rhv).longValue ());
				} else if (c == Float.class) {
					return new Float (((Number) lhv).floatValue () + ((Number) rhv).floatValue ());
				}
                break;
            case MINUS: // subtract
                if (c == Integer.class) {
					return new Integer (((Number) lhv).intValue () - ((Number) rhv).intValue ());
				} else if (c == Double.class) {
					return new Double (((Number) lhv).doubleValue () - ((Number) rhv).doubleValue ());
				} else if (c == Long.class) {
					return new Long (((Number) lhv).longValue () - ((Number) rhv).longValue ());
				} else if (c == Float.class) {
					return new Float (((Number) lhv).floatValue () - ((Number) rhv).floatValue ());
				}
                break;
            case DIV: // divide
                if (c == Integer.class) {
					// Integer and Long division truncates toward zero (7 / 2 gives 3) and throws
					// ArithmeticException on a zero divisor, while the Double and Float branches
					// return infinity or NaN instead.
					return new Integer (((Number) lhv).intValue () / ((Number) rhv).intValue ());
				} else if (c == Double.class) {
					return new Double (((Number) lhv).doubleValue () / ((Number) rhv).doubleValue ());
				} else if (c == Long.class) {
					return new Long (((Number) lhv).longValue () / ((Number) rhv).longValue ());
				} else if (c == Float.class) {
					return new Float (((Number) lhv).floatValue () / ((Number) rhv).floatValue ());
				}
                break;
            default:
                // A code other than the four operators fails here, whatever the operand classes
                // are.
                throw new JDOUserException ("Unknown mathematical operation.");
        }
        // Reached by a break when the promoted class has no branch under the operator, for example
        // MINUS on two Strings.
        throw new JDOUserException ("Can't perform numerical operation on " + lhv + " and " + rhv);
    }
}
