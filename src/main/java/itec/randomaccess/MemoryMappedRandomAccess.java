/*
 * Maps a whole file read-only into memory and reads it through one stream that uses the buffer's
 * own position, so setPosition, getPosition and reads all move the same cursor. Size is fixed at
 * the file's length when it was mapped. Writing and truncation throw Error, and close and flush do
 * nothing.
 */
package itec.randomaccess;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class MemoryMappedRandomAccess implements RandomAccess {

  private ByteBuffer buffer;
  private File fileName;
  private InputStream input;

  public MemoryMappedRandomAccess(File f) throws IOException {
    setFile(f);
  }

  @Override
  public MemoryMappedRandomAccess clone() {
    try {
      MemoryMappedRandomAccess c = (MemoryMappedRandomAccess) super.clone();
      // The copied input stream is an inner object that reads the original's buffer, so setFile
      // remaps the file to give the clone its own buffer and stream, starting at position 0.
      c.setFile(fileName);
      return c;
    } catch (Exception e) {
      throw new Error("Failed to clone.", e);
    }
  }

  public File getFile() {
    return fileName;
  }

  public void setFile(File f) throws IOException {
    RandomAccessFile file = new RandomAccessFile(f, "r");
    try {
      // Maps from offset 0 for f.length() bytes, so the buffer's limit is the file size and its
      // position starts at 0.
      buffer = file.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, f.length());
    } finally {
      // the mapping stays valid after the file is closed
      file.close();
    }
    fileName = f;
    input = new InputStream() {
      @Override
      public int read(byte[] b, int off, int len) throws IOException {
        // Clamps the request to the bytes left: with size 10, position 8 and len 5, two bytes are
        // copied and 2 is returned.
        len = (int) Math.min(len, size() - buffer.position());
        buffer.get(b, off, len);
        // Having nothing left to copy means end of stream, so reading 0 bytes is reported as -1.
        return len == 0 ? -1 : len;
      }

      @Override
      public int read() throws IOException {
        try {
          // Masking gives 0 to 255, keeping byte values apart from the -1 end marker; at the limit
          // get throws BufferUnderflowException, which becomes -1.
          return 0xFF & buffer.get();
        } catch (BufferUnderflowException e) {
          return -1;
        }
      }
    };
  }

  /*
   * (non-Javadoc)
   * 
   * @see itec.randomaccess.RandomAccess#close()
   */
  @Override
  public void close() throws IOException {
    // nothing to close
  }

  /*
   * (non-Javadoc)
   * 
   * @see itec.randomaccess.RandomAccess#getPosition()
   */
  @Override
  public long getPosition() throws IOException {
    return buffer.position();
  }

  /*
   * (non-Javadoc)
   * 
   * @see itec.randomaccess.RandomAccess#inputStream()
   */
  @Override
  public InputStream inputStream() throws IOException {
    return input;
  }

  /*
   * (non-Javadoc)
   * 
   * @see itec.randomaccess.RandomAccess#outputStream()
   */
  @Override
  public OutputStream outputStream() throws IOException {
    throw new Error("MemoryMappedRandomAccess is read only.");
  }

  /*
   * (non-Javadoc)
   * 
   * @see itec.randomaccess.RandomAccess#setPosition(long)
   */
  @Override
  public void setPosition(long p) throws IOException {
    // The offset is narrowed to int because ByteBuffer positions are int.
    buffer.position((int) p);
  }

  /*
   * (non-Javadoc)
   * 
   * @see itec.randomaccess.RandomAccess#size()
   */
  @Override
  public long size() throws IOException {
    return buffer.limit();
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#getDescription()
   */
  @Override
  public String getDescription() {
    return "MemoryMappedRandomAccess:(" + fileName + ")";
  }

  /* (non-Javadoc)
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
    return this;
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
    throw new Error("Not implemented.");
  }
}
