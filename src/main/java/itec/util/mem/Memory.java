/*
 * Static helpers that copy and compare memory through the reader and writer interfaces, one chunk
 * at a time.
 */
package itec.util.mem;

public final class Memory {

	static public void copy(MemoryReader src, MemoryWriter dest) {
		for (MemoryChunk c : src)
			dest.writeMemory(c.getAddress(), c.getData(), 0, c.getSize());
	}
	
	static public void copy(MemoryReader src, MemoryWriter dest, int start, int length) {
		int end = start + length;
		// Only the overlap of each chunk with [start, end) is written. Example: start 0x100,
		// length 0x10 and a 16-byte chunk at 0xF8 write 8 bytes, taken from data index 8, to
		// 0x100.
		for (MemoryChunk c : src) {
			int address = c.getAddress();
			if (address < end && address + c.getSize() > start) {
				int chunkstart = Math.max(start, address);
				int chunkend = Math.min(c.getSize() + address, end);
				dest.writeMemory(chunkstart, c.getData(), chunkstart-address, chunkend-chunkstart);
			}
		}
	}
	
	static public boolean equals(MemoryReader first, MemoryReader second) {
		MemoryChunk firstChunk;
		MemoryChunk secondChunk;
		// The non-short-circuit | advances both readers on every pass, so chunks are paired in
		// order; both readers are consumed.
		while ((firstChunk = first.nextChunk()) != null | (secondChunk = second.nextChunk()) != null) {
			// One reader running out first, or a differing address, size or content, makes the
			// result false.
			if (firstChunk == null || secondChunk == null ||
				firstChunk.getAddress() != secondChunk.getAddress() ||
				! equals(firstChunk.getData(), firstChunk.getSize(),
					 	secondChunk.getData(), secondChunk.getSize()))
				return false;
		}
		return true;
	}
	
	static private boolean equals(byte[] first, int firstLen, byte[] second, int secondLen) {
		if (firstLen != secondLen)
			return false;
		
		// Compares only the valid lengths, since getData may return a larger array.
		for (int i = 0; i < firstLen; ++i)
			if (first[i] != second[i])
				return false;
		
		return true;
	}
}
