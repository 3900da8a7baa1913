/*
 * Checks that the 1024-byte cyclic in-memory log goes on appending after a read to its end: a
 * later reread from 0 must give both lines in order, with nothing lost or repeated between them.
 */
package itec.randomaccess;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * View > Data Link Traffic's log kept in memory, as BusPanel makes it.
 */
public class CyclicBufferRandomAccessTest {

    /** Save... reads the log to its end; lines logged after that follow on without a gap. */
    @Test
    public void linesLoggedAfterASaveFollowOnWithoutAGap() throws Exception {
        RandomAccess log = new CyclicBufferRandomAccess(1024);
        log.outputStream().write("one\n".getBytes());
        log.setPosition(0);
        log.inputStream().readAllBytes();
        log.outputStream().write("two\n".getBytes());
        log.setPosition(0);
        assertEquals("one\ntwo\n", new String(log.inputStream().readAllBytes()));
    }
}
