/*
 * Keeps longs in a primitive array that doubles in size when full, with access by index and an
 * iterator that does not box.
 */
package itec.util;

import java.util.NoSuchElementException;

/**
 * A growable list of longs.
 */
public class LongList {
    /** Iterates over primitive longs without boxing. */
    public interface LongIterator {
        boolean hasNext();
        long next();
    }

    protected long[] array = new long[32];
    protected int size;

    public void add(long v) {
        // The capacity grows from 32 to 64, 128 and so on, and the old values are copied into the
        // new array.
        if (size == array.length) {
            long[] a = new long[size * 2];
            System.arraycopy(array, 0, a, 0, size);
            array = a;
        }
        array[size++] = v;
    }

    public int size() {
        return size;
    }

    public long get(int i) {
        // Only the upper bound is checked here; a negative index fails at the array access with
        // ArrayIndexOutOfBoundsException.
        if (i >= size) throw new IndexOutOfBoundsException(i + " >= " + size);
        return array[i];
    }

    public LongIterator iterator() {
        return new LongIterator() {
            int i = 0;
            // The iterator reads size and array at each call, so values added while iterating are
            // returned as well.
            public boolean hasNext() { return i < size; }
            public long next() {
                if (i >= size) throw new NoSuchElementException();
                return array[i++];
            }
        };
    }
}
