/*
 * Checks that after truncating at position 0, a cached random-access file reads back only what was
 * written afterwards. The 5000 bytes written first span two 4096-byte pages, so stale cached data
 * would show up here.
 */
package itec.randomaccess;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/**
 * The cached file of View > Data Link Traffic's log, as BusPanel makes it (32 pages of 4 KB).
 */
public class CachedRandomAccessTest {

    /** Clear Log truncates the log to its start; Save... then reads only what was written since. */
    @Test
    public void aTruncatedLogReadsBackOnlyWhatWasWrittenSince() throws Exception {
        File f = File.createTempFile("packet-", ".log");
        f.deleteOnExit();
        CachedRandomAccess log = new CachedRandomAccess(new FileRandomAccess(f), 32, 4096);
        log.outputStream().write(new byte[5000]);
        log.setPosition(0);
        // Truncates at the position just set, which leaves the log empty before "new\n" is
        // written.
        log.truncate();
        log.outputStream().write("new\n".getBytes());
        log.setPosition(0);
        assertEquals("new\n", new String(log.inputStream().readAllBytes()));
    }
}
