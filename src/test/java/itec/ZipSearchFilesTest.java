package itec;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tool's search over a folder: a plain file and a zip entry that hold the pattern are listed.
 */
public class ZipSearchFilesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsPlainFileAndZipEntryHoldingThePattern() throws Exception {
        Files.write(new File(folder.getRoot(), "b.txt").toPath(), "one NEEDLE two".getBytes());
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(folder.getRoot(), "a.zip")))) {
            z.putNextEntry(new ZipEntry("inner.txt"));
            z.write("NEEDLE".getBytes());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            new ZipSearch("NEEDLE".getBytes()).submitSearch(folder.getRoot());
            long end = System.currentTimeMillis() + 5000;
            while (!(out.toString().contains("b.txt") && out.toString().contains("a.zip : inner.txt"))
                    && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
        } finally {
            System.setOut(stdout);
        }
        assertTrue(out.toString(), out.toString().contains("b.txt"));
        assertTrue(out.toString(), out.toString().contains("a.zip : inner.txt"));
    }
}
