/*
 * Wraps another RandomAccess with a position of its own, so that several wrappers over one base
 * can read and write at different offsets without moving each other or the base. Every stream call
 * saves the base position, seeks to pos, does the I/O, stores where the base ended up as the new
 * pos, then seeks the base back. setPosition only records pos. The base is touched only during
 * stream I/O, size and truncate.
 */
package itec.randomaccess;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PosIndependentRandomAccess implements RandomAccess {

  private RandomAccess base;
  /**
   * This wrapper's offset; it starts at 0 and is compared with the base size only when a write
   * uses it.
   */
  private long pos;
  private OutputStream outputStream = new OutputStream() {
    @Override
    public void write(int b) throws IOException {
      long p = base.getPosition();
      // Clamps pos to the base size so a write past the end appends: pos 500 on a 300-byte base
      // writes one byte at 300 and leaves pos at 301.
      pos = Math.min(pos, base.size());
      base.setPosition(pos);
      base.outputStream().write(b);
      pos = base.getPosition();
      base.setPosition(p);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
      long p = base.getPosition();
      pos = Math.min(pos, base.size());
      base.setPosition(pos);
      base.outputStream().write(b, off, len);
      pos = base.getPosition();
      base.setPosition(p);
    }

    @Override
    public void write(byte[] b) throws IOException {
      long p = base.getPosition();
      pos = Math.min(pos, base.size());
      base.setPosition(pos);
      base.outputStream().write(b);
      pos = base.getPosition();
      base.setPosition(p);
    }
  };
  private InputStream inputStream = new InputStream() {
    @Override
    public int read() throws IOException {
      long p = base.getPosition();
      base.setPosition(pos);
      int b=base.inputStream().read();
      // pos becomes wherever the base read left it, so the next call continues from there.
      pos = base.getPosition();
      base.setPosition(p);
      return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
      long p = base.getPosition();
      base.setPosition(pos);
      int bytes=base.inputStream().read(b, off, len);
      pos = base.getPosition();
      base.setPosition(p);
      return bytes;
    }

    @Override
    public int read(byte[] b) throws IOException {
      long p = base.getPosition();
      base.setPosition(pos);
      int bytes=base.inputStream().read(b);
      pos = base.getPosition();
      base.setPosition(p);
      return bytes;
    }
  };

  public PosIndependentRandomAccess(RandomAccess ra) {
    base = ra;
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#close()
   */
  @Override
  public void close() throws IOException {
    base.close();
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#flush()
   */
  @Override
  public void flush() throws IOException {
    base.flush();
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#getBase()
   */
  @Override
  public RandomAccess getBase() {
    // Skips this layer and returns the base's own base.
    return base.getBase();
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#getDescription()
   */
  @Override
  public String getDescription() {
    return this.getClass().getName() + "(" + base.getDescription() + ")";
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#getPosition()
   */
  @Override
  public long getPosition() throws IOException {
    return pos;
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#inputStream()
   */
  @Override
  public InputStream inputStream() throws IOException {
    return inputStream;
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#isReadOnly()
   */
  @Override
  public boolean isReadOnly() {
    return base.isReadOnly();
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#outputStream()
   */
  @Override
  public OutputStream outputStream() throws IOException {
    return outputStream;
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#setPosition(long)
   */
  @Override
  public void setPosition(long p) throws IOException {
    pos = p;
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#size()
   */
  @Override
  public long size() throws IOException {
    return base.size();
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#truncate()
   */
  @Override
  public void truncate() throws IOException {
    long p = base.getPosition();
    base.setPosition(pos);
    base.truncate();
    // The saved base position may lie past the new end: with the base at 80 and pos 50, the data
    // is cut to 50 bytes and the base is left at 50.
    base.setPosition(Math.min(pos, p));
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#clone()
   */
  @Override
  public RandomAccess clone() {
    // The clone wraps a clone of the base and starts at position 0; this wrapper's pos is not
    // carried over.
    return new PosIndependentRandomAccess(base.clone());
  }

}
