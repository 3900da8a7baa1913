/*
 * Wraps another RandomAccess and passes reads, positioning and size through to it while refusing
 * writes: outputStream and truncate throw Error, and isReadOnly is always true. close and flush do
 * nothing, so the wrapped object stays open and must be closed through getBase or another
 * reference.
 */
package itec.randomaccess;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ReadOnlyRandomAccess implements RandomAccess {

  private RandomAccess ra;

  public ReadOnlyRandomAccess(RandomAccess ra) {
    this.ra = ra;
  }

  @Override
  public ReadOnlyRandomAccess clone() {
    ReadOnlyRandomAccess c;
    try {
      c = (ReadOnlyRandomAccess) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new Error("Failed to clone.", e);
    }
    // super.clone copies the reference to the wrapped object; cloning that object gives the copy
    // its own base and position.
    c.ra = c.ra.clone();
    return c;
  }

  /*
   * (non-Javadoc)
   * 
   * @see itec.randomaccess.RandomAccess#close()
   */
  @Override
  public void close() throws IOException {
    // do nothing
  }

  /*
   * (non-Javadoc)
   * 
   * @see itec.randomaccess.RandomAccess#getDescription()
   */
  @Override
  public String getDescription() {
    return "ReadOnly:(" + ra.getDescription() + ")";
  }

  /*
   * (non-Javadoc)
   * 
   * @see itec.randomaccess.RandomAccess#getPosition()
   */
  @Override
  public long getPosition() throws IOException {
    return ra.getPosition();
  }

  /*
   * (non-Javadoc)
   * 
   * @see itec.randomaccess.RandomAccess#inputStream()
   */
  @Override
  public InputStream inputStream() throws IOException {
    // Returns the base's stream as it is, so reads move the base position that getPosition
    // reports.
    return ra.inputStream();
  }

  /*
   * (non-Javadoc)
   * 
   * @see itec.randomaccess.RandomAccess#outputStream()
   */
  @Override
  public OutputStream outputStream() throws IOException {
    throw new Error("ReadOnly RandomAccess stack.");
  }

  /*
   * (non-Javadoc)
   * 
   * @see itec.randomaccess.RandomAccess#setPosition(long)
   */
  @Override
  public void setPosition(long p) throws IOException {
    ra.setPosition(p);
  }

  /*
   * (non-Javadoc)
   * 
   * @see itec.randomaccess.RandomAccess#size()
   */
  @Override
  public long size() throws IOException {
    return ra.size();
  }

  /*
   * (non-Javadoc)
   * 
   * @see itec.randomaccess.RandomAccess#isReadOnly()
   */
  @Override
  public boolean isReadOnly() {
    return true;
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#getBase()
   */
  @Override
  public RandomAccess getBase() {
    // Returns the wrapped object itself, one layer down, not that object's own base.
    return ra;
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#flush()
   */
  @Override
  public void flush() throws IOException {
    // do nothing
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#truncate()
   */
  @Override
  public void truncate() throws IOException {
    throw new Error("ReadOnly RandomAccess stack.");
  }
}
