/*
 * Exercises the DBM store at two levels. The first is the raw key-to-bytes map, in its
 * memory-mapped and in-memory forms. The second is the Pos persistence manager on top of it, whose
 * query results and findKey lookups must track changes made inside a transaction, and whose
 * rollback must bring back the last commit. The Pos tests go through open, which begins a
 * transaction, so every later call runs inside one. Each of those tests ends with commit or
 * rollback before close.
 */
package itec.pos.dbm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import itec.pos.Pos;
import itec.pos.PosFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The store under the queries: its records, its indexes and its transactions.
 */
public class DBMStoreTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Casts the factory's manager to Pos for findKey and findList, and begins the transaction at
     * once, so callers never touch the store outside one.
     */
    private static Pos open(String url) {
        Pos pos = (Pos) PosFactory.getPersistenceManagerFactory(url).getPersistenceManager();
        pos.currentTransaction().begin();
        return pos;
    }

    /**
     * Runs the filter over the Part extent, subclasses included, and counts the returned
     * collection; "size > 1" counts the Parts whose size is above one.
     */
    private static int count(Pos pos, String filter) {
        return ((Collection<?>) pos.newQuery(pos.getExtent(Part.class, true), filter).execute()).size();
    }

    /**
     * Records outgrow the first table, are replaced and removed, and read the same from the file,
     * from a reopened file and from the same bytes in memory.
     */
    @Test
    public void recordsSurviveGrowthReplacementAndReopening() throws Exception {
        File f = tmp.newFile("records");
        DBM dbm = new DBMMemoryMapped(4, f, false);
        for (int i = 0; i < 300; i++) dbm.put(i, ("record " + i).getBytes());
        // Replacing key 7 must not add a record: the count stays at 300 while get returns the new
        // bytes.
        dbm.put(7, "seven".getBytes());
        // Removing an absent key returns false and changes nothing; removing 8 then brings the
        // count to 299.
        assertFalse(dbm.remove(1000));
        dbm.remove(8);
        // Commits so the changes are on the file when the store is reopened below.
        dbm.commit();
        dbm.close();

        // The one-argument constructor reopens the existing file: 300 puts less the removal of 8
        // gives 299.
        dbm = new DBMMemoryMapped(f);
        assertEquals(299, dbm.getCount());
        assertArrayEquals("seven".getBytes(), dbm.get(7));
        assertNull(dbm.get(8));
        assertArrayEquals("record 299".getBytes(), dbm.get(299));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // export writes the store's bytes to the stream, and DBMInMemory is built from that same
        // image below.
        dbm.export(out);
        dbm.close();

        DBM mem = new DBMInMemory(4, out.toByteArray(), false);
        assertArrayEquals("record 150".getBytes(), mem.get(150));
        // After reorg the count and the replaced record 7 must be unchanged.
        mem.reorg(2);
        assertEquals(299, mem.getCount());
        assertArrayEquals("seven".getBytes(), mem.get(7));
    }

    /**
     * Indexes built by a query or findKey follow changed fields, new and deleted objects within the
     * transaction.
     */
    @Test
    public void indexesFollowUpdates() {
        Pos pos = open("dbm:buffer");
        Part a = new Part("a", 1);
        pos.makePersistent(a);
        Part b = new Part("b", 2);
        pos.makePersistent(b);
        // The lookups by name below check that the same query keeps giving current answers after
        // the fields change.
        assertSame(b, pos.findKey(Part.class, "name", "b"));
        // Lookup on a composite key: no Part has owner b and name a, because a's owner is still
        // null.
        assertNull(pos.findKey(Part.class, new String[] { "owner", "name" }, new Object[] { b, "a" }));
        assertEquals(1, count(pos, "size > 1"));
        assertEquals(1, count(pos, "owner == null && size == 1"));

        // Each setter goes through the state manager once the Part is persistent, so the lookups
        // and queries below must see the new name, size and owner.
        b.setName("bb");
        a.setSize(5);
        b.setOwner(a);
        assertNull(pos.findKey(Part.class, "name", "b"));
        assertSame(b, pos.findKey(Part.class, "name", "bb"));
        // a is now 5 and b is 2, so both match size > 1; no Part has a null owner and size 1 any
        // more (a is 5, and b has owner a).
        assertEquals(2, count(pos, "size > 1"));
        assertEquals(0, count(pos, "owner == null && size == 1"));

        pos.makePersistent(new Part("c", 9));
        pos.deletePersistent(b);
        assertNull(pos.findKey(Part.class, "name", "bb"));
        // c (size 9) is new and b (size 2) is deleted, so the two matches are a and c.
        assertEquals(2, count(pos, "size > 1"));
        pos.currentTransaction().rollback();
        pos.close();
    }

    /**
     * A rolled-back transaction leaves the stored objects as the last commit wrote them.
     */
    @Test
    public void rollbackLeavesStoreUnchanged() throws Exception {
        // A file store under the temporary folder, so the three opens below share the same data.
        String url = "dbm:" + new File(tmp.getRoot(), "vData");
        Pos pos = open(url);
        Part a = new Part("a", 1);
        // The owner is reached only through a's reference; the count of 2 below shows it is stored
        // with a.
        a.setOwner(new Part("owner", 2));
        pos.makePersistent(a);
        pos.currentTransaction().commit();
        pos.close();

        pos = open(url);
        Part stored = pos.findKey(Part.class, "name", "a");
        // Changes a field, deletes an object and creates one in the same transaction, all of which
        // the rollback must undo.
        stored.setSize(42);
        pos.deletePersistent(stored.getOwner());
        pos.makePersistent(new Part("new", 3));
        pos.currentTransaction().rollback();
        pos.close();

        pos = open(url);
        // a and its owner: the deleted owner is back, and "new" was never stored.
        assertEquals(2, pos.findList(Part.class).size());
        stored = pos.findKey(Part.class, "name", "a");
        assertEquals(1, stored.getSize());
        assertEquals("owner", stored.getOwner().getName());
        // Ends the read-only transaction before close.
        pos.currentTransaction().commit();
        pos.close();
    }
}
