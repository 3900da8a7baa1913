/*
 * Implements a persistent map from long keys to byte arrays as an open-addressing hash table with
 * linear probing over a single buffer. The slot table is mirrored in the keys and offsets arrays,
 * so lookups never read the buffer. Those arrays stay empty until a subclass calls initNew or
 * initExisting. put calls the subclass's reorgIndexSize when the table grows too full, and
 * reorgInto serves a rebuild by copying live records into a new store. The record operations are
 * synchronized because each seek and the read or write after it must not interleave with another
 * thread's.
 */
package itec.pos.dbm;

import itec.util.LongList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;

/**
 * A store of byte records keyed by long, kept in one buffer: a header, a hash table of slots and
 * the records after it. Subclasses hold the buffer (in memory or in a memory-mapped file) and give
 * positioned big-endian reads and writes; the layout is the same for both, so a buffer exported
 * from one opens in the other.
 * <p>
 * Layout: int magic, int slot count (a power of two), int record count, int reserved; then one
 * slot of 12 bytes per table entry (long key, int offset, offset 0 empty and -1 removed); then
 * records, each an int length followed by that many bytes. A put appends a new record and points
 * the slot at it, so replaced and removed records stay as dead space until a reorganisation copies
 * the live ones into a new store.
 */
public abstract class DBM {
    /** "DBM1" */
    private static final int MAGIC = 0x44424D31;
    private static final int HEADER = 16;
    /**
     * Key (8 bytes) plus offset (4 bytes).
     */
    private static final int SLOT = 12;
    private static final int EMPTY = 0;
    /**
     * A record's offset is never 0 or -1, because records start after the header and the table, so
     * both values are free to use as markers.
     */
    private static final int REMOVED = -1;
    private static final int MIN_SLOTS = 16;
    /**
     * Number of records a new table is sized for; slotsFor turns it into 2048 slots.
     */
    static final int DEFAULT_INDEX_SIZE = 1024;

    /**
     * Only close checks this here: it stops the header count from being written.
     */
    private final boolean readOnly;
    /**
     * In-memory copy of the slot table, index for index; writeSlot keeps the buffer and these
     * arrays in step.
     */
    private long[] keys = new long[0];
    private int[] offsets = new int[0];
    /** Live records. */
    private int count;
    /** Slots that are not empty: live records plus removed ones. */
    private int used;
    /**
     * Set by any slot write or new table; tells close whether the header count must be rewritten.
     */
    private boolean changed;

    protected DBM(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Opens the store a "dbm:" connection URL names by the text after its prefix: "buffer" is a new
     * store in memory, "buffer:{file}" a store in memory loaded from the file (bzip2 or not, created
     * when missing) and written back on close, and any other text the file of a memory-mapped store.
     */
    public static DBM createDBM(String spec) throws IOException {
        if (spec.equals("buffer")) {
            return new DBMInMemory(DEFAULT_INDEX_SIZE, (byte[]) null, false);
        }
        if (spec.startsWith("buffer:")) {
            File f = new File(spec.substring("buffer:".length()));
            // createNewFile does nothing when the file already exists, so an existing store is
            // kept and a missing one starts empty.
            f.createNewFile();
            return new DBMInMemory(DEFAULT_INDEX_SIZE, f, false);
        }
        return new DBMMemoryMapped(DEFAULT_INDEX_SIZE, new File(spec), false);
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /* Storage given by the subclasses. */

    protected abstract void seek(int position) throws IOException;

    protected abstract int getLength() throws IOException;

    protected abstract int getPosition() throws IOException;

    protected abstract void writeLong(long value) throws IOException;

    protected abstract void writeInt(int value) throws IOException;

    protected abstract void write(byte[] buf, int offset, int length) throws IOException;

    protected abstract long readLong() throws IOException;

    protected abstract int readInt() throws IOException;

    protected abstract int readFully(byte[] buf, int offset, int length) throws IOException;

    /** Writes the used part of the buffer. */
    public abstract void export(OutputStream out) throws IOException;

    /** Makes the writes so far durable. */
    public abstract void commit() throws IOException;

    /** Rebuilds the store with a table sized for the given number of records. */
    public abstract void reorgIndexSize(int size) throws IOException;

    public abstract String getDescription();

    public abstract boolean isDirty();

    /** The file the store lives in, or null for one kept only in memory. */
    public abstract File getFile();

    /* Layout */

    /**
     * Smallest power of two that keeps the table at most half full for size records.
     */
    private static int slotsFor(int size) {
        // Example: size 1024 needs n >= 2048, so n doubles from 16 up to 2048; a size of 0 or less
        // stays at 16. The product is taken as a long so a large size cannot overflow, and
        // doubling stops at 2^29.
        int n = MIN_SLOTS;
        while (n < size * 2L && n < (1 << 29)) {
            n <<= 1;
        }
        return n;
    }

    /**
     * Writes the header and an empty table for about defaultSize records at the current position,
     * which is the start of a new buffer.
     */
    protected synchronized void initNew(int defaultSize) throws IOException {
        int n = slotsFor(defaultSize);
        seek(0);
        writeInt(MAGIC);
        writeInt(n);
        writeInt(0);
        writeInt(0);
        // Zero bytes mark every slot as empty, since EMPTY is 0.
        write(new byte[n * SLOT], 0, n * SLOT);
        keys = new long[n];
        offsets = new int[n];
        count = 0;
        used = 0;
        changed = true;
    }

    /**
     * Reads the table of an existing buffer. Counts are taken from the slots, not the header, so a
     * store that was not closed still opens right.
     */
    protected synchronized void initExisting() throws IOException {
        if (getLength() < HEADER) {
            throw new IOException("Not a DBM, too short: " + getDescription());
        }
        seek(0);
        if (readInt() != MAGIC) {
            throw new IOException("Not a DBM: " + getDescription());
        }
        int n = readInt();
        // The slot count must be a power of two because hash and probing mask with n - 1, and the
        // table must fit inside the buffer.
        if (n < MIN_SLOTS || Integer.bitCount(n) != 1 || HEADER + (long) n * SLOT > getLength()) {
            throw new IOException("Corrupt DBM table of " + n + " slots: " + getDescription());
        }
        seek(HEADER);
        long[] k = new long[n];
        int[] o = new int[n];
        int c = 0;
        int u = 0;
        for (int i = 0; i < n; i++) {
            k[i] = readLong();
            o[i] = readInt();
            if (o[i] != EMPTY) {
                u++;
                if (o[i] != REMOVED) c++;
            }
        }
        keys = k;
        offsets = o;
        count = c;
        used = u;
        changed = false;
    }

    private static int hash(long key, int n) {
        long h = key * 0x9E3779B97F4A7C15L;
        // Folds the upper 32 bits of the product onto the lower ones before masking, so the high
        // bits of the key also affect the slot.
        return (int) (h ^ (h >>> 32)) & (n - 1);
    }

    /** Slot holding the key, or -1. */
    private int find(long key) {
        int n = keys.length;
        if (n == 0) return -1;
        // An empty slot ends the probe chain and a removed one is stepped over; at most n probes
        // are made, so even a table with no empty slot ends the search. Example with n = 16: after
        // slot 15 the search wraps to slot 0.
        for (int i = hash(key, n), probes = 0; probes < n; i = (i + 1) & (n - 1), probes++) {
            int o = offsets[i];
            if (o == EMPTY) return -1;
            if (o != REMOVED && keys[i] == key) return i;
        }
        return -1;
    }

    private void writeSlot(int slot, long key, int offset) throws IOException {
        seek(HEADER + slot * SLOT);
        writeLong(key);
        writeInt(offset);
        keys[slot] = key;
        offsets[slot] = offset;
        changed = true;
    }

    /* Records */

    public synchronized int getCount() {
        return count;
    }

    /** Offset of the key's record (its length word), or -1 when there is none. */
    public synchronized int getOffset(long key) {
        int s = find(key);
        return s < 0 ? -1 : offsets[s];
    }

    public synchronized byte[] get(long key) throws IOException {
        int s = find(key);
        if (s < 0) return null;
        seek(offsets[s]);
        int l = readInt();
        byte[] b = new byte[l];
        if (readFully(b, 0, l) != l) {
            throw new IOException("Record " + key + " cut short: " + getDescription());
        }
        return b;
    }

    public synchronized void put(long key, byte[] value) throws IOException {
        int s = find(key);
        // Only a new key takes a slot. The table is rebuilt for count + 1 records once the used
        // slots, tombstones included, would pass three quarters: with 16 slots, a 13th used slot
        // gives 13 * 4 = 52 > 48.
        if (s < 0 && (used + 1) * 4L > keys.length * 3L) {
            reorgIndexSize(count + 1);
        }
        // Appends at the current length; the old bytes of a replaced record are left behind as
        // dead space.
        int offset = getLength();
        seek(offset);
        writeInt(value.length);
        write(value, 0, value.length);
        if (s < 0) {
            int n = keys.length;
            int i = hash(key, n);
            // Takes the first empty or removed slot on the key's probe path.
            while (offsets[i] != EMPTY && offsets[i] != REMOVED) {
                i = (i + 1) & (n - 1);
            }
            // A removed slot is already counted in used, so only an empty one raises it.
            if (offsets[i] == EMPTY) used++;
            count++;
            s = i;
        }
        // The slot is written after the record, so it never points at bytes not yet written.
        writeSlot(s, key, offset);
    }

    /** Removes the key's record; false when there was none. */
    public synchronized boolean remove(long key) throws IOException {
        int s = find(key);
        if (s < 0) return false;
        // The slot keeps its key but becomes a tombstone, so probe chains through it still reach
        // later keys; used is unchanged and the record's bytes stay in the buffer.
        writeSlot(s, key, REMOVED);
        count--;
        return true;
    }

    public DataInputStream getDataInputStream(long key) throws IOException {
        byte[] b = get(key);
        return b == null ? null : new DataInputStream(new ByteArrayInputStream(b));
    }

    /**
     * A stream whose close stores what was written under the key.
     */
    public DataOutputStream getDataOutputStream(final long key) {
        // close stores the bytes once and a second close does nothing; a stream that is never
        // closed stores nothing.
        return new DataOutputStream(new ByteArrayOutputStream() {
            private boolean closed;

            @Override
            public void close() throws IOException {
                if (!closed) {
                    closed = true;
                    put(key, toByteArray());
                }
            }
        });
    }

    /**
     * The keys of the stored objects; the negative keys that hold the store's own metadata are left
     * out.
     */
    public synchronized LongList.LongIterator iterator() {
        LongList l = new LongList();
        for (int i = 0; i < keys.length; i++) {
            // The keys go into a fresh list built under the lock, so later puts and removes do not
            // change an iterator already returned.
            if (offsets[i] != EMPTY && offsets[i] != REMOVED && keys[i] >= 0) l.add(keys[i]);
        }
        return l.iterator();
    }

    /**
     * Copies every live record, metadata included, into another store.
     */
    protected synchronized void reorgInto(DBM n) throws IOException {
        for (int i = 0; i < keys.length; i++) {
            if (offsets[i] != EMPTY && offsets[i] != REMOVED) {
                // Each record is read here and appended to n, so dead space is not carried over.
                n.put(keys[i], get(keys[i]));
            }
        }
    }

    /**
     * Rebuilds the store without dead space, with a table for factor times its records.
     */
    public synchronized void reorg(int factor) throws IOException {
        // A factor below 1 counts as 1, and an empty store still asks for a table of at least 1
        // record.
        reorgIndexSize(Math.max(1, count * Math.max(1, factor)));
    }

    /**
     * Writes the record count into the header. Subclasses call this before they flush or let go of
     * their buffer; the store stays usable afterwards.
     */
    public synchronized void close() throws IOException {
        if (changed && !readOnly) {
            // Offset 8 holds the record count, after the magic and the slot count; initExisting
            // recounts from the slots, so a stale value does no harm when reopening.
            seek(8);
            writeInt(count);
            changed = false;
        }
    }

    /**
     * CRC-32 of the used part of the buffer.
     */
    public long getFileSum() throws IOException {
        // The bytes are discarded as they pass and only the checksum is kept.
        CheckedOutputStream out = new CheckedOutputStream(OutputStream.nullOutputStream(), new CRC32());
        export(out);
        return out.getChecksum().getValue();
    }

    /**
     * Prints each record's key, offset and length, each line starting with the determiner.
     */
    public synchronized void dump(String determiner) throws IOException {
        System.out.println(determiner + getDescription() + " records=" + count + " slots=" + keys.length
                + " length=" + getLength());
        for (int i = 0; i < keys.length; i++) {
            if (offsets[i] != EMPTY && offsets[i] != REMOVED) {
                // Reads the length word at each live record's offset.
                seek(offsets[i]);
                System.out.println(determiner + keys[i] + " @" + offsets[i] + " " + readInt() + " bytes");
            }
        }
    }
}
