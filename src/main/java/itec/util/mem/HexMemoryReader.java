/*
 * Parses a plain hex dump line by line: address lines set a running address and every other line
 * becomes a chunk of its hex digits placed there, with base advancing past each chunk so
 * consecutive data lines are contiguous.
 */
package itec.util.mem;

import itec.util.Hex;

import java.io.Reader;
import java.util.Locale;

public class HexMemoryReader extends RecordMemoryReader {
	/**
	 * Address for the next data line; starts at 0.
	 */
	private int base;

	public HexMemoryReader(Reader records) {
		super(records);
	}
	protected MemoryChunk parseLine(String line) {
		if (line.startsWith("#"))
			return null;
		final String prefix = "address";
		String oldPrefix = prefix + ": ";
		String decPrefix = prefix + "(dec):";
		String hexPrefix = prefix + "(hex):";
		String lowerCaseLine = line.toLowerCase(Locale.ENGLISH);
		// Prefixes are matched on the lowercased line but numbers are parsed from the original
		// text; "address: " is read as decimal.
		if (lowerCaseLine.startsWith(prefix)) {
			if (lowerCaseLine.startsWith(decPrefix)) {
				base = Integer.parseInt(line.substring(decPrefix.length()).trim(), 10);
				return null;
			}
			if (lowerCaseLine.startsWith(oldPrefix)) {
				base = Integer.parseInt(line.substring(oldPrefix.length()).trim(), 10);
				return null;
			}
			if (lowerCaseLine.startsWith(hexPrefix)) {
				base = (int) Long.parseLong(line.substring(hexPrefix.length()).trim(), 16);
				return null;
			}
		}
		// Any non-hex character is a delimiter, so "de ad be ef" and "de:ad:be:ef" give the same 4
		// bytes; with base 0x100 that chunk lands at 0x100 and base becomes 0x104.
		line = line.replaceAll("[^0-9a-fA-F]", "");
		if (line.length() == 0)
			return null;
		final byte[] data = Hex.decodeBytes(line);
		final int address = base;
		base += data.length;
		return new MemoryChunk() {
			@Override
			public int getSize() {
				return data.length;
			}
			@Override
			public byte[] getData() {
				return data;
			}
			@Override
			public int getAddress() {
				return address;
			}};
	}

}
