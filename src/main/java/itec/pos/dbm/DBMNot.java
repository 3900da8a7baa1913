/*
 * Logical negation of a boolean subexpression, tested per object through booleanValue() or
 * precomputed as a set of matching objects.
 */
package itec.pos.dbm;

import itec.util.IteratorCollection;

import java.util.Set;
import java.util.TreeSet;

class DBMNot extends DBMBooleanExpr {
    protected DBMExpr arg;
    DBMNot (DBMQuery query, DBMExpr arg) {
        super (query);
        this.arg = arg;
    }

    @Override
	public void clear () {
        super.clear ();
        arg.clear ();
    }
    /**
     * When the argument supplies its matches as a set, the result is every object in the query's
     * extent minus those matches, held in an identity-ordered TreeSet; the argument's own set is
     * then released with clear(). When the argument supplies none, the current cache field is
     * returned unchanged, possibly null.
     */
    public Set<Object> cache () {
        Set<Object> rc = arg.cache ();
        if (rc != null) {
            // Complement of the argument's matches within the whole extent.
            cache = new TreeSet<Object> (IdentityComparator.comparator);
            cache.addAll (new IteratorCollection<Object> (query.persistenceManager.getExtent (query.cls, query.subclasses).iterator ()));
            cache.removeAll (rc);
            arg.clear ();
        }
        return cache;
    }
    @Override
	public boolean isConstant () {
        return arg.isConstant ();
    }
    @Override
	public boolean booleanValue (Object current) {
        return !arg.matches (current);
    }
    
}
