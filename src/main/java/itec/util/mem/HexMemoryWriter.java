/*
 * Writes memory in the text format HexMemoryReader parses: a comment header when constructed, then
 * for each writeMemory call an address(hex) line followed by the bytes in hex, at most linelength
 * bytes per line.
 */
package itec.util.mem;

import itec.util.Hex;

import java.io.IOException;
import java.io.Writer;

public class HexMemoryWriter implements MemoryWriter {

	private static final String EOL = System.getProperty("line.separator");
	private int linelength;
	private Writer out;

	public HexMemoryWriter(Writer w, int len) {
		out = w;
		linelength = len;
		try {
			out.write("# Specify data as hex digits.  Any non hex digit may be a delimiter.");
			out.write(EOL);
			out.write("# Address may be specified with 'address(hex): ${hex address}' or 'address(dec): ${dec address}' on a line alone.");
			out.write(EOL);
			out.write("# Comment lines start with '#'.");
			out.write(EOL);
			out.write(EOL);
		} catch (IOException e) {
			// IOException is wrapped in an Error because neither the constructor nor
			// MemoryWriter.writeMemory declares checked exceptions.
			throw new Error("Failed to write memory.", e);
		}
	}
	public void writeMemory(int address, byte[] data, int offset, int length) {
		try {
			out.write("address(hex):" + Integer.toHexString(address) + EOL);

			// Example: linelength 16 and length 40 give lines of 16, 16 and 8 bytes.
			while (length > 0) {
				int ll = Math.min(linelength, length);
				Hex.encodeToWriter(data, offset, ll, out);
				out.write(EOL);
				length -= ll;
				offset += ll;
			}
		} catch (IOException e) {
			throw new Error("Failed to write memory.", e);
		}
	}

}
