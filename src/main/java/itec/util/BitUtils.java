package itec.util;

/**
 * Reads and writes bit fields of any offset and length up to 64 bits in a byte array, counting
 * bits from the most significant bit of data[0].
 */
public class BitUtils {

	/**
	 * Returns value from <code>bitOffset</code> with length <code>bitLength</code>.
	 * Bit ordering is right to left:<br>
	 * <code>(0x01 & 0xFF) = 1</code><br>
	 * <code>(0x80 & 0xFF) = 128</code><br>
	 * <code>(0xFF & 0xFF) = 255</code><br>
	 * <br>
	 * This function does not expect signed values.
	 * @param data bytes to extract
	 * @param bitOffset start offset of bits
	 * @param bitLength bits length
	 * @return value
	 */
	public static long getValue(byte[] data, int bitOffset, int bitLength) {
		long ret = 0;
		int endBit = bitOffset + bitLength;
		// alignment is the number of unused low bits in the last byte touched: endBit 12 gives (8
		// - 4) & 7 = 4, endBit 16 gives 8 & 7 = 0.
		int alignment = 8-(endBit%8) & 0x7;
		for (int bit=0; bit<(bitLength+alignment); bit+=8) {
			// Bytes are read from the last one back. Offset 4, length 8 on {0xAB, 0xCD} takes 0xC
			// from byte 1 and 0xAB0 from byte 0, and the mask leaves 0xBC.
			long curbyte = data[(endBit-bit-1)/8] & 0xFF;
			curbyte >>>= (bit==0)? alignment : 0; // first byte has alignment
			ret |= (curbyte << ((bit==0)? 0 : (bit-alignment))); // latter bytes have alignment from last byte
		}
		return (ret & mask(bitLength));
	}

	/**
	 * For bitLength 1..64 this has exactly the low bitLength bits set.
	 */
	private static long mask(int bitLength) {
		return (0xFFFFFFFFFFFFFFFFl >>> (64-bitLength));
	}
	
	/**
	 * Sets value in <code>data</code>.
	 * <strong>Warning! input <code>data</code> array will be modified.</strong>
	 * @param data byte array to set
	 * @param bitOffset start offset of bits
	 * @param bitLength bits length
	 * @return returns array with value set
	 */
	public static byte[] setValue(byte[] data, int bitOffset, int bitLength, long value) {
		int endBit = bitOffset + bitLength;
		int alignment = 8-(endBit%8) & 0x7;
		int startByte = bitOffset/8;
		int endByte = (bitOffset+bitLength-1) /8;
		long mask = mask(bitLength) << alignment; 
		
		value <<= alignment;
		value &= mask;
		
		// The loop walks from the last byte back, shifting value and mask down 8 bits per byte.
		// Value bits above bitLength were already dropped by the mask.
		for (int i=endByte; i>=startByte; i--) {
			// The cast keeps only the low 8 bits of the mask for this byte, so bits outside the
			// field stay as they were.
			data[i] = (byte) (data[i] ^ (data[i] & mask)); // clear
			data[i] |= value; // set
			value >>>= 8;
			mask >>>= 8;
		}
		
		return data;
	}
}
