/*
 * Runs CheckMessages on a temporary directory with one source file and a messages.properties, and
 * captures System.out to inspect the report. The source uses one key that is defined and one that
 * is not; the properties file has one key that no source uses.
 */
package itec.util;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashSet;

import org.junit.Test;

public class CheckMessagesTest {
    /** The job: msg.msg keys of the sources are checked against messages.properties. */
    @Test
    public void reportsUnsatisfiedAndUnusedKeys() throws Exception {
        File dir = Files.createTempDirectory("cm").toFile();
        Files.write(new File(dir, "messages.properties").toPath(), "Foo.used=Used\nFoo.unused=Unused\n".getBytes());
        File src = new File(dir, "Foo.java");
        Files.write(src.toPath(), "class Foo { String a = msg.msg(\"Foo.used\"), b = msg.msg(\"Foo.missing\"); }".getBytes());
        // System.out is swapped for a buffer and restored in finally, whether or not run throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(buf, true));
            // A missing key must make run throw an exception whose message starts with "Errors
            // found"; reaching fail means it did not.
            new CheckMessages().run(dir, null, null, new HashSet<String>());
            fail("a missing key is an error");
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith("Errors found"));
        } finally {
            System.setOut(out);
        }
        String report = buf.toString();
        // Each entry gives the source path, the line (1, as the source is a single line) and the
        // key.
        assertTrue(report, report.contains("unsatisfied " + src + ":1 Foo.missing"));
        assertTrue(report, report.contains("Foo.unused"));
        assertTrue(report, report.contains("Unsatisfied: 1"));
        src.delete();
        new File(dir, "messages.properties").delete();
        dir.delete();
    }
}
