/*
 * Gives read-write access to one file by opening it in "rw" mode. It hands out an input stream and
 * an output stream built on the RandomAccessFile's own descriptor, so stream reads and writes move
 * the same file pointer that getPosition, setPosition and truncate use. The streams ignore close
 * calls from callers; only close() releases the file and both streams, after which size falls back
 * to the file's length on disk. setFile can swap in another file at any time and closes the
 * previous one first.
 */
package itec.randomaccess;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class FileRandomAccess implements RandomAccess {

  /**
   * Ignores close so that a caller closing the stream from inputStream() cannot release the shared
   * descriptor; reallyClose is the real close and only close() calls it.
   */
  private static final class InStream extends FileInputStream {
    private InStream(FileDescriptor fdObj) {
      super(fdObj);
    }

    void reallyClose() throws IOException {
      super.close();
    }

    @Override
    public void close() throws IOException {
    }
  }

  private static final class OutStream extends FileOutputStream {

    private OutStream(FileDescriptor fdObj) {
      super(fdObj);
    }

    void reallyClose() throws IOException {
      super.close();
    }

    /**
     * Closing only flushes, for the same reason as InStream, so the shared descriptor stays open
     * for later writes.
     */
    @Override
    public void close() throws IOException {
      flush();
    }
  }

  private RandomAccessFile file;
  private File fileName;
  private InStream input;
  private OutStream output;

  public FileRandomAccess(File f) throws IOException {
    setFile(f);
  }

  @Override
  public FileRandomAccess clone() {
    try {
      FileRandomAccess c = (FileRandomAccess) super.clone();
      // super.clone copies the reference to this object's open RandomAccessFile; clearing it keeps
      // setFile from closing the original's file, and the clone then opens its own file with its
      // own pointer and streams.
      c.file = null;
      c.setFile(fileName);
      return c;
    } catch (Exception e) {
      throw new Error("Failed to clone.", e);
    }
  }

  public void setFile(File f) throws IOException {
    // The previous file and its streams are released before the new one is opened.
    if (file != null)
      close();

    if (f == null) {
      fileName = null;
      input = null;
      output = null;
    } else {
      // Mode "rw" creates the file if it does not exist yet.
      file = new RandomAccessFile(f, "rw");
      fileName = f;
      input = new InStream(file.getFD());
      output = new OutStream(file.getFD());
    }
  }

  public File getFile() {
    return fileName;
  }

  /*
   * (non-Javadoc)
   * 
   * @see itec.randomaccess.RandomAccess#close()
   */
  @Override
  public void close() throws IOException {
    if (file != null) {
      file.close();
      file = null;
    }
    if (input != null) {
      input.reallyClose();
      input = null;
    }
    if (output != null) {
      output.reallyClose();
      output = null;
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see itec.randomaccess.RandomAccess#getPosition()
   */
  @Override
  public long getPosition() throws IOException {
    return file.getFilePointer();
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
    return output;
  }

  /*
   * (non-Javadoc)
   * 
   * @see itec.randomaccess.RandomAccess#setPosition(long)
   */
  @Override
  public void setPosition(long p) throws IOException {
    file.seek(p);
  }

  /*
   * (non-Javadoc)
   * 
   * @see itec.randomaccess.RandomAccess#size()
   */
  @Override
  public long size() throws IOException {
    // After close the file field is null, so the length is read from disk through the saved name.
    return file == null ? fileName.length() : file.length();
  }

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#getDescription()
   */
  @Override
  public String getDescription() {
    String description="RandomAccessFile:("+fileName;
    try {
      // If size fails, the description just leaves the size out and closes the parenthesis after
      // the name.
      description+=" size:"+size();
    }
    catch(IOException ioe) {
      //do nothing
    }
    return description+=")";
  }

/* (non-Javadoc)
 * @see itec.randomaccess.RandomAccess#isReadOnly()
 */
@Override
public boolean isReadOnly() {
  return false;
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
  output.flush();
}

  /* (non-Javadoc)
   * @see itec.randomaccess.RandomAccess#truncate()
   */
  @Override
  public void truncate() throws IOException {
    // Cuts the file at the current pointer: at 100 in a 250-byte file, 150 bytes are dropped and
    // the length becomes 100.
    file.setLength(file.getFilePointer());
  }

}
