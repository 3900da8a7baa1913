/*
 * A MemoryChunk backed by the caller's own array: the address is fixed and the size is always the
 * array's length.
 */
package com.torriza.vei.util.mem;

import itec.util.mem.MemoryChunk;

/**
 * A chunk holding its own bytes at a given address (for records without addresses, their
 * sequence number).
 */
public class MemoryChunkImpl implements MemoryChunk {
	private final int address;
	private final byte[] data;

	public MemoryChunkImpl(int address, byte[] data) {
		this.address = address;
		// The array is kept without a copy, so it must not be null and later changes to it show in
		// the chunk.
		this.data = data;
	}

	public int getAddress() {
		return address;
	}

	public byte[] getData() {
		return data;
	}

	public int getSize() {
		return data.length;
	}
}
