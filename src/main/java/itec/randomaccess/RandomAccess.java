package itec.randomaccess;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Both streams share one position per instance, so setPosition affects reads and writes alike.
 */
public interface RandomAccess extends Cloneable {

  /**
   * Use inputStream to gain read access to the RandomAccess.
   * <p>
   * It is only possible to have one input stream.
   *
   * @return Use inputStream to gain read access to the RandomAccess.
   */
  InputStream inputStream() throws IOException;

  /**
   * Use outputStream to gain write access to the RandomAccess.
   * <p>
   * It is only possible to have one outputStream.
   *
   * @return Use outputStream to gain write access to the RandomAccess.
   */
  OutputStream outputStream() throws IOException;

  /**
   * Closes all the streams associated with this random access.
   *
   * @throws IOException
   */
  void close() throws IOException;

  void flush() throws IOException;

  /**
   * Sets the point for all random access.
   *
   * @param p The new absolute position of the random access stream.
   */
  void setPosition(long p) throws IOException;

  long getPosition() throws IOException;

  /**
   * truncates the random access stream at position.
   */
  void truncate() throws IOException;

  long size() throws IOException;

  /**
   * Prints a short description for debugging of the memory / file.
   *
   * @return Prints a short description for debugging of the memory / file.
   */
  String getDescription();

  boolean isReadOnly();

  RandomAccess getBase();

  /**
   * Redeclared so callers can clone through the interface.
   */
  RandomAccess clone();

  public class Util {
    public static void dump(RandomAccess ra, OutputStream out) throws IOException {
      PrintStream ps = new PrintStream(out);
      // The opening parenthesis is closed after the hex dump.
      ps.println("RandomAccess.dump(" + ra.size());
      ra.setPosition(0);
      InputStream in = ra.inputStream();
      int c;
      // Prints at most 300 bytes from offset 0 as two hex digits each, so byte 10 prints "0A".
      // This moves the position.
      for (int i = 0; i < 300 && (c = in.read()) >= 0; i++) {
        ps.printf("%02X", 0xFF & c);
      }
      ps.println(")\n");
    }
  }


}
