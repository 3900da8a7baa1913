package com.torriza.vei.util;

import com.torriza.vei.util.mem.MemoryChunkImpl;
import com.torriza.vei.util.mem.NavFileDecoderInputStream;

import itec.util.mem.MemoryChunk;
import itec.util.mem.MemoryReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * MemoryReader that will pull all the Chunks out of the specified stream, decoded
 * through a NavFileDecoderInputStream
 * 
 */
public class MemoryNavFileReader implements MemoryReader {
	private static final Logger logger = Logger.getLogger(MemoryNavFileReader.class);
	private MemoryReader memoryReader;
	private final InputStream inputStream;
	private Iterator<MemoryChunk> itr = null;
	private int count = 0;

	/**
	 * Constructor:
	 * Convenience constructor that will automatically wrap the file inputStream in a BufferedInputStream 
	 * and a new NavFileDecoderInputStream
	 * 
	 * @param f
	 * @throws IOException
	 */
	public MemoryNavFileReader(File f) throws IOException {
		this(new BufferedInputStream(new FileInputStream(f),16384));
	}
	/**
	 * Constructor:
	 * Pull the MemoryChunks out of the NavFileDecoderInputStream
	 * @param inStream
	 * @throws IOException
	 * @throws IllegalArgumentException if the inputStream is null
	 */
	public MemoryNavFileReader(InputStream inStream) throws IOException {
		// The whole stream is decoded and closed here, and every chunk is held in memory.
		if(inStream == null){
			throw new IllegalArgumentException("inputStream cannot be null");
		}
		ArrayList<MemoryChunk> navArrayList = new ArrayList<MemoryChunk>();
		inputStream = new NavFileDecoderInputStream(inStream);

		if (inputStream != null) {

			int sizeLSB;
			int sizeMSB;
			int i;
			byte[] dataBytes;
			byte trailer;
			int size;
			int sequenceNumber = 0;

			while (true) {
				// Record layout: a 2-byte little-endian length, length-1 data bytes, then one
				// trailing byte. For example, 05 00 means 4 data bytes plus 1 trailer, 7 bytes in
				// all.
				sizeLSB = inputStream.read();
				if (sizeLSB == -1) {
					break;
				} else {
					sizeMSB = inputStream.read();
					// A single leftover length byte at end of stream is dropped.
					if (sizeMSB == -1) {
						break;
					} else {
						size = ((sizeMSB & 0xff) << 8) | (sizeLSB & 0xff);
						size -= 1;
						// A length of 0 or 1 adds no chunk, reads no trailing byte and uses no
						// sequence number.
						if(size > 0){
							dataBytes = new byte[size];
							for (i = 0; i < size; i++) {
								dataBytes[i] = (byte) inputStream.read();
							}

							// trailing byte after each chunk is skipped
							trailer = (byte) inputStream.read();
							// Sequence numbers run 0, 1, 2… over the kept chunks only.
							navArrayList
							.add(new MemoryChunkImpl(sequenceNumber++,
									dataBytes));
						}
					}
				}
			}
			inputStream.close();
		}
		// One shared iterator backs both iterator() and nextChunk(), so together they hand out
		// each chunk once.
		this.itr = navArrayList.iterator();
		this.count = navArrayList.size();
	}

	/**
	 * returns the total number of chunks found
	 * @return the chunk count
	 */
	public int getChunkCount(){
		// Fixed at construction; iteration does not change it.
		return this.count;
	}

	/* (non-Javadoc)
	 * @see itec.util.mem.MemoryReader#iterator()
	 */
	@Override
	public Iterator<MemoryChunk> iterator() {
		return this.itr;
	}

	/* (non-Javadoc)
	 * @see itec.util.mem.MemoryReader#nextChunk()
	 */
	@Override
	public MemoryChunk nextChunk() {
		if (this.itr.hasNext()) {
			return this.itr.next();
		} else {
			return null;
		}
	}

	@SuppressWarnings("unused")
	private void print(byte[] b) {
		String x = "";

		for (int i = 0; i < b.length; i++) {
			x += (b[i] < 0 ? (b[i] + 256) : b[i]) + " ";
		}
		System.out.println(b.length + " -> " + x);
	}
}
