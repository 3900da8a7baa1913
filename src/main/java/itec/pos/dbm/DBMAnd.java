/*
 * Combines the operands of an and filter in two ways: setop intersects the sets of objects that
 * match each operand, and booleanValue tests one object against all operands. operands,
 * operandCnt, cachedCnt and partialCache are inherited.
 */
package itec.pos.dbm;

import java.util.Set;

class DBMAnd extends DBMAssocBooleanOp {
    DBMAnd (DBMQuery query, DBMExpr left, DBMExpr right) {
        super (query, left, right);
    }
    /**
     * Intersection. A null current means this is the first operand, so other itself becomes the
     * running set and is narrowed by later operands.
     */
    @Override
	protected Set<Object> setop (Set<Object> current, Set<Object> other) {
        if (current == null) return other;
        current.retainAll (other);
        return current;
    }
    /**
     * Operands below cachedCnt are already intersected into partialCache. Only the remaining
     * operands are tested per object, stopping at the first that fails.
     */
    @Override
	public boolean booleanValue (Object current) {
        // When cachedCnt is zero, no operand has been cached, so partialCache is not consulted.
        if (cachedCnt > 0 && !partialCache.contains (current)) return false;
        for (int i = cachedCnt; i < operandCnt; i++) {
            if (!operands[i].matches (current))
                return false;
        }
        return true;
    }
}
