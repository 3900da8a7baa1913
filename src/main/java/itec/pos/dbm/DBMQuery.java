/*
 * Keeps a query's settings as raw strings plus a compiled flag, which the parse-affecting setters
 * clear. compile rebuilds imports, parameters, variables, expression and ordering through
 * DBMQueryParser, which calls back into the package-private add and resolve methods here. The
 * execute methods compile first, write the argument values into the shared DBMVar objects, then
 * either take the expression's cached set or walk the candidates through matches. compile and the
 * execute paths are synchronized because those DBMVar values are shared state for the whole run.
 */
package itec.pos.dbm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jdo.Extent;
import javax.jdo.FetchPlan;
import javax.jdo.JDOHelper;
import javax.jdo.JDOUserException;
import javax.jdo.PersistenceManager;
import javax.jdo.Query;

/**
 * JDOQL query over a DBM store. The imports, parameters, variables, filter and ordering are parsed
 * by DBMQueryParser when the query is compiled, which execute does when any of them changed.
 * <p>
 * Execution binds the parameters in their declared order, then keeps the candidates the filter
 * matches. When the candidates are the extent and the whole filter can be answered from indexes
 * (comparisons of the candidate's fields with constants, joined by and, or and not), the matches
 * come from the indexes, in object id order; otherwise each candidate is tested in turn. A
 * variable ranges over the extent of its type, and a candidate matches when some values of the
 * variables make the filter true.
 */
public class DBMQuery implements Query {
    private static final long serialVersionUID = 1L;

    /**
     * Supplies the extents for class-only candidates and for each variable's range.
     */
    final DBMPersistenceManager persistenceManager;
    /** Candidate class; with subclasses when the candidates are an extent that has them. */
    Class cls;
    /**
     * Starts true, so a query given only a class also covers subclasses; setCandidates(Extent)
     * replaces it with the extent's own setting.
     */
    boolean subclasses = true;

    private Extent extent;
    private Collection candidates;
    private String filter;
    private String imports;
    private String parameters;
    private String variables;
    private String ordering;
    private boolean ignoreCache;

    /**
     * Cleared by every setter that changes parsed text or the candidate class, so the next execute
     * reparses; setCandidates(Collection) and setIgnoreCache leave it as is.
     */
    private boolean compiled;
    private final List<String> importList = new ArrayList<String>();
    /**
     * Kept in declaration order; executeWithArray binds the i-th value to the i-th entry.
     */
    private final List<DBMVar> params = new ArrayList<DBMVar>();
    private final List<DBMVar> vars = new ArrayList<DBMVar>();
    private DBMExpr expr;
    private DBMOrder order;

    public DBMQuery(DBMPersistenceManager persistenceManager) {
        this.persistenceManager = persistenceManager;
    }

    /* Called by DBMQueryParser while compiling. */

    void addImport(String name) {
        importList.add(name);
    }

    void addParameter(DBMVar v) {
        v.parameter = true;
        params.add(v);
    }

    void addVariable(DBMVar v) {
        vars.add(v);
    }

    void addOrdering(DBMOrder o) {
        // The first ordering becomes the head, and later ones go to its add in the order the
        // parser reports them.
        if (order == null) {
            order = o;
        } else {
            order.add(o);
        }
    }

    /**
     * A declared parameter or variable, else a field of the candidate.
     */
    DBMExpr resolveVar(String name) {
        // Parameters are searched first, so a parameter hides a variable of the same name, and
        // both hide a field. An unknown name is never an error here; it becomes a new DBMField on
        // each call.
        for (DBMVar v : params) {
            if (v.name.equals(name)) return v;
        }
        for (DBMVar v : vars) {
            if (v.name.equals(name)) return v;
        }
        return new DBMField(this, name);
    }

    /**
     * A class by its full name, or a simple name through the imports, java.lang and the candidate
     * class's package.
     */
    Class resolveClass(String name) {
        // A fully qualified name is tried first. An import ending in a dot is a prefix to which
        // the name is appended. Any other import must end in "." plus the name; for example, name
        // Item with import x.y.Item loads x.y.Item. The first class found wins.
        Class c = load(name);
        for (int i = 0; c == null && i < importList.size(); i++) {
            String imp = importList.get(i);
            if (imp.endsWith(".")) {
                c = load(imp + name);
            } else if (imp.endsWith("." + name)) {
                c = load(imp);
            }
        }
        if (c == null) c = load("java.lang." + name);
        // Skipped when no candidate class is set yet or when getPackage returns null.
        if (c == null && cls != null && cls.getPackage() != null) c = load(cls.getPackage().getName() + "." + name);
        if (c == null) throw new JDOUserException("Class " + name + " not found.");
        return c;
    }

    private Class load(String name) {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        // Falls back to this class's loader when the thread has no context loader. forName with
        // true also initializes the class. Only ClassNotFoundException becomes null, so other
        // loading errors reach the caller.
        if (cl == null) cl = getClass().getClassLoader();
        try {
            return Class.forName(name, true, cl);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /* javax.jdo.Query */

    public void setClass(Class cls) {
        this.cls = cls;
        // resolveClass searches the candidate class's package, so a new class forces
        // recompilation.
        compiled = false;
    }

    public void setCandidates(Extent extent) {
        this.extent = extent;
        candidates = null;
        // The candidate class and subclass flag follow the extent, replacing any earlier setClass.
        cls = extent.getCandidateClass();
        subclasses = extent.hasSubclasses();
        compiled = false;
    }

    public void setCandidates(Collection candidates) {
        this.candidates = candidates;
        // Clearing extent lets candidates() use this collection; a collection also turns off the
        // index path in executeWithArray.
        extent = null;
    }

    public void setFilter(String filter) {
        this.filter = filter;
        compiled = false;
    }

    public void declareImports(String imports) {
        this.imports = imports;
        compiled = false;
    }

    public void declareParameters(String parameters) {
        this.parameters = parameters;
        compiled = false;
    }

    public void declareVariables(String variables) {
        this.variables = variables;
        compiled = false;
    }

    public void setOrdering(String ordering) {
        this.ordering = ordering;
        compiled = false;
    }

    public void setIgnoreCache(boolean ignoreCache) {
        this.ignoreCache = ignoreCache;
    }

    public boolean getIgnoreCache() {
        return ignoreCache;
    }

    private static boolean given(String s) {
        // Null and all-blank strings both count as absent; for example, a filter of three spaces
        // leaves expr null, and every candidate is returned.
        return s != null && s.trim().length() > 0;
    }

    public synchronized void compile() {
        if (compiled) return;
        // The lists are emptied first so a recompile does not add a second copy of each
        // declaration.
        importList.clear();
        params.clear();
        vars.clear();
        expr = null;
        order = null;
        DBMQueryParser parser = new DBMQueryParser(this);
        // The order matters: imports are read before anything that may name a type, and parameters
        // and variables before the filter, so resolveVar finds them instead of turning their names
        // into DBMField.
        if (given(imports)) parser.parseImports(imports);
        if (given(parameters)) parser.parseParameters(parameters);
        if (given(variables)) parser.parseVariables(variables);
        if (given(filter)) expr = parser.parseFilter(filter);
        if (given(ordering)) parser.parseOrdering(ordering);
        compiled = true;
    }

    public Object execute() {
        return executeWithArray();
    }

    public Object execute(Object p1) {
        return executeWithArray(p1);
    }

    public Object execute(Object p1, Object p2) {
        return executeWithArray(p1, p2);
    }

    public Object execute(Object p1, Object p2, Object p3) {
        return executeWithArray(p1, p2, p3);
    }

    public synchronized Object executeWithMap(Map values) {
        compile();
        Object[] a = new Object[params.size()];
        for (int i = 0; i < a.length; i++) {
            // Values are looked up by declared name in params order. A name absent from the map
            // gets what the map returns for it, null for the standard maps, so that parameter is
            // bound to null rather than rejected.
            a[i] = values.get(params.get(i).name);
        }
        return executeWithArray(a);
    }

    public synchronized Object executeWithArray(Object... values) {
        compile();
        // Checked after compile so params reflects the current declarations; for example, two
        // declared parameters and one value throws before anything is bound.
        if (values.length != params.size()) {
            throw new JDOUserException("The query declares " + params.size() + " parameters, " + values.length + " given.");
        }
        for (int i = 0; i < values.length; i++) {
            params.get(i).value = values[i];
        }
        List<Object> results = new ArrayList<Object>();
        if (expr == null) {
            for (Iterator<?> i = candidates(); i.hasNext();) {
                results.add(i.next());
            }
        } else {
            // Run before and after the execution so that sets cached in the expression tree, such
            // as an and's partialCache, built for one set of parameter values are not reused with
            // another.
            expr.clear();
            // Without a candidate class no index lookup is tried; a null from cache means the
            // filter cannot be answered from indexes.
            Set<Object> hits = cls == null ? null : expr.cache();
            // The index set is used only when no explicit collection was given, since it is not
            // limited to that collection. Its iteration order is undefined, hence the sort by id.
            if (hits != null && candidates == null) {
                results.addAll(hits);
                Collections.sort(results, BY_ID);
            } else {
                for (Iterator<?> i = candidates(); i.hasNext();) {
                    Object o = i.next();
                    // Each candidate starts the variable search at the first variable.
                    if (matches(o, 0)) results.add(o);
                }
            }
            expr.clear();
        }
        // Ordering is applied last on either path; without it the list keeps id order or the
        // candidates' iteration order.
        return order == null ? results : order.sort(results);
    }

    private static final Comparator<Object> BY_ID = new Comparator<Object>() {
        public int compare(Object a, Object b) {
            // The casts require object ids to be Long; any other id type throws
            // ClassCastException.
            return ((Long) JDOHelper.getObjectId(a)).compareTo((Long) JDOHelper.getObjectId(b));
        }
    };

    private Iterator<?> candidates() {
        // An explicit collection takes precedence over an extent, which takes precedence over a
        // fresh extent of cls.
        if (candidates != null) return candidates.iterator();
        if (extent != null) return extent.iterator();
        if (cls != null) return persistenceManager.getExtent(cls, subclasses).iterator();
        throw new JDOUserException("The query has no candidates.");
    }

    /**
     * Tries each value of the variables from the v-th on, until the filter holds.
     */
    private boolean matches(Object candidate, int v) {
        // Every variable now holds a value, so the filter is evaluated once for this combination.
        if (v == vars.size()) return expr.matches(candidate);
        DBMVar var = vars.get(v);
        // The search is depth first over each type with subclasses. With two variables over 3 and
        // 4 objects, the filter runs up to 12 times per candidate, stopping at the first true. An
        // empty extent for any variable makes every candidate fail.
        for (Iterator<?> i = persistenceManager.getExtent(var.type, true).iterator(); i.hasNext();) {
            var.value = i.next();
            if (matches(candidate, v + 1)) return true;
        }
        return false;
    }

    public PersistenceManager getPersistenceManager() {
        return persistenceManager;
    }

    /**
     * Results are plain lists that hold nothing open.
     */
    public void close(Object result) {
    }

    public void closeAll() {
    }

    /* Members of the later JDO API, not implemented. */

    public void setGrouping(String grouping) {
        throw new DBMRuntimeException("setGrouping not implemented");
    }

    public void setUnique(boolean unique) {
        throw new DBMRuntimeException("setUnique not implemented");
    }

    public void setResult(String result) {
        throw new DBMRuntimeException("setResult not implemented");
    }

    public void setResultClass(Class cls) {
        throw new DBMRuntimeException("setResultClass not implemented");
    }

    public void setRange(long fromIncl, long toExcl) {
        throw new DBMRuntimeException("setRange not implemented");
    }

    public void setRange(String range) {
        throw new DBMRuntimeException("setRange not implemented");
    }

    public void addExtension(String key, Object value) {
        throw new DBMRuntimeException("addExtension not implemented");
    }

    public void setExtensions(Map extensions) {
        throw new DBMRuntimeException("setExtensions not implemented");
    }

    public FetchPlan getFetchPlan() {
        throw new DBMRuntimeException("getFetchPlan not implemented");
    }

    public long deletePersistentAll(Object... parameters) {
        throw new DBMRuntimeException("deletePersistentAll not implemented");
    }

    public long deletePersistentAll(Map parameters) {
        throw new DBMRuntimeException("deletePersistentAll not implemented");
    }

    public long deletePersistentAll() {
        throw new DBMRuntimeException("deletePersistentAll not implemented");
    }

    public void setUnmodifiable() {
        throw new DBMRuntimeException("setUnmodifiable not implemented");
    }

    public boolean isUnmodifiable() {
        // Always false, because setUnmodifiable only throws.
        return false;
    }

    public void addSubquery(Query sub, String variableDeclaration, String candidateCollectionExpression) {
        throw new DBMRuntimeException("addSubquery not implemented");
    }

    public void addSubquery(Query sub, String variableDeclaration, String candidateCollectionExpression, String parameter) {
        throw new DBMRuntimeException("addSubquery not implemented");
    }

    public void addSubquery(Query sub, String variableDeclaration, String candidateCollectionExpression, String... parameters) {
        throw new DBMRuntimeException("addSubquery not implemented");
    }

    public void addSubquery(Query sub, String variableDeclaration, String candidateCollectionExpression, Map parameters) {
        throw new DBMRuntimeException("addSubquery not implemented");
    }

    public void setDatastoreReadTimeoutMillis(Integer interval) {
        throw new DBMRuntimeException("setDatastoreReadTimeoutMillis not implemented");
    }

    /**
     * Returns null because no timeout can ever be held; both timeout setters throw.
     */
    public Integer getDatastoreReadTimeoutMillis() {
        return null;
    }

    public void setDatastoreWriteTimeoutMillis(Integer interval) {
        throw new DBMRuntimeException("setDatastoreWriteTimeoutMillis not implemented");
    }

    public Integer getDatastoreWriteTimeoutMillis() {
        return null;
    }

    public void cancelAll() {
        throw new DBMRuntimeException("cancelAll not implemented");
    }

    public void cancel(Thread thread) {
        throw new DBMRuntimeException("cancel not implemented");
    }

    public void setSerializeRead(Boolean serialize) {
        throw new DBMRuntimeException("setSerializeRead not implemented");
    }

    /**
     * Returns null for the same reason: setSerializeRead throws, so no value is ever stored.
     */
    public Boolean getSerializeRead() {
        return null;
    }
}
