/*
 * Fills an in-memory dbm store with five parts inside an open transaction, then runs query filters
 * over it, both through the extent and over a plain collection, with parameters, variables and
 * ordering. It also checks that malformed queries are refused with telling messages.
 */
package itec.pos.dbm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import itec.pos.Pos;
import itec.pos.PosFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.jdo.JDOException;
import javax.jdo.JDOUserException;
import javax.jdo.Query;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Parsing and evaluation of the query language over a store in memory.
 */
public class DBMQueryTest {
    private Pos pos;

    @Before
    public void load() {
        // The "dbm:buffer" URL gives a store in memory; the transaction begun here stays open for
        // the whole test, and close() rolls it back.
        pos = (Pos) PosFactory.getPersistenceManagerFactory("dbm:buffer").getPersistenceManager();
        pos.currentTransaction().begin();
        Part a = new Part("a", 1);
        pos.makePersistent(a);
        pos.makePersistent(new Part("b", 2));
        pos.makePersistent(new Part("c", 3));
        Part d = new Part("d", 4);
        d.setOwner(a);
        pos.makePersistent(d);
        // The parts are a of size 1, b 2, c 3, d 4 owned by a, and one without a name of size 5,
        // which names() prints as "null".
        pos.makePersistent(new Part(null, 5));
    }

    @After
    public void close() {
        pos.currentTransaction().rollback();
        pos.close();
    }

    private static String names(Collection<?> parts) {
        StringBuilder sb = new StringBuilder();
        // StringBuilder.append writes a null name as "null"; names are joined by single spaces in
        // result order.
        for (Object o : parts) sb.append(((Part) o).getName()).append(' ');
        return sb.toString().trim();
    }

    private Query query(String filter) {
        // A query over the extent, subclasses included, lets the store answer from its indexes.
        return pos.newQuery(pos.getExtent(Part.class, true), filter);
    }

    /**
     * Each filter gives the same matches whether they come from the indexes (the candidates are
     * the extent) or from testing each candidate (the candidates are a collection).
     */
    @Test
    public void filtersMatchThroughIndexesAndByEvaluation() {
        // Each pair is a filter and the names it must match, in store order. In the first, &&
        // binds tighter than ||, so sizes 2 and 3 match the range and a matches by name, giving "a
        // b c". 0x3 is hex 3 and 010 is octal 8, so only c matches. size * 2 - 1 == 7 holds only
        // for size 4, giving d. (long) size / 2 is integer division, 1 for sizes 2 and 3.
        String[][] cases = {
            { "size > 1 && size < 4 || name == \"a\"", "a b c" },
            { "!(size > 2)", "a b" },
            { "size >= 2 & size <= 3 | size == 5", "b c null" },
            { "3 < size", "d null" },
            { "size == 2L", "b" },
            { "size > 2.5", "c d null" },
            { "size == 0x3 || size == 010", "c" },
            { "name != \"a\"", "b c d null" },
            { "name == null", "null" },
            { "owner != null", "d" },
            { "this.name.startsWith(\"b\") || name.endsWith(\"c\")", "b c" },
            { "size * 2 - 1 == 7 && -size < -3", "d" },
            { "(long) size / 2 == 1", "b c" },
        };
        List<Object> all = new ArrayList<Object>(pos.findList(Part.class));
        for (String[] c : cases) {
            assertEquals(c[0], c[1], names((Collection<?>) query(c[0]).execute()));
            // The same filter over a plain list of the parts is tested against each candidate
            // instead of going through the indexes.
            assertEquals(c[0], c[1], names((Collection<?>) pos.newQuery(Part.class, all, c[0]).execute()));
        }
    }

    @Test
    public void parametersVariablesAndOrdering() {
        // The variable v ranges over all parts; a part matches when some v is owned by it and is
        // bigger than lim.
        Query q = query("v.owner == this && v.size > lim");
        q.declareImports("import itec.pos.dbm.*");
        q.declareParameters("int lim");
        q.declareVariables("Part v");
        // With lim 3, d (size 4, owned by a) qualifies, so a is returned; with lim 4 no part is
        // bigger.
        assertEquals("a", names((Collection<?>) q.execute(3)));
        assertEquals("", names((Collection<?>) q.execute(4)));

        q = query("owner != p");
        q.declareParameters("Part p");
        // No part is owned by d, so every part passes.
        assertEquals("a b c d null", names((Collection<?>) q.execute(pos.findKey(Part.class, "name", "d"))));

        q = pos.newQuery(pos.getExtent(Part.class, true));
        q.setFilter("size < 5");
        // a, b and c have no owner and come first, by size descending as c b a; d, owned by a,
        // follows them.
        q.setOrdering("owner ascending, size descending");
        assertEquals("c b a d", names((Collection<?>) q.execute()));
    }

    @Test
    public void badQueriesAreRefused() {
        try {
            query("size >").execute();
            fail();
        } catch (JDOUserException e) {
            // A filter that ends after an operator fails to parse.
            assertTrue(e.getMessage(), e.getMessage().contains("ended unexpectedly"));
        }
        try {
            query("name.matches(\"a\")").execute();
            fail();
        } catch (JDOException e) {
            // An unsupported method is refused, with its name in the message.
            assertTrue(e.getMessage(), e.getMessage().contains("matches"));
        }
        Query q = query("size == n");
        q.declareParameters("int n");
        try {
            // The declared int n gets no value here, so execution is refused with a message about
            // the parameter count.
            q.execute();
            fail();
        } catch (JDOUserException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("1 parameters"));
        }
    }
}
