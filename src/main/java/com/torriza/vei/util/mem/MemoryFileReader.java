/*
 * Opens a memory image as US-ASCII text and lets RecordMemoryReader.reader pick the parser for the
 * record format. Every MemoryReader call is then passed straight to that parser.
 */
package com.torriza.vei.util.mem;

import itec.util.mem.MemoryChunk;
import itec.util.mem.MemoryReader;
import itec.util.mem.RecordMemoryReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * Reads a memory image file (calibration or program) in any of the record forms that
 * {@link RecordMemoryReader#reader} tells apart: S-records, Intel HEX or plain hex lines.
 */
public class MemoryFileReader implements MemoryReader {
	private final MemoryReader reader;

	public MemoryFileReader(File file) throws IOException {
		// Opens the file here, and nothing in this class closes the stream.
		this(new FileInputStream(file));
	}

	public MemoryFileReader(InputStream in) throws IOException {
		// Turns a null stream, such as Class.getResourceAsStream returns for a missing resource,
		// into an IOException rather than a later NullPointerException.
		if (in == null)
			throw new IOException("No memory file to read");
		reader = RecordMemoryReader.reader(new BufferedReader(new InputStreamReader(in, StandardCharsets.US_ASCII)));
	}

	public MemoryChunk nextChunk() {
		return reader.nextChunk();
	}

	public Iterator<MemoryChunk> iterator() {
		return reader.iterator();
	}
}
