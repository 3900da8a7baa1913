/*
 * Writes memory as Intel Hex text through the wrapped Writer, with a layout picked by IntelType.
 * Each writeMemory call emits a complete record sequence ending in its own END_OF_FILE record, and
 * writeRecord formats every line and its checksum. The 32-bit layout adds extended linear address
 * records whenever the data crosses into a new 64K block.
 */
package itec.util.mem;

import itec.util.Hex;
import itec.util.mem.IntelHexMemoryReader.IntelType;
import itec.util.mem.IntelHexMemoryReader.RecordType;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

public class IntelHexWriter extends FilterWriter implements MemoryWriter {

	static final String LINE_SEP = System.getProperty("line.separator");
	private IntelType type;
	/**
	 * Most data bytes per DATA record; the count is written as one byte.
	 */
	private int lineSize;
	public IntelHexWriter(Writer out) {
		this(out, IntelType.INTEL_32, 32);
	}
	public IntelHexWriter(Writer out, IntelType type, int lineSize) {
		super(out);
		this.type = type;
		this.lineSize = lineSize;
	}
	private void writeRecord(Writer out, int addr, RecordType type, byte []buf,
			int offset, int len) throws IOException {
		// Sum of count, both address bytes, type and data; writing -sum gives the byte that brings
		// the total to 0 modulo 256, as validateCheckSum expects. Example: an empty END_OF_FILE
		// record sums to 1, so it ends in FF.
		int sum = len;
		out.write(':');
		Hex.encode1ToWriter(len, out);
		sum += addr & 0xff;
		// Callers pass addr within 0..0xFFFF, so this adds its high byte.
		sum += addr >>> 8;
		Hex.encode2ToWriter(addr, out);
		sum += type.ordinal();
		Hex.encode1ToWriter(type.ordinal(), out);
		// Write the data bytes
		if (len > 0) {
			for (int i = offset, j = 0; j < len; ++j, ++i)
				sum += buf[i];
			Hex.encodeToWriter(buf, offset, len, out);
		}
		Hex.encode1ToWriter(-sum, out);
		out.write(LINE_SEP);
	}
	public void writeMemory32(int start, byte[] buf, int offset, int length) {
		try {
			int end = start + length;
			// Upper 16 bits of the address, carried by EXT_LIN_ADDR records, since a DATA record
			// holds only the lower 16.
			int ulba = start >>> 16;
			int addr = start;

			// Upper linear base address, high byte first
			writeRecord(out, 0, RecordType.EXT_LIN_ADDR, new byte[]
				{(byte)(ulba>>>8), (byte)(ulba)}, 0, 2);
			while (addr < end) {
				// Example: start 0x1FFF0, length 0x20 and lineSize 32 write ulba 0x0001, 16 bytes
				// at 0xFFF0, ulba 0x0002, then 16 bytes at 0x0000.
				if (addr >>> 16 != ulba) {
					ulba = addr >>> 16;
					writeRecord(out, 0, RecordType.EXT_LIN_ADDR, new byte[]
						{(byte)(ulba>>>8), (byte)(ulba)}, 0, 2);
				}

				int len = Math.min(lineSize, end - addr);
				// Keep a record within its 64K segment
				len = Math.min(len, 0x10000 - (addr & 0xffff));
				// offset + addr - start is the index in buf of the byte for addr.
				writeRecord(out, addr & 0xffff, RecordType.DATA, buf,
					offset + addr - start, len);
				addr += len;
			};

			writeRecord(out, 0, RecordType.END_OF_FILE, new byte[0], 0, 0);
		} catch (IOException ioe) {
			throw new RuntimeException("Failed to convert to Intel Hex.", ioe);
		}
	}
	public void writeMemory16(int start, byte[] buf, int offset, int length) {
		throw new RuntimeException("Not Implemented");
	}
	public void writeMemory8(int start, byte[] buf, int offset, int length) {
		try {
			int end = start + length;
			// No address records are written, only the low 16 bits of each address, so data past
			// 64K wraps.
			int addr = start;
			while (addr < end) {
				int len = Math.min(lineSize, end - addr);
				writeRecord(out, addr & 0xffff, RecordType.DATA, buf,
					offset + addr - start, len);
				addr += len;
			};

			writeRecord(out, 0, RecordType.END_OF_FILE, new byte[0], 0, 0);
		} catch (IOException ioe) {
			throw new RuntimeException("Failed to convert to Intel Hex.", ioe);
		}
	}
	public void writeMemory(int address, byte[] data, int offset, int length) {
		// Dispatches on the type given at construction; INTEL_16 always throws.
		switch (type) {
		case INTEL_16:
			writeMemory16(address, data, offset, length);
		break;
		case INTEL_32:
			writeMemory32(address, data, offset, length);
		break;
		case INTEL_8:
			writeMemory8(address, data, offset, length);
		break;
		}
	}
}
