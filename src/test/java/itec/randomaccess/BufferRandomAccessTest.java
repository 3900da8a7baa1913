package itec.randomaccess;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A random access over bytes kept in memory.
 */
public class BufferRandomAccessTest {

    /** The bytes it is made with read back, and a position inside them can be set. */
    @Test
    public void theBytesItIsMadeWithReadBack() throws Exception {
        RandomAccess ra = new BufferRandomAccess("one\ntwo\n".getBytes());
        assertEquals(8, ra.size());
        assertEquals("one\ntwo\n", new String(ra.inputStream().readAllBytes()));
        ra.setPosition(4);
        assertEquals("two\n", new String(ra.inputStream().readAllBytes()));
    }

    /** Made with no bytes, it grows for the first byte written. */
    @Test
    public void madeWithNoBytesItGrowsForTheFirstByte() throws Exception {
        RandomAccess ra = new BufferRandomAccess(new byte[0]);
        ra.outputStream().write('a');
        ra.setPosition(0);
        assertEquals("a", new String(ra.inputStream().readAllBytes()));
    }
}
