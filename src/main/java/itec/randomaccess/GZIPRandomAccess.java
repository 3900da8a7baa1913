package itec.randomaccess;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

// Positioning re-reads the compressed stream from the start and skips forward.
// Writing and truncation are only supported at position 0.

public class GZIPRandomAccess implements RandomAccess {

  private RandomAccess randomAccess;
  private long position;
  private InputStream in;

  public GZIPRandomAccess(RandomAccess ra) {
    randomAccess = ra;
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#clone()
   */
  @Override
  public GZIPRandomAccess clone() {
    GZIPRandomAccess c;
    try {
      c = (GZIPRandomAccess) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new Error("Failed to clone.", e);
    }
    // The clone wraps its own copy of the base. With in cleared, it builds its own decompressor on
    // first use and skips to its position.
    c.randomAccess = c.randomAccess.clone();
    c.in = null;
    return c;
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#close()
   */
  @Override
  public void close() throws IOException {
    randomAccess.close();
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#flush()
   */
  @Override
  public void flush() throws IOException {
    randomAccess.flush();
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#getPosition()
   */
  @Override
  public long getPosition() {
    // This is the uncompressed offset from the last setPosition, advanced by reading and skipping.
    return position;
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#inputStream()
   */
  @Override
  public InputStream inputStream() throws IOException {
    if (in == null) {
      // The base may stand part way into the compressed bytes (a clone's does), so decompression
      // starts at base offset 0 and reset() below skips to position.
      randomAccess.setPosition(0);
      in = new FilterInputStream(new GZIPInputStream(randomAccess.inputStream())) {
        @Override
        public int read() throws IOException {
          int b = super.read();
          if (b >= 0) {
            position++;
          }
          return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
          int n = super.read(b, off, len);
          if (n > 0) {
            position += n;
          }
          return n;
        }

        @Override
        public long skip(long n) throws IOException {
          long s = super.skip(n);
          position += s;
          return s;
        }

        @Override
        public void reset() throws IOException {
          randomAccess.setPosition(0);
          in = new GZIPInputStream(randomAccess.inputStream());
          // Applies the position by re-decompressing from the start and skipping forward. The cost
          // grows with the position.
          in.skip(position);
        }
      };
      in.reset();
    }
    return in;
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#outputStream()
   */
  @Override
  public OutputStream outputStream() throws IOException {
    // Writing starts a new gzip stream at base offset 0.
    if (position == 0) {
      randomAccess.setPosition(0);
      return new GZIPOutputStream(randomAccess.outputStream());
    } else {
      throw new Error("Not Implemented.  outputStream only available when position == 0.");
    }
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#setPosition(long)
   */
  @Override
  public void setPosition(long p) {
    // The new position takes effect through reset(); inputStream() builds the stream if there is none
    // yet.
    position = p;
    try {
      inputStream().reset();
    } catch (IOException e) {
      throw new Error("Failed to reset gzip stream.");
    }
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#size()
   */
  @Override
  public long size() throws IOException {
    // Counts at most Integer.MAX_VALUE uncompressed bytes.
    long basePosition = randomAccess.getPosition();
    randomAccess.setPosition(0);
    // Rewinds the base and decompresses to count the bytes. The base position is restored
    // afterwards.
    try {
      return new GZIPInputStream(randomAccess.inputStream()).skip(Integer.MAX_VALUE);
    } finally {
      randomAccess.setPosition(basePosition);
    }
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#getDescription()
   */
  @Override
  public String getDescription() {
    return "GZIPRandomAccess:(" + randomAccess.getDescription() + ")";
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#isReadOnly()
   */
  @Override
  public boolean isReadOnly() {
    return randomAccess.isReadOnly();
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#getBase()
   */
  @Override
  public RandomAccess getBase() {
    return randomAccess;
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#truncate()
   */
  @Override
  public void truncate() throws IOException {
    // At position 0 this empties the compressed base.
    if (position == 0) {
      randomAccess.setPosition(0);
      randomAccess.truncate();
    } else {
      throw new Error("Not Implemented.  truncate only available when position == 0.");
    }
  }

}
