package itec.randomaccess;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

/**
 * A random access over the uncompressed bytes of a gzip stream held in a base.
 */
public class GZIPRandomAccessTest {

  private static final String TEXT = "0123456789abcdefghij";

  private static BufferRandomAccess gzipped(String text) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
      out.write(text.getBytes());
    }
    return new BufferRandomAccess(bytes.toByteArray());
  }

  /** A new instance set to a position reads from that uncompressed offset. */
  @Test
  public void aNewInstanceReadsFromThePositionSet() throws Exception {
    RandomAccess ra = new GZIPRandomAccess(gzipped(TEXT));
    ra.setPosition(6);
    assertEquals("6789abcdefghij", new String(ra.inputStream().readAllBytes()));
  }

  /** A clone made part way through reading goes on from where the original stood. */
  @Test
  public void aCloneMadePartWayReadsOnFromThere() throws Exception {
    RandomAccess ra = new GZIPRandomAccess(gzipped(TEXT));
    assertEquals("0123", new String(ra.inputStream().readNBytes(4)));
    RandomAccess c = ra.clone();
    assertEquals("456789abcdefghij", new String(c.inputStream().readAllBytes()));
    assertEquals(TEXT.length(), c.getPosition());
  }
}
