/*
 * Puts one plain text file holding the pattern in a temporary folder and hands the folder to
 * ZipSearch.submitSearch while standard output is captured. It then polls the captured text for up
 * to five seconds until the file's name shows.
 */
package itec;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tool's search over a folder: a plain file (no zip) that holds the pattern is listed.
 */
public class ZipSearchFilesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsPlainFileHoldingThePattern() throws Exception {
        Files.write(new File(folder.getRoot(), "b.txt").toPath(), "one NEEDLE two".getBytes());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Autoflush is on so each printed line reaches the buffer that the loop reads.
        System.setOut(new PrintStream(out, true));
        try {
            new ZipSearch("NEEDLE".getBytes()).submitSearch(folder.getRoot());
            long end = System.currentTimeMillis() + 5000;
            while (!out.toString().contains("b.txt") && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
        } finally {
            // Restored in finally, so a failure does not leave later tests printing into this
            // buffer.
            System.setOut(stdout);
        }
        assertTrue(out.toString(), out.toString().contains("b.txt"));
    }
}
