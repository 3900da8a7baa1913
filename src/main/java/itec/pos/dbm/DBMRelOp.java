/*
 * Evaluates one comparison of a query in two ways: booleanValue tests a single candidate by
 * evaluating both operands, and cache asks a field index for every match at once. cache looks for
 * a constant on one side and an indexed field on the other. It flips the operator when the field
 * is on the right, then stores the resulting set in the inherited cache field, or returns null
 * whenever the index can't answer. The static equal and compare methods hold the value rules, and
 * they bring mixed numeric types to a common class through DBMMathOp.promote before comparing.
 */
package itec.pos.dbm;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.jdo.JDOUserException;

/**
 * Comparison node: ==, !=, &lt;, &gt;, &lt;=, &gt;= and the startsWith and endsWith methods, by
 * their token types. Numbers compare by value across types (5 == 5L), other values by equals and
 * compareTo. A comparison with null is false except == null and != null. When one side is a field
 * of the candidate that has an index and the other side is constant, the matches come from the
 * index.
 */
class DBMRelOp extends DBMBooleanExpr {
    /**
     * One of the token constants EQUAL, NOT_EQUAL, LT, GT, LE, GE, STARTS_WITH or ENDS_WITH; both
     * cache and booleanValue switch on it.
     */
    protected int type;
    protected DBMExpr left;
    protected DBMExpr right;

    DBMRelOp(DBMQuery query, int type, DBMExpr left, DBMExpr right) {
        super(query);
        this.type = type;
        this.left = left;
        this.right = right;
    }

    public void clear() {
        super.clear();
        left.clear();
        right.clear();
    }

    public boolean isConstant() {
        return left.isConstant() && right.isConstant();
    }

    /**
     * The operator seen from the other side: 3 &lt; x is x &gt; 3.
     */
    private static int flip(int type) {
        switch (type) {
            case LT: return GT;
            case GT: return LT;
            case LE: return GE;
            case GE: return LE;
            default: return type;
        }
    }

    /**
     * The matches from an index, or null when there is no index to use, or the index can't compare
     * with the constant. startsWith and endsWith are looked up only with the field on the left,
     * and endsWith never.
     */
    public Set<Object> cache() {
        // Reset first, so every early return leaves null rather than the set from an earlier call.
        cache = null;
        DBMIndex index;
        Object key;
        int op = type;
        // The field-on-the-left form is tried first; when it doesn't apply, the right side's index
        // is used only if the left side is constant.
        if (right.isConstant() && (index = left.getIndex()) != null) {
            key = right.getConstant();
        } else if (type != STARTS_WITH && type != ENDS_WITH && left.isConstant()
                && (index = right.getIndex()) != null) {
            key = left.getConstant();
            // The field is now on the left, so 3 < price becomes price > 3 and is looked up with
            // getGreaterThan(3).
            op = flip(type);
        } else {
            return null;
        }
        Iterator<?> it;
        try {
            switch (op) {
                case EQUAL: it = index.get(key); break;
                case NOT_EQUAL: it = index.getNotEqual(key); break;
                case LT: it = index.getLessThan(key); break;
                case GT: it = index.getGreaterThan(key); break;
                case LE: it = index.getLessThanOrEqual(key); break;
                case GE: it = index.getGreaterThanOrEqual(key); break;
                case STARTS_WITH:
                    if (!(key instanceof String)) return null;
                    it = index.getStartsWith((String) key);
                    break;
                default: return null;
            }
        } catch (JDOUserException e) {
            return null;
        } catch (ClassCastException e) {
            return null;
        }
        Set<Object> s = new TreeSet<Object>(IdentityComparator.comparator);
        // A null iterator still gives an empty set rather than null, so it reads as an index that
        // matched nothing.
        if (it != null) {
            while (it.hasNext()) s.add(it.next());
        }
        cache = s;
        return cache;
    }

    public boolean booleanValue(Object current) {
        Object l = left.value(current);
        Object r = right.value(current);
        switch (type) {
            case EQUAL: return equal(l, r);
            case NOT_EQUAL: return !equal(l, r);
            // Both sides are compared through toString, so the number 123 starts with "12".
            case STARTS_WITH: return l != null && r != null && l.toString().startsWith(r.toString());
            case ENDS_WITH: return l != null && r != null && l.toString().endsWith(r.toString());
            default:
        }
        // Ordering with a null side is always false, so null < 5 and null >= 5 both fail.
        if (l == null || r == null) return false;
        int c = compare(l, r);
        switch (type) {
            case LT: return c < 0;
            case GT: return c > 0;
            case LE: return c <= 0;
            case GE: return c >= 0;
            default: throw new JDOUserException("Unknown comparison " + type + ".");
        }
    }

    static boolean equal(Object l, Object r) {
        // The identity check comes first, so null == null is true.
        if (l == r) return true;
        if (l == null || r == null) return false;
        // Numbers go by value, because Integer.valueOf(5).equals(5L) is false while compare gives
        // 0.
        if (numeric(l, r)) return compare(l, r) == 0;
        return l.equals(r);
    }

    /**
     * True when both are numbers, or a number and a character, which compares by its code.
     */
    private static boolean numeric(Object l, Object r) {
        // The last clause leaves a pair of Characters to equals and compareTo.
        return (l instanceof Number || l instanceof Character) && (r instanceof Number || r instanceof Character)
                && (l instanceof Number || r instanceof Number);
    }

    private static Object number(Object o) {
        // 'A' becomes 65, so 'A' == 65 holds.
        return o instanceof Character ? Integer.valueOf(((Character) o).charValue()) : o;
    }

    static int compare(Object l, Object r) {
        if (numeric(l, r)) {
            l = number(l);
            r = number(r);
            // Any common class other than BigDecimal, BigInteger, Double or Float is compared as
            // long values; BigDecimal and BigInteger are rebuilt from toString so both sides take
            // the same exact form.
            Class<?> c = DBMMathOp.promote(l, r);
            Number a = (Number) l;
            Number b = (Number) r;
            if (c == BigDecimal.class) return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
            if (c == BigInteger.class) return new BigInteger(a.toString()).compareTo(new BigInteger(b.toString()));
            if (c == Double.class || c == Float.class) return Double.compare(a.doubleValue(), b.doubleValue());
            return Long.compare(a.longValue(), b.longValue());
        }
        if (l instanceof Comparable) {
            try {
                // A Comparable of another type, such as a String against a number wrapper it can't
                // cast, throws ClassCastException, which is reported as a JDOUserException.
                return ((Comparable) l).compareTo(r);
            } catch (ClassCastException e) {
                throw new JDOUserException("Can't compare " + l + " and " + r + ".", e);
            }
        }
        // Values that are neither numeric nor Comparable have no order.
        throw new JDOUserException("Can't compare " + l + " and " + r + ".");
    }
}
