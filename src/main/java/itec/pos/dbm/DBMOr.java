/*
 * Disjunction over a list of operands that unions precomputed match sets and tests the remaining
 * operands per object.
 */
package itec.pos.dbm;

import java.util.Set;

class DBMOr extends DBMAssocBooleanOp {
    DBMOr (DBMQuery query, DBMExpr left, DBMExpr right) {
        super (query, left, right);
    }
    @Override
	protected Set<Object> setop (Set<Object> current, Set<Object> other) {
        // A null accumulator means no set yet, so the first set is returned as is and later unions
        // add into it.
        if (current == null) return other;
        current.addAll(other);
        return current;
    }
    @Override
	public boolean booleanValue (Object current) {
        // Operands below cachedCnt are already folded into partialCache; the rest are tried in
        // order, and the first match returns true.
        if (cachedCnt > 0 && partialCache.contains (current)) return true;
        for (int i = cachedCnt; i < operandCnt; i++) {
            if (operands[i].matches (current))
                return true;
        }
        return false;
    }
}
