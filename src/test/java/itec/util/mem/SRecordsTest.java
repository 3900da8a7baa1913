/*
 * Runs SRecords.main on a temporary S-record file with System.out swapped for a buffer, then
 * compares the printed address summary.
 */
package itec.util.mem;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class SRecordsTest {
    /** The job: main prints the execution, first and last address of each S-record file. */
    @Test
    public void mainPrintsAddressRange() throws Exception {
        File f = File.createTempFile("srec", ".s19");
        f.deleteOnExit();
        // Data records at 0x10 (four bytes) and 0x14 (two bytes) span 16 to 21, the end being the
        // last byte's address; the S9 record gives execution at 16.
        Files.write(f.toPath(), ("S0030000FC\nS107001001020304DE\nS1050014AABB81\nS9030010EC\n").getBytes());
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(buf, true));
            SRecords.main(new String[] { f.getPath() });
        } finally {
            System.setOut(out);
        }
        assertEquals("Read " + f.getPath() + " execution at 16 first address 16 end address 21\n",
            buf.toString().replace("\r", ""));
    }
}
