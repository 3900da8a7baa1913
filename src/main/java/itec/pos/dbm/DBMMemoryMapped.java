/*
 * Keeps a DBM store in a file accessed through a memory-mapped buffer, so reads and writes become
 * buffer gets and puts at the buffer's position. Every write first calls verify(), which marks the
 * store dirty and remaps a larger region when the write would pass the mapped limit; length
 * records the furthest byte written. close() and commit() force dirty pages to disk. close() then
 * waits for the garbage collector to drop the old mapping before truncating the file to length and
 * closing it. The write, seek, remap, close and commit methods are synchronized on the instance.
 */
package itec.pos.dbm;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class DBMMemoryMapped extends DBM {
	private static final Log logger = LogFactory.getLog(DBM.class);
	
    /**
     * Logical size of the store in bytes; the mapped region and the file can be larger after
     * growth, and close() cuts the file back to this size.
     */
    private int length;
    private File fileName;
    private RandomAccessFile file;
    /**
     * Current mapping; it is null after close(), and briefly during commit() until that method
     * remaps.
     */
    private MappedByteBuffer map;
    public DBMMemoryMapped (File f) throws IOException {
    	this(f,false);
    }
    public DBMMemoryMapped (File f,boolean readonly) throws IOException {
        this (DEFAULT_INDEX_SIZE, f,readonly);
    }
    public DBMMemoryMapped (int indexSize, File f,boolean readonly) throws IOException {
    	super(readonly);
        init (indexSize, f);
    }
    /**
     * Opens the file read-only or read-write and maps its current length. An absent or empty file
     * gets a fresh layout of defaultSize from initNew; any other file is read back with
     * initExisting. On any failure the partly opened store is closed and the throwable is
     * rethrown, with checked types other than IOException wrapped in DBMRuntimeException.
     */
    protected void init (int defaultSize, File f) throws IOException {
    	if (logger.isDebugEnabled())
    		logger.debug("dbm.init("+f+", "+isReadOnly()+")");
        try {
        	boolean isNew = !f.exists() || f.length()==0;
            fileName = f;
            file = new RandomAccessFile (f, isReadOnly () ? "r" : "rw");
            // The int cast limits the store to Integer.MAX_VALUE bytes, the same range every
            // position in this class uses.
            length = (int) file.length ();
            // Maps exactly the existing bytes at position 0 before the store is read or laid out.
            remap (0, length, 0);
            if (isNew) {
                initNew (defaultSize);
            } else {
            	initExisting ();
            }
        } catch (Throwable t) {
            try {
				close ();
			} catch (Throwable e) {
			}
            if (t instanceof IOException) {
                throw (IOException) t;
            } else if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else if (t instanceof Error) {
                throw (Error) t;
            } else {
                throw new DBMRuntimeException (t);
            }
        }
    }
    
    /**
     * Set by each write and cleared by remap(); it tells close() and commit() whether the map
     * needs forcing, and tells close() whether to truncate.
     */
    private boolean dirty = false;
    public boolean isDirty () {
    	return dirty;
    }
    protected synchronized void seek(int position) throws IOException {
        map.position(position);
    }
	/**
	 * Rebuilds the store with a new index size: copies into a fresh store in a temp file, closes
	 * both, swaps the temp file in for the original and reopens it. If the delete or the rename
	 * fails, this store is already closed when the IOException is thrown.
	 */
	public synchronized void reorgIndexSize (int size) throws IOException {
        if (isReadOnly ()) throw new IOException ("readonly DBM");
		// Made beside the store, so the rename below stays on one file system.
		File temp = File.createTempFile("DBM-", "-reog", fileName.getAbsoluteFile().getParentFile());
		DBM n = new DBMMemoryMapped (size, temp,false);
		try {
			reorgInto (n);
		} finally {
			n.close ();
		}
		close ();
		if (!fileName.delete () || !temp.renameTo (fileName))
			throw new IOException ("Failed to replace " + fileName + " with " + temp);
		// defaultSize matters only when the file is absent or empty.
		init(0, fileName);
    }
    /**
     * Ensures size bytes fit after the current position, growing the mapping when they don't; it
     * refuses every write on a read-only store.
     */
    private synchronized void verify (int size) throws IOException {
        if (isReadOnly()) throw new IOException("readonly DBM");
        dirty = true;
        int p = map.position ();
        int l = map.limit ();
        if (l - p < size) {
            // Flushes what is mapped so far before a new mapping replaces the buffer.
            if (l > 0)
                map.force ();
            // The new size is the largest of 32768, the end of this write and twice the length, so
            // growth is geometric. At position 100 with length 100, writing 8 bytes maps 32768
            // bytes; at position and length 40000 it maps 80000. The old position is carried over.
            remap (0, Math.max (32768, Math.max (p + size, length * 2)), p);
            // Set again because remap() clears the flag, yet this write has not reached the file.
            dirty = true;
        }
    }
    /**
     * Maps end bytes from start, which is always 0 here. In read-write mode, mapping past the
     * file's end enlarges the file to that size, per FileChannel.map. The position is restored to
     * p and the dirty flag is cleared.
     */
    private synchronized void remap (int start, int end, int p) throws IOException {
        map = file.getChannel ().map (isReadOnly () ? FileChannel.MapMode.READ_ONLY : FileChannel.MapMode.READ_WRITE, start, end);
        if (map == null) throw new NullPointerException ("Failed to map database into memory.");
        map.position (p);
        dirty = false;
    }
    protected synchronized void writeLong(long value) throws IOException {
        verify (8);
        map.putLong(value);
        // A write can overwrite earlier bytes after a seek, so length grows only when the position
        // passes it.
        length = Math.max (length, map.position ());
    }
    protected synchronized void writeInt(int value) throws IOException {
        verify (4);
        map.putInt(value);
        length = Math.max (length, map.position ());
    }
    protected synchronized void write(byte[] buf, int offset, int len) throws IOException {
        verify (len);
        map.put(buf, offset, len);
        length = Math.max (length, map.position ());
    }
    protected int getLength() throws IOException {
        return length;
    }
    protected int getPosition() throws IOException {
        return map.position ();
    }
    protected long readLong() throws IOException {
        return map.getLong ();
    }
    protected int readInt() throws IOException {
        return map.getInt ();
    }
    /**
     * Copies exactly length bytes or throws BufferUnderflowException, so the count returned equals
     * length.
     */
    protected int readFully(byte[] buf, int offset, int length) throws IOException {
        int start = map.position ();
        map.get(buf, offset, length);
        return map.position () - start;
    }
    /**
     * Forces pending changes and drops the map. Then, for up to 10 seconds, it calls the garbage
     * collector every 100 ms until the weak reference shows the old buffer was collected; only
     * then is the file truncated to length (when dirty) and closed. If the wait runs out, or an
     * interrupt cuts it short, the file is closed without truncation.
     */
    public synchronized void close() throws IOException {
    	// Taken before map is nulled, so the loop can tell when the mapping itself has been
    	// collected.
    	Reference<MappedByteBuffer> old = new WeakReference<MappedByteBuffer> (map);
        if (map != null) {
            super.close ();
            if (dirty) map.force ();
            map = null;
        }
        long end = System.currentTimeMillis () + 10000;
        while (file != null && System.currentTimeMillis () < end) {
            Runtime.getRuntime ().gc ();
            try {
				Thread.sleep (100);
			} catch (InterruptedException e1) {
				break;
			}
            // Give GC a chance to let go.
            if (old.get () == null) {
                try {
                    if (dirty) {
                        file.setLength (length);
                    }
                    file.close ();
                    file = null;
                } catch (IOException e) {
                    logger.warn ("Failed to truncate and close file.  Will try again.");
                }
            }
        }
        if (file != null) {
			logger.warn ("Failed to close file, due to GC not collecting memory map.");
			file.close ();
			file = null;
		}
    }
	/**
	 * Writes bytes 0 up to length to out in 1024-byte chunks, leaving the buffer position as it
	 * was.
	 */
	@Override
	public synchronized void export (OutputStream out) throws IOException {
        int save = map.position ();
        map.rewind ();
        byte[] buf = new byte[1024];
        int l;
        while ((l = Math.min (buf.length, length - map.position ())) > 0) {
            map.get (buf, 0, l);
            out.write (buf, 0, l);
        }
        map.position (save);
	}
	@Override
	public synchronized void commit() throws IOException {
		if (map != null) {
			super.close ();
			if (dirty) {
				map.force ();
			}
			map = null;
		}
		remap (0, length, 0);
        initExisting ();
	}
    @Override
    public String getDescription () {
        return "DBMMemoryMapped:" + file;
    }
    @Override
    public File getFile () {
        return fileName;
    }
}
