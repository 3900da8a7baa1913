package itec.pos.dbm;

import java.util.Set;

/**
 * Base class for associative boolean expressions, such as
 * AND and OR. Automatically retains all operands and supports
 * variable arguments counts
 */
abstract class DBMAssocBooleanOp extends DBMBooleanExpr {
    private static final int CHUNK = 4;
 
    int operandCnt;
    DBMExpr[] operands = new DBMExpr[2];
    Set<Object> partialCache;
    int cachedCnt;
    
    DBMAssocBooleanOp(DBMQuery query, DBMExpr left, DBMExpr right) {
        super(query);
        addOperand(left);
        addOperand(right);
    }

    /**
     * If an operand is of the same type we just merge the arrays
     * into each other. If its just one we enlarge the operands array
     * and add that.
     */
    public void addOperand(DBMExpr child) {
        if (child.getClass() == getClass()) {
            DBMAssocBooleanOp op = (DBMAssocBooleanOp)child;
            // With no operands yet, take over the child's operand array and count as they stand.
            if (operandCnt == 0) {
                operandCnt = op.operandCnt;
                operands = op.operands;
            } else {
                // Example: 3 operands here plus 2 from the child gives 5; if the array holds only
                // 4, it grows to 5 + CHUNK = 9.
                int l = operandCnt + op.operandCnt;
                if (l > operands.length) {
                    DBMExpr[] n = new DBMExpr[l+CHUNK];
                    System.arraycopy(operands, 0, n, 0, operandCnt);
                    operands = n;
                }
                System.arraycopy(op.operands, 0, operands, operandCnt, op.operandCnt);
                operandCnt = l;
            }
        } else {
            // Grows by CHUNK slots at a time, so a full array of 2 becomes 6.
            if (operandCnt == operands.length) {
                DBMExpr[] n = new DBMExpr[operandCnt+CHUNK];
                System.arraycopy(operands, 0, n, 0, operandCnt);
                operands = n;
            }
            operands[operandCnt++] = child;
        }
    }
    
    public void clear() {
        super.clear();
        partialCache = null;
        cachedCnt = 0;
        for (int i = 0; i < operandCnt; i++) {
            operands[i].clear();
        }
    }

    /**
     * Combines two cached result sets; cache() passes null as left for the first cached operand,
     * so implementations must accept that.
     */
    protected abstract Set<Object> setop(Set<Object> left, Set<Object> right);
    
    /**
     * We can cache if we have at least one operand that caches.
     * We have to sort all operands that cache to the front.
     */
    public Set<Object> cache() {
        cachedCnt = 0;
        partialCache = null;
        cache = null;
        for (int i = 0; i < operandCnt; i++) {
            DBMExpr t = operands[i];
            Set<Object> oc = t.cache();
            if (oc != null) {
                if (cachedCnt != i) {
                    operands[i] = operands[cachedCnt];
                    operands[cachedCnt] = t;
                }
                cachedCnt++;
                partialCache = setop(partialCache, oc);
            }
        }
        if (cachedCnt == operandCnt) cache = partialCache;
        return cache;
    }
}
