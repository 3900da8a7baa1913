/*
 * Stores bytes in a fixed-size array whose single cursor wraps to 0 after the last slot, so
 * writing past the capacity overwrites from the start. One shared position serves both streams.
 * size records the furthest byte written, which never exceeds the capacity.
 */
package itec.randomaccess;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A cyclical buffer random access
 */
public class CyclicBufferRandomAccess implements RandomAccess {

    private final byte[] buf;
    private int pos;
    /**
     * Highest position written. pos can only reach buf.length just before it wraps, so size never
     * exceeds the capacity.
     */
    private int size;

    public CyclicBufferRandomAccess(int size) {
        this.buf = new byte[size];
    }

    public void close() throws IOException {


    }

    public void flush() throws IOException {
        
    }

    public RandomAccess getBase() {
        return this;
    }

    public String getDescription() {
        return this.getClass().getName() + "(size=" + buf.length + ")";
    }

    public long getPosition() throws IOException {
        return pos;
    }

    private InputStream inputStream = new InputStream() {
        public int read() {
            int b;
            // Once size equals the capacity, this never returns -1: pos stays below size and
            // reading keeps going around the array.
            if (pos >= size) {
                return -1;
            } else {
                b = (int) buf[pos] & 0xff;
            }

            if (++pos >= buf.length) {
                pos = 0;
            }
            return b;

        }

    };
    
    public InputStream inputStream() throws IOException {
        return inputStream;
    }

    public boolean isReadOnly() {
        return false;
    }

    private OutputStream outputStream = new OutputStream() {
        public void write(int b) throws IOException {
            // With capacity 4, writing five bytes from 0 fills slots 0..3, sets size to 4 and
            // wraps pos to 0. The fifth byte then goes into slot 0.
            buf[pos++] = (byte) b;
            if (pos > size) {
                size = pos;
            }
            if (pos >= buf.length) {
                pos = 0;
            }
        }
    };

    public OutputStream outputStream() throws IOException {
        return outputStream;
    }

    public void setPosition(long p) throws IOException {
        // The position must lie inside the array but may be past size.
        if (p < 0 || p >= buf.length)
            throw new IllegalStateException("May not set position past end of buffer. " + p + " >= " + buf.length);
        this.pos = (int) p;
    }

    public long size() throws IOException {
        return Math.min(this.size, buf.length);
    }

    public void truncate() throws IOException {
        // Later reads stop at pos; the array contents are left as they are.
        this.size = this.pos;
    }

    public RandomAccess clone() {
        // The array is copied and the copy gets its own streams, so the two objects share no
        // state.
        CyclicBufferRandomAccess copy = new CyclicBufferRandomAccess(buf.length);
        System.arraycopy(buf, 0, copy.buf, 0, buf.length);
        copy.pos = pos;
        copy.size = size;
        return copy;
    }

    /**
     * Returns the capacity, whereas size() is the amount written.
     */
    public int getSize() {
        return buf.length;
    }


}
