/*
 * Writes SLK text with SLKStream into memory and parses it back with SLKIterator. The tests check
 * comments, quoted text, numbers, and coordinates carried over from the previous record, and that
 * the iterator can be resynchronized after its buffer is moved.
 */
package itec.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * SLK files as SLKStream writes them read back through SLKIterator.
 */
public class SLKIteratorTest {

    /**
     * The buffer is handed back through the array, so a test can move its position underneath the
     * iterator.
     */
    private static SLKIterator read(String text, CharBuffer[] buffer) {
        buffer[0] = CharBuffer.wrap(text);
        return new SLKIterator(buffer[0]);
    }

    @Test
    public void readsBackCellsCommentsAndCarriedCoordinates() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SLKStream slk = new SLKStream(out);
        slk.printComment("SMX_INDICATOR Header 1");
        // The text contains a semicolon, SLK's field separator, and must still come back whole.
        slk.print(1, 1, "a;b");
        slk.print(3, 1, 2.5);
        // An int is written as a number and read back as a Double, as the later check for 7.0
        // shows.
        slk.print(1, 2, 7);
        slk.close();

        CharBuffer[] buffer = new CharBuffer[1];
        SLKIterator it = read(new String(out.toByteArray(), StandardCharsets.UTF_8), buffer);
        SLKCell comment = (SLKCell) it.next();
        assertTrue(comment.isComment());
        assertEquals("SMX_INDICATOR Header 1", comment.f);
        SLKCell text = (SLKCell) it.next();
        assertEquals("a;b", text.c);
        assertEquals(1, text.a);
        assertEquals(1, text.b);
        SLKCell number = (SLKCell) it.next();
        // Y is left out when it does not change: the row carries over.
        assertEquals(3, number.a);
        assertEquals(1, number.b);
        assertEquals(2.5, (Double) number.c, 0);
        SLKCell next = (SLKCell) it.next();
        assertEquals(7.0, (Double) next.c, 0);
        assertEquals(2, next.b);
        assertFalse(it.hasNext());
    }

    @Test
    public void movingToARecordPositionReadsThatRecordAgain() throws Exception {
        CharBuffer[] buffer = new CharBuffer[1];
        SLKIterator it = read("ID;P\nC;X1;Y4;K\"Time in seconds\"\nC;X2;K\"Speed\"\nC;X1;Y5;K0.5\nE\n", buffer);
        it.next();
        // Taken after one record has been read. After reading further, the test moves the buffer
        // back to this position and calls move(), and expects the next cell to be "Time in
        // seconds" with row 4.
        long position = it.getNextCellFilePosition();
        it.next();
        buffer[0].position((int) position);
        assertTrue(it.move());
        SLKCell again = (SLKCell) it.next();
        assertEquals("Time in seconds", again.c);
        assertEquals(4, again.b);
    }
}
