/*
 * Splits one ContiguousMemory into consecutive chunks of at most blockLength bytes. A single
 * offset field records how far reading has got, and both nextChunk and every iterator advance it.
 * Chunks handed out by one are therefore never seen by the other, and a new iterator continues
 * where reading stopped.
 */
package com.torriza.vei.util.mem;

import itec.util.mem.ContiguousMemory;
import itec.util.mem.MemoryChunk;
import itec.util.mem.MemoryReader;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Reads a contiguous memory in blocks of at most a given length, in address order; each chunk's
 * data array holds exactly its bytes.
 */
public class ContiguousMemoryChunkingReader implements MemoryReader {
	private final ContiguousMemory memory;
	private final int blockLength;
	/**
	 * Starts at 0 and only grows, so the reader cannot be rewound.
	 */
	private int offset;

	public ContiguousMemoryChunkingReader(ContiguousMemory memory, int blockLength) {
		if (blockLength <= 0)
			throw new IllegalArgumentException("Block length must be positive: " + blockLength);
		this.memory = memory;
		this.blockLength = blockLength;
	}

	public MemoryChunk nextChunk() {
		// The size is read on every call, so the chunking follows the memory's current size.
		int size = memory.getSize();
		if (offset >= size)
			return null;
		// Size 10 with block length 4 gives lengths 4, 4 and then 2, at addresses base, base+4 and
		// base+8.
		int length = Math.min(blockLength, size - offset);
		byte[] data = new byte[length];
		System.arraycopy(memory.getData(), offset, data, 0, length);
		MemoryChunk chunk = new MemoryChunkImpl(memory.getAddress() + offset, data);
		offset += length;
		return chunk;
	}

	public Iterator<MemoryChunk> iterator() {
		return new Iterator<MemoryChunk>() {
			// Fetched as soon as the iterator is made, which already advances the shared offset by
			// one chunk.
			private MemoryChunk next = nextChunk();

			public boolean hasNext() {
				return next != null;
			}

			public MemoryChunk next() {
				if (next == null)
					throw new NoSuchElementException();
				MemoryChunk c = next;
				next = nextChunk();
				return c;
			}
		};
	}
}
