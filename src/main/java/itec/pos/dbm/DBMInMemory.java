package itec.pos.dbm;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.tools.bzip2.CBZip2InputStream;

/**
 * The DBMInMemory class is a DBM implementation that keeps its buffer in memory.
 * It also supports writing the buffer out to disk on close if it was created from a File.
 */
public final class DBMInMemory extends DBM {
    private static final Log logger = LogFactory.getLog(DBMInMemory.class);
    /**
     * Smallest buffer size allocated once the buffer has to grow.
     */
    private static final int MIN_SIZE = 4096;
    
    /**
     * @param readOnly The readonly flag.
     */
    private DBMInMemory(boolean readOnly) {
        super(readOnly);
    }
    
    /**
     * Create a DBMInMemory based on the given input file. The file can
     * be bzipped or not.
     * 
     * @param file The File to load. if null then an empty DBMInMemory works.
     * @param readOnly The readonly flag.
     * @throws IOException on read/write error
     */
    public DBMInMemory(int indexSize, File file, boolean readOnly) throws IOException {
        this(readOnly);
        this.file = file;
        init(indexSize, file == null ? null : new FileInputStream(file));
    }
    
    /**
     * Create a DBMInMemory based on the given input stream. The stream can
     * be bzipped or not.
     * 
     * @param is The stream to load. if null then an empty DBMInMemory works.
     * @param readOnly The readonly flag.
     * @throws IOException on read/write error
     */
    public DBMInMemory(int indexSize, InputStream is, boolean readOnly) throws IOException {
        this(readOnly);
        init(indexSize, is);
    }
    
    /**
     * Create a DBMInMemory based on the given byte buffer. The buffer will be
     * checked to see if it needs to be unzipped.
     * 
     * @param buf The buffer to load. if null then an empty DBMInMemory works.
     * @param readOnly The readonly flag.
     * @throws IOException on read/write error
     */
    public DBMInMemory(int indexSize, byte[] buf, boolean readOnly) throws IOException {
        this(readOnly);
        // "BZ" at the start marks bzip2 data, which is read through the stream path to be
        // decompressed.
        if (buf != null && buf.length > 1 && buf[0] == 'B' && buf[1] == 'Z') {
            init(indexSize, new ByteArrayInputStream(buf));
        } else {
            init(indexSize, buf);
        }
    }

    private synchronized void init(int defaultSize, InputStream is) throws IOException {
        if (is == null) {
            init(defaultSize, new byte[0]);
        } else {
            if (!is.markSupported()) {
                is = new BufferedInputStream(is);
            }
            // Reads two bytes to test for the bzip2 "BZ" marker, then resets if it is absent. On a
            // match the marker stays consumed, because CBZip2InputStream expects the stream to
            // start after it.
            is.mark(2);
            if (is.read() == 'B' && is.read() == 'Z') {
                is = new CBZip2InputStream(is);
            } else {
                is.reset();
            }
            // available() is only a size hint; reading continues until read() returns 0 or less.
            ByteArrayOutputStream out = new ByteArrayOutputStream(is.available());
            byte[] b = new byte[1024];
            int len;
            while ((len = is.read(b)) > 0)
                out.write(b, 0, len);
            init(defaultSize, out.toByteArray());
        }
    }
    
    private synchronized void init(int defaultSize, byte[] buf) throws IOException {
        logger.debug("DBMInMemory.init()");
        try {
            // A null or empty buffer starts a new database sized by defaultSize; otherwise the
            // existing content is parsed.
            if (buf == null) buf = new byte[0];
            boolean isNew = buf.length == 0;
            this.buf = buf;
            position = 0;
            length = buf.length;
            if (isNew) {
                initNew(defaultSize);
            } else {
                initExisting();
            }
        } catch (Throwable t) {
            try {
                close();
            } catch (Throwable x) {
            }
            if (t instanceof IOException)
                throw (IOException) t;
            if (t instanceof RuntimeException)
                throw (RuntimeException) t;
            if (t instanceof Error)
                throw (Error) t;
            throw new DBMRuntimeException(t);
        }
    }

    private File file = null;
    private byte[] buf;
    private int position;
    private int length;
    private boolean dirty;
    
    public boolean isDirty() {
        return dirty;
    }

    protected void seek(int position) {
        this.position = position;
    }

    protected int getLength() {
        return length;
    }

    /**
     * Rebuilds the content into a fresh DBM with the new index size, then reloads from its buffer.
     * n takes this file before close(), so the rebuilt content is written there.
     */
    public synchronized void reorgIndexSize(int size) throws IOException {
        if (isReadOnly())
            throw new IOException("readonly DBM");
        DBMInMemory n = new DBMInMemory(size, new byte[0], false);
        reorgInto(n);
        n.file = file;
        n.close();
        init(-1, Arrays.copyOf(n.buf, n.length));
    }

    /**
     * Marks the DBM dirty before any write, even if the write later fails. Growth example: buffer
     * 4096, position 4094, size 4 gives max(4096, 4098, 8192) = 8192. Only the first length bytes
     * are copied across.
     */
    private synchronized void verify(int size) throws IOException {
        if (isReadOnly())
            throw new IOException("readonly DBM");
        dirty = true;
        int p = position;
        int l = buf.length;
        if (l - p < size) {
            byte[] b = new byte[Math.max(MIN_SIZE, Math.max(p+size, buf.length * 2))];
            System.arraycopy(buf, 0, b, 0, length);
            buf = b;
        }
    }
    
    /**
     * Big-endian: the high 32 bits are written first.
     */
    protected synchronized void writeLong(long value) throws IOException {
        writeInt((int)(value >> 32));
        writeInt((int)(value));
    }
    
    protected synchronized void writeInt(int v) throws IOException {
        verify(4);
        buf[position++] = (byte)(v >>> 24);
        buf[position++] = (byte)(v >>> 16);
        buf[position++] = (byte)(v >>> 8);
        buf[position++] = (byte)(v >>> 0);
        length = Math.max(length, position);
    }

    protected synchronized void write(byte[] b, int offset, int l) throws IOException {
        verify(l);
        System.arraycopy(b, offset, buf, position, l);
        position += l;
        length = Math.max(length, position);
    }

    protected int getPosition() throws IOException {
        return position;
    }
    
    protected synchronized long readLong() throws IOException {
        // The low word is masked so its sign bit does not subtract from the high word.
        return (((long)readInt()) << 32) + (readInt() & 0xffffffffL);
    }
    
    /**
     * Big-endian, matching writeInt. There is no check against length, only against the array
     * bounds.
     */
    protected synchronized int readInt() throws IOException {
        return ((0xff & buf[position++]) << 24) + ((0xff & buf[position++]) << 16)
                + ((0xff & buf[position++])<<8)+(((0xff&buf[position++])<<0));
    }

    /**
     * May copy fewer than bufLen bytes near the end, and returns 0 at the end.
     */
    protected synchronized int readFully(byte[] b, int offset, int bufLen) {
        int len = Math.min(length-position, bufLen);
        System.arraycopy(buf, position, b, offset, len);
        position += len;
        return len;
    }

    public synchronized void export(OutputStream out) throws IOException {
        // Writes only the used length, not the spare capacity.
        out.write(buf, 0, length);
    }
    
    public synchronized void close() throws IOException {
        super.close();
        // Writes back only when loaded from a File and modified since.
        if (file != null && dirty) {
            OutputStream out = new FileOutputStream(file);
            export(out);
            out.close();
        }
    }

    public String getDescription() {
        return "DBMInMemory:" + file;
    }

    @Override
    public File getFile() {
        return file;
    }

    public void commit() throws IOException {
        // nothing to commit, can't rollback
    }

    /**
     * -1 means no checksum is available for an in-memory buffer.
     */
    @Override
    public long getFileSum() throws IOException {
        return -1;
    }
}
