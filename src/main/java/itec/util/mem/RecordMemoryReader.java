/*
 * Base for line-oriented text readers: nextChunk reads lines and passes each to the subclass's
 * parseLine until one yields a chunk, skipping lines that yield null and returning null at end of
 * input. The iterator and nextChunk share one BufferedReader, so chunks taken by one are not seen
 * by the other. The static reader method picks a subclass from the first character of the input.
 */
package itec.util.mem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Iterator;

public abstract class RecordMemoryReader implements MemoryReader {
	/**
	 * Filled in by a parser; the 256-byte buffer holds up to 255 bytes, the most a one-byte Intel
	 * Hex count allows, and length marks how many are valid.
	 */
	protected static class RecordMemoryChunk implements MemoryChunk {
		int address;
		byte[] data = new byte[256];
		int length;
		public RecordMemoryChunk() {
		}
		@Override
		public int getAddress() {
			return address;
		}
		@Override
		public byte[] getData() {
			return data;
		}
		@Override
		public int getSize() {
			return length;
		}
	}

	public static MemoryReader reader(Reader r) {
		try {
			try {
				// Reader.mark throws IOException when marking is unsupported; a BufferedReader,
				// which supports it, is then wrapped around the input.
				r.mark(1);
			} catch (IOException ioe) {
				r = new BufferedReader(r);
				r.mark(1);
			}
			int c = r.read();
			// Puts the sniffed character back so the chosen parser sees the whole first line.
			r.reset();

			return c == ':' ? new IntelHexMemoryReader(r)
					: c == 'S' ? new SRecordMemoryReader(r) : new HexMemoryReader(r);
		} catch (IOException ioe) {
			throw new IllegalArgumentException(
				"Failed to read memory stream.", ioe);
		}
	}

	private BufferedReader records;
	public RecordMemoryReader(Reader records) {
		this.records = records instanceof BufferedReader ?
			(BufferedReader)records :
			new BufferedReader(records);
	}
	public RecordMemoryReader(String recs) {
		this(new BufferedReader( new StringReader(recs)));
	}
	public Iterator<MemoryChunk> iterator() {
		return new Iterator<MemoryChunk>() {
			// Reads ahead at construction so hasNext needs no I/O; creating an iterator therefore
			// takes the first chunk from the shared reader.
			private MemoryChunk next = nextChunk();
			@Override
			public boolean hasNext() {
				return next != null;
			}
			@Override
			public MemoryChunk next() {
				MemoryChunk old = next;
				next = nextChunk();
				return old;
			}
			@Override
			public void remove() {
				throw new Error("Not implemented.");
			}
		};
	}
	public MemoryChunk nextChunk() {
		MemoryChunk chunk = null;
		while (chunk == null) {
			String line;

			try {
				line = records.readLine();
			} catch (IOException ioe) {
				throw new IllegalStateException("Couldn't read s-records");
			}
			if (line == null)
				return null;

			chunk = parseLine(line);
		}
		return chunk;
	}
	protected abstract MemoryChunk parseLine(String line);
}
