/*
 * Keeps bytes in a growable in-memory array and exposes them through one cursor that the reader
 * and writer streams share. Both streams advance the same position, so data written and then
 * revisited with setPosition can be read back. size marks the end of valid data, which may be
 * shorter than the array; reads stop there and writes past it extend it.
 */
package itec.randomaccess;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BufferRandomAccess implements RandomAccess {

    private int position;
    private int size;
    private byte[] buffer;
    private InputStream in = new InputStream() {

        public int read() throws IOException {
            if (position >= size) {
                return -1;
            } else {
                // Masking with 0xff returns the byte as 0..255, so a stored 0xFF is not confused
                // with -1, the end-of-data signal.
                return 0xff & buffer[position++];
            }
        }

        public int read(byte[] b, int off, int len) throws IOException {
            if (len > 0 && position >= size) {
                return -1;
            }
            // never read past the written data
            len = Math.min(len, size - position);
            System.arraycopy(buffer, position, b, off, len);
            position += len;
            return len;
        }

        public int read(byte[] b) throws IOException {
            return read(b, 0, b.length);
        }
    };
    private OutputStream out = new OutputStream() {

        public void write(int v) throws IOException {
            if (buffer.length <= position) {
                // A full 32-byte array grows to (32+1)*2 = 66 bytes; the +1 lets a zero-length
                // array grow too.
                byte[] b = new byte[(buffer.length + 1) * 2];
                System.arraycopy(buffer, 0, b, 0, buffer.length);
                buffer = b;
            }
            buffer[position++] = (byte) v;
            // Overwriting inside existing data leaves size unchanged; only writing past the end
            // raises it.
            size = Math.max(size, position);
        }

        public void write(byte[] b, int off, int len) throws IOException {
            if (buffer.length <= position + len) {
                byte[] bf = new byte[(buffer.length + len) * 2];
                System.arraycopy(buffer, 0, bf, 0, buffer.length);
                buffer = bf;
            }
            System.arraycopy(b, off, buffer, position, len);
            position += len;
            size = Math.max(size, position);
        }

        public void write(byte[] b) throws IOException {
            write(b, 0, b.length);
        }
    };

    public BufferRandomAccess(byte[] buf) {
        // A null argument gives an empty 32-byte array; otherwise the whole given array counts as
        // data.
        this.buffer = buf == null ? new byte[32] : buf;
        this.size = buf == null ? 0 : buf.length;
    }

    public BufferRandomAccess clone() {
        // The copy gets its own array, so later writes to either object don't affect the other.
        BufferRandomAccess c = new BufferRandomAccess(buffer.clone());
        c.size = size;
        c.position = position;
        return c;
    }

    public void close() throws IOException {
    }

    public String getDescription() {
        return this.getClass().getName();
    }

    public long getPosition() {
        return position;
    }

    public InputStream inputStream() {
        return in;
    }

    public OutputStream outputStream() {
        return out;
    }


    public void setPosition(long p) {
        if (p < 0)
            throw new IllegalArgumentException("Negative position:" + p);
        // A position equal to size is allowed, placing the cursor at the end for appending.
        if (p > size)
            throw new IllegalArgumentException("Position " + p + " > than size of " + size);
        this.position = (int) p;
    }

    public long size() throws IOException {
        return this.size;
    }

    public boolean isReadOnly() {
        return false;
    }

    public RandomAccess getBase() {
        return this;
    }

    public void flush() throws IOException {
    }

    public void truncate() throws IOException {
        // Only size shrinks; the array keeps its length, and bytes past the new size can no longer
        // be read.
        this.size = this.position;
    }
}
