/*
 * Turns Intel Hex records into memory chunks, one per DATA record, while extended address records
 * set a base that later DATA offsets are added to. Each line's checksum is checked before its type
 * is read. The type field records which kind of address record was seen last.
 */
package itec.util.mem;

import itec.util.Hex;

import java.io.BufferedReader;
import java.io.Reader;
import java.io.StringReader;

public class IntelHexMemoryReader extends RecordMemoryReader {
	// :20680000E993E041EFCF19632A0F9E4618C9684EFE
	public enum IntelType {
		INTEL_8, INTEL_16, INTEL_32
	}
	/**
	 * Declaration order makes each ordinal the record type code, 0 for DATA through 5 for
	 * START_LIN_ADDR; parseLine indexes values() by that code and IntelHexWriter writes ordinal().
	 */
	public enum RecordType {
		DATA, END_OF_FILE, EXT_SEG_ADDR, START_SEG_ADDR, EXT_LIN_ADDR, START_LIN_ADDR
	}
	public static void validateCheckSum(String line) {
		// skip the leading ':'
		int sum = 0;
		int m = line.length();
		// Adds every byte after the ':', checksum included; a valid record totals 0 modulo 256.
		// Example: ":00000001FF" sums to 0x100.
		for (int i = 1; i < m; i+=2)
			sum += Hex.decode1(line, i);
		sum &= 0xff;
		if (sum != 0)
			throw new IllegalArgumentException(
				"Bad checksum (calculated " + Hex.encodeToString(new byte[] {(byte)-sum}) + ") in Record " + line);
	}

	/**
	 * Added to each DATA offset; 0 until an extended address record arrives.
	 */
	private long base = 0;
	/**
	 * true puts a 4G limit on DATA records, false a 64K limit.
	 */
	private boolean linear = true;
	private IntelType type = IntelType.INTEL_8;

	public IntelHexMemoryReader(Reader records) {
		super(records);
	}

	public IntelHexMemoryReader(String recs) {
		this(new BufferedReader(new StringReader(recs)));
	}

	/**
	 * Returns the type of Intel Hex format used in the records.
	 * @return The type of Intel Hex records being read.
	 */
	public IntelType getType() {
		return type;
	}


	public MemoryChunk parseLine(String line) {
		line = line.trim();
		RecordMemoryChunk chunk = null;
		// Lines too short or without a leading ':' yield null, which nextChunk skips.
		if (line.length() > 3 && line.charAt(0) == ':') {
			validateCheckSum(line);
			// Characters 1-2 hold the byte count, 3-6 the 16-bit offset, 7-8 the record type, and
			// data starts at 9.
			int recordType = Hex.decode1(line, 7);
			switch (RecordType.values()[recordType]) {
			case DATA:
				chunk = new RecordMemoryChunk();
				chunk.length = Hex.decode1(line, 1);
				final int offset = Hex.decode2(line, 3);
				if (linear) {
					if (base + offset + chunk.length > 0x100000000L)
						throw new IllegalArgumentException(
							"Writing over 4G boundary not supported.");
				} else if (offset + chunk.length > 0x10000)
					throw new IllegalArgumentException(
						"Writing over 64K boundary not supported.");
				// Example: base 0x10000 and offset 0x0020 give address 0x10020.
				chunk.address = (int)base + offset;
				Hex.decodeBytes(line, 9, chunk.length, chunk.data);
				break;
			case END_OF_FILE:
				break;
			case EXT_SEG_ADDR:
				this.type = IntelType.INTEL_16;
				// A segment value is scaled by 16, so 0x1000 gives base 0x10000; recordType is 2
				// here, so linear becomes false.
				base = Hex.decode2(line, 9) << 4;
				linear = recordType == 4;
				break;
			case EXT_LIN_ADDR:
				this.type = IntelType.INTEL_32;
				// Upper 16 bits of a 32-bit address; the mask keeps 0x8000 << 16 positive as
				// 0x80000000 in the long. recordType is 4 here, so linear becomes true.
				base = 0xFFFFFFFFL & (Hex.decode2(line, 9) << 16);
				linear = recordType == 4;
				break;
			case START_SEG_ADDR:
				this.type = IntelType.INTEL_16;
				throw new IllegalArgumentException(
					"Start address not supported in Intel Hex files.  (Record type 03)");
			case START_LIN_ADDR:
				this.type = IntelType.INTEL_32;
				throw new IllegalArgumentException(
					"Start address not supported in Intel Hex files.  (Record type 05)");
			default:
				break;
			}
		}
		return chunk;
	}

}
