/*
 * Adds typed binary reads and writes to another RandomAccess by wrapping its input and output
 * streams in a DataInputStream and a DataOutputStream. Each wrapper is made on first use and then
 * reused. Every read and write delegates to one of them, so all of them move the wrapped store's
 * position. Positioning, size, flush and truncate pass straight through, and close drops both
 * wrappers before closing the wrapped store.
 */
package itec.randomaccess;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataRandomAccessImpl implements DataRandomAccess, DataInput {

	private RandomAccess randomAccess;
	/**
	 * Made by getInput and reset to null by resetStreams. DataInputStream adds no buffering, so
	 * reads reach the wrapped stream immediately.
	 */
	private DataInputStream input;
	private DataOutputStream output;

	public DataRandomAccessImpl(RandomAccess ra) {
		this.randomAccess = ra;

	}

	public DataRandomAccessImpl clone() {
		DataRandomAccessImpl c;
		try {
			c = (DataRandomAccessImpl) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new Error("Failed to clone.", e);
		}
		// The shallow copy would keep wrappers bound to this object's store. Clearing them makes
		// the copy build its own around the cloned store's streams.
		c.input = null;
		c.output = null;
		c.randomAccess = c.randomAccess.clone();
		return c;
	}

	public boolean readBoolean() throws IOException {
		return getInput().readBoolean();
	}

	public byte readByte() throws IOException {
		return getInput().readByte();
	}

	public char readChar() throws IOException {
		return getInput().readChar();
	}

	public double readDouble() throws IOException {
		return getInput().readDouble();
	}

	public float readFloat() throws IOException {
		return getInput().readFloat();
	}

	public void readFully(byte[] b) throws IOException {
		getInput().readFully(b);
	}

	public void readFully(byte[] b, int off, int len) throws IOException {
		getInput().readFully(b, off, len);
	}

	public int readInt() throws IOException {
		return getInput().readInt();
	}

	/**
	 * DataInputStream turns each byte into one char up to a line end, with no charset decoding.
	 */
	public String readLine() throws IOException {
		return getInput().readLine();
	}

	public long readLong() throws IOException {
		return getInput().readLong();
	}

	public short readShort() throws IOException {
		return getInput().readShort();
	}

	/**
	 * Expects the two-byte length prefix and modified UTF-8 that writeUTF produces.
	 */
	public String readUTF() throws IOException {
		return getInput().readUTF();
	}

	public int readUnsignedByte() throws IOException {
		return getInput().readUnsignedByte();
	}

	public int readUnsignedShort() throws IOException {
		return getInput().readUnsignedShort();
	}

	/**
	 * Skips by moving the position rather than reading. From position 10 with n 5 it returns 5. A
	 * store that rejects the target, such as BufferRandomAccess past its size, throws instead of
	 * returning a short count.
	 */
	public int skipBytes(int n) throws IOException {
		long old = getPosition();
		setPosition(old + n);
		return (int) (getPosition() - old);
	}

	public void write(int b) throws IOException {
		getOutput().write(b);
	}

	public void write(byte[] b) throws IOException {
		getOutput().write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		getOutput().write(b, off, len);
	}

	public void writeBoolean(boolean v) throws IOException {
		getOutput().writeBoolean(v);
	}

	public void writeByte(int v) throws IOException {
		getOutput().writeByte(v);
	}

	/**
	 * Writes only the low byte of each char.
	 */
	public void writeBytes(String s) throws IOException {
		getOutput().writeBytes(s);
	}

	public void writeChar(int v) throws IOException {
		getOutput().writeChar(v);
	}

	/**
	 * Writes two bytes per char, high byte first.
	 */
	public void writeChars(String s) throws IOException {
		getOutput().writeChars(s);
	}

	public void writeDouble(double v) throws IOException {
		getOutput().writeDouble(v);
	}

	public void writeFloat(float v) throws IOException {
		getOutput().writeFloat(v);
	}

	public void writeInt(int v) throws IOException {
		getOutput().writeInt(v);
	}

	public void writeLong(long v) throws IOException {
		getOutput().writeLong(v);
	}

	public void writeShort(int v) throws IOException {
		getOutput().writeShort(v);
	}

	public void writeUTF(String str) throws IOException {
		getOutput().writeUTF(str);
	}

	public void close() throws IOException {
		// Closing a Data stream also closes the stream it wraps, so the wrapped store's streams
		// are closed before the store itself.
		resetStreams();
		randomAccess.close();
	}

	public String getDescription() {
		return "DataRandomAccess:(" + randomAccess.getDescription() + ")";
	}

	public long getPosition() throws IOException {
		return randomAccess.getPosition();
	}

	public InputStream inputStream() throws IOException {
		return getInput();
	}

	public OutputStream outputStream() throws IOException {
		return getOutput();
	}

	/**
	 * An IOException is printed and swallowed. If input.close fails, output is not closed and both
	 * fields keep their values.
	 */
	private void resetStreams() {

		try {
			if (input != null) {
				input.close();
				input = null;
			}
			if (output != null) {
				output.close();
				output = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setPosition(long p) throws IOException {
		randomAccess.setPosition(p);
	}

	public long size() throws IOException {
		return randomAccess.size();
	}

	public DataInputStream getInput() throws IOException {
		if (input == null)
			input = new DataInputStream(randomAccess.inputStream());

		return input;
	}

	public DataOutputStream getOutput() throws IOException {
		if (output == null)
			output = new DataOutputStream(randomAccess
					.outputStream());
		return output;
	}

	public boolean isReadOnly() {
		return randomAccess.isReadOnly();
	}

	public RandomAccess getBase() {
		return randomAccess.getBase();
	}

	/**
	 * DataOutputStream keeps no pending bytes, so flushing the wrapped store is enough.
	 */
	public void flush() throws IOException {
		randomAccess.flush();

	}

	public void truncate() throws IOException {
		randomAccess.truncate();
	}
}
