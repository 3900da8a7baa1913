/*
 * Sorts query results by a chain of ordering keys. Each link compares the values of one
 * expression, and a tie passes the pair on to the next link added with add().
 */
package itec.pos.dbm;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

class DBMOrder implements Comparator<Object> {
    protected DBMQuery query;
    protected DBMExpr expr;
    protected boolean ascending;
    protected DBMOrder next;
    public DBMOrder (DBMQuery query, DBMExpr expr, boolean ascending) {
        this.query = query;
        this.expr = expr;
        this.ascending = ascending;
    }
    /**
     * Appends to the end of the chain by recursion, so keys apply in the order they were added.
     */
    public void add (DBMOrder order) {
        if (next == null) {
            next = order;
        } else {
            next.add (order);
        }
    }
    /**
     * Returns a fixed-size list over a sorted copy of the elements; the input collection is left
     * unchanged.
     */
    public Collection<Object> sort (Collection<Object> results) {
        Object[] os = results.toArray (new Object[results.size ()]);
        Arrays.sort (os, this);
        return Arrays.asList (os);
    }
    @Override
	public int compare (Object o1, Object o2) {
        // Each comparison evaluates the expression on both objects again; values are not stored
        // between calls.
        Object v1 = expr.value (o1);
        Object v2 = expr.value (o2);
        // Nulls come first when ascending and last when descending. Two nulls are a tie, which
        // the next link decides.
        if (v1 == null) {
            if (v2 == null) return (next != null ? next.compare (o1, o2) : 0);
            return ascending ? -1 : 1;
        }
        if (v2 == null) return ascending ? 1 : -1;
        // Non-null values must be mutually Comparable; otherwise ClassCastException is thrown
        // here.
        int r = ((Comparable) v1).compareTo (v2);
        if (r == 0) 
            return (next != null ? next.compare (o1, o2) : 0); 
        // Descending just reverses the sign: comparing 3 with 5 gives a negative r, which is
        // returned as positive.
        if (!ascending) return -r;
        return r;
    }
}
