/*
 * Checks ZipSearch.search on byte streams: a pattern inside a zip held in another zip, a pattern
 * longer than the whole input, and a match that begins inside an earlier partial match.
 */
package itec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class ZipSearchTest {
    /**
     * Builds a one-entry zip in memory with the default method; closing the stream in the try
     * writes the zip's directory before the bytes are taken.
     */
    private static byte[] zip(String name, byte[] content) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry(name));
            z.write(content);
        }
        return b.toByteArray();
    }

    /** The job's search: a stored entry of a nested zip is found by its bytes, entry by entry. */
    @Test
    public void findsPatternInNestedZipEntry() throws IOException {
        ByteArrayOutputStream inner = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(inner)) {
            // STORED keeps the entry's bytes unpacked inside the inner zip, and ZipOutputStream
            // needs the size and CRC set before putNextEntry for such an entry.
            z.setMethod(ZipOutputStream.STORED);
            byte[] data = "hello NEEDLE".getBytes();
            ZipEntry e = new ZipEntry("a.txt");
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(data);
            e.setSize(data.length);
            e.setCrc(crc.getValue());
            z.putNextEntry(e);
            z.write(data);
        }
        ZipInputStream outer = new ZipInputStream(new ByteArrayInputStream(zip("inner.zip", inner.toByteArray())));
        // Positioned on the inner.zip entry, so search reads the inflated inner zip, where the
        // stored text lies as written.
        outer.getNextEntry();
        assertTrue(new ZipSearch("NEEDLE".getBytes()).search(outer));
        assertFalse(new ZipSearch("NEEDLES".getBytes()).search(new ByteArrayInputStream("NEEDLE".getBytes())));
    }

    /** After a partial match the search starts again one byte later. */
    @Test
    public void partialMatchRestarts() throws IOException {
        // In aaab the first two bytes match aa, then the third a differs from b; starting again at
        // offset 1 finds aab in bytes 1 to 3.
        assertTrue(new ZipSearch("aab".getBytes()).search(new ByteArrayInputStream("aaab".getBytes())));
    }
}
