package itec.util;

import java.io.UnsupportedEncodingException;

/**
 * Base64-style encoding and decoding of primitive arrays, without padding.
 * */
@Deprecated
public final class Base64 {
	
	/**
	 * forward maps each 6-bit value 0..63 to its ASCII character; reverse is indexed by an ASCII
	 * code below 128 and gives the 6-bit value back. The two tables must stay inverse of each
	 * other.
	 */
	private static byte[] forward = new byte[64], reverse = new byte[128];

	// STATIC INITIALIZER - THIS CODE IS RUN ONCE WHEN THE CLASS IS LOADED //
	static {
		int i;
		// 'impossible' value
		for (i = 0; i < reverse.length; i++) reverse[i] = (byte) 0xFF;
			
		// Every code outside A-Z, a-z, 0-9, '+' and '/' keeps 0xFF, which is no 6-bit value, so
		// decoding such a character reads 0xFF instead of throwing.
		for (i = 'A'; i <= 'Z'; i++) reverse[i] = (byte) (i - 'A');
		
		for(i = 'a'; i <= 'z'; i++) reverse[i] = (byte) (i - 'a' + 26);
		
		for (i = '0'; i <= '9'; i++) reverse[i] = (byte) (i - '0' + 52);
		
		// '+' and '/' take the last two values, 62 and 63, matching forward[62] and forward[63].
		reverse['+'] = 62;
		reverse['/'] = 63;
		
		// FORWARD ARRAY POPULATION
		
		for (i = 0; i < 26; i++) forward[i] = (byte) ('A' + i);
        for (i = 26; i < 52; i++) forward[i] = (byte) ('a' + (i - 26));
        for (i = 52; i < 62; i++) forward[i] = (byte) ('0' + (i - 52));
        forward[62] = '+';
        forward[63] = '/';
	}
	
	/*************************************************************************/
	/**************************  ENCODE METHODS  *****************************/
	/*************************************************************************/
	
	/** Encodes an array of bytes into a Base64 string */
	public static String encodeToString(byte[] binary) {
		// US-ASCII is a charset every Java platform must support, so the catch is not expected to
		// run. A null array gives null, as in every method here.
		try {
			return binary == null ? null : new String(encodeToBytes(binary), "US-ASCII");
		} catch (UnsupportedEncodingException uee) {
			return null;
		}
	}
	
	/** Encodes an array of shorts into a Base64 string */
	public static String encodeToString(short[] binary) {
		try {
			return binary == null ? null : new String(encodeToBytes(binary), "US-ASCII");
		} catch (UnsupportedEncodingException uee) {
			return null;
		}
	}
	
	/** Encodes an array of ints into a Base64 string */
	public static String encodeToString(int[] binary) {
		try {
			return binary == null ? null : new String(encodeToBytes(binary), "US-ASCII");
		} catch (UnsupportedEncodingException uee) {
			return null;
		}
	}
	
	/** Encodes an array of longs into a Base64 string */
	public static String encodeToString(long[] binary) {
		try {
			return binary == null ? null : new String(encodeToBytes(binary), "US-ASCII");
		} catch (UnsupportedEncodingException uee) {
			return null;
		}
	}
	
	/** Encodes an array of floats into a Base64 string */
	public static String encodeToString(float[] binary) {
		try {
			return binary == null ? null : new String(encodeToBytes(binary), "US-ASCII");
		} catch (UnsupportedEncodingException uee) {
			return null;
		}
	}
	
	/** Encodes an array of doubles into a Base64 string */
	public static String encodeToString(double[] binary) {
		try {
			return binary == null ? null : new String(encodeToBytes(binary), "US-ASCII");
		} catch (UnsupportedEncodingException uee) {
			return null;
		}
	}
	
	// BIT-WISE ENCODE METHODS //
	
	/** Encodes an array of bytes into a Base64 encoded byte array. */
	public static byte[] encodeToBytes(byte[] binary) {
		// Null gives null and an empty array gives an empty array, so callers can tell the two
		// apart.
		if (binary == null) return null; 
		if (binary.length == 0) return new byte[0];
		
		int bitcount = 8;
		// One output character per 6 input bits, rounded up, with no '=' padding: 1 byte gives
		// ceil(8/6) = 2 characters, 3 bytes give ceil(24/6) = 4.
		int encchars = (int) Math.ceil((double) binary.length * (double) bitcount / 6.0d);
		byte into[] = new byte[encchars];
		int s = 0;
		int n;
		byte next6;
		int bitsleft = 0;
		int i, j = 0;
		int len = binary.length;
		
		for (i = 0; i < encchars; i++) {
			if (bitsleft >= 6) {
				next6 = forward[s & 0x3F];
				s = (s >>> 6);
				bitsleft -= 6;
			} else {
				// Past the last element a zero is fed in, so the final character is filled out
				// with zero bits.
				n = j == len ? 0 : binary[j++] & 0xFF;
				
				next6 = forward[(s | (n << bitsleft)) & 0x3F];
				s = n >>> (6 - bitsleft);
				bitsleft = bitcount - (6 - bitsleft);
			}
			into[i] = next6;
		}
			
		return into;
	}
	
	/** Encodes an array of shorts into a Base64 encoded byte array. */
	public static byte[] encodeToBytes(short[] binary) {
		if (binary == null) return null; 
		if (binary.length == 0) return new byte[0];
		
		int bitcount = 16;
		// 16-bit elements: 1 short gives ceil(16/6) = 3 characters.
		int encchars = (int) Math.ceil((double) binary.length * (double) bitcount / 6.0d);
		byte into[] = new byte[encchars];
		int s = 0;
		int n;
		byte next6;
		int bitsleft = 0;
		int i, j = 0;
		int len = binary.length;
		
		for (i = 0; i < encchars; i++) {
			if (bitsleft >= 6) {
				next6 = forward[s & 0x3F];
				s = (s >>> 6);
				bitsleft -= 6;
			} else {
				n = j == len ? 0 : binary[j++] & 0xFFFF;
				
				next6 = forward[(s | (n << bitsleft)) & 0x3F];
				s = n >>> (6 - bitsleft);
				bitsleft = bitcount - (6 - bitsleft);
			}
			into[i] = next6;
		}
			
		return into;
	}
	
	/** Encodes an array of ints into a Base64 encoded byte array. */
	public static byte[] encodeToBytes(int[] binary) {
		if (binary == null) return null; 
		if (binary.length == 0) return new byte[0];
		
		int bitcount = 32;
		// 32-bit elements: 1 int gives ceil(32/6) = 6 characters.
		int encchars = (int) Math.ceil((double) binary.length * (double) bitcount / 6.0d);
		byte into[] = new byte[encchars];
		int s = 0;
		int n;
		byte next6;
		int bitsleft = 0;
		int i, j = 0;
		int len = binary.length;
		
		for (i = 0; i < encchars; i++) {
			if (bitsleft >= 6) {
				next6 = forward[s & 0x3F];
				s = (s >>> 6);
				bitsleft -= 6;
			} else {
				n = j == len ? 0 : binary[j++];
				
				next6 = forward[(s | (n << bitsleft)) & 0x3F];
				s = n >>> (6 - bitsleft);
				bitsleft = bitcount - (6 - bitsleft);
			}
			into[i] = next6;
		}
			
		return into;
	}
	
	/** Encodes an array of float into a Base64 encoded byte array. */
	public static byte[] encodeToBytes(float[] binary) {
		if (binary == null) return null; 
		if (binary.length == 0) return new byte[0];
		
		int bitcount = 32;
		int encchars = (int) Math.ceil((double) binary.length * (double) bitcount / 6.0d);
		byte into[] = new byte[encchars];
		int s = 0;
		int n;
		byte next6;
		int bitsleft = 0;
		int i, j = 0;
		int len = binary.length;
		
		for (i = 0; i < encchars; i++) {
			if (bitsleft >= 6) {
				next6 = forward[s & 0x3F];
				s = (s >>> 6);
				bitsleft -= 6;
			} else {
				// Raw bits keep NaN bit patterns as they are, where floatToIntBits would collapse
				// them to one canonical NaN.
				n = j == len ? 0 : Float.floatToRawIntBits(binary[j++]);
				
				next6 = forward[(s | (n << bitsleft)) & 0x3F];
				s = n >>> (6 - bitsleft);
				bitsleft = bitcount - (6 - bitsleft);
			}
			into[i] = next6;
		}
			
		return into;
	}
	
	/** Encodes an array of longs into a Base64 encoded byte array. */
	public static byte[] encodeToBytes(long[] binary) {
		if (binary == null) return null; 
		if (binary.length == 0) return new byte[0];
		
		int bitcount = 64;
		// 64-bit elements: 1 long gives ceil(64/6) = 11 characters.
		int encchars = (int) Math.ceil((double) binary.length * (double) bitcount / 6.0d);
		byte into[] = new byte[encchars];
		// The accumulator is a long so that shifting a 64-bit element keeps its upper 32 bits.
		long s = 0L;
		long n;
		byte next6;
		int bitsleft = 0;
		int i, j = 0;
		int len = binary.length;
		
		for (i = 0; i < encchars; i++) {
			if (bitsleft >= 6) {
				next6 = forward[(int)(s & 0x3FL)];
				s = (s >>> 6);
				bitsleft -= 6;
			} else {
				n = j == len ? 0L : binary[j++];
				
				next6 = forward[(int)((s | (n << bitsleft)) & 0x3FL)];
				s = n >>> (6 - bitsleft);
				bitsleft = bitcount - (6 - bitsleft);
			}
			into[i] = next6;
		}
			
		return into;
	}
	
	
	/** Encodes an array of doubles into a Base64 encoded byte array. */
	public static byte[] encodeToBytes(double[] binary) {
		if (binary == null) return null; 
		if (binary.length == 0) return new byte[0];
		
		int bitcount = 64;
		int encchars = (int) Math.ceil((double) binary.length * (double) bitcount / 6.0d);
		byte into[] = new byte[encchars];
		long s = 0L;
		long n;
		byte next6;
		int bitsleft = 0;
		int i, j = 0;
		int len = binary.length;
		
		for (i = 0; i < encchars; i++) {
			if (bitsleft >= 6) {
				next6 = forward[(int)(s & 0x3FL)];
				s = s >>> 6;
				bitsleft -= 6;
			} else {
				// Raw bits, as for floats, so NaN bit patterns are not collapsed.
				n = j == len ? 0L : Double.doubleToRawLongBits(binary[j++]);
				
				next6 = forward[(int)((s | n << bitsleft) & 0x3FL)];
				s = n >>> (6 - bitsleft);
				bitsleft = bitcount - (6 - bitsleft);
			}
			into[i] = next6;
		}
			
		return into;
	}
	
	/*************************************************************************/
	/**************************  DECODE METHODS  *****************************/
	/*************************************************************************/
	
	/** Decodes a base64 encoded string into an array of bytes.
	 * 
	 * @param from string to decode. Can be null.
	 * 
	 * @return o byte array. Can return null.
	 * */
	public static byte[] decodeBytes(String from) {
		try {
			// getBytes turns any character US-ASCII cannot hold into '?', which is outside the
			// alphabet and decodes as 0xFF.
			return from == null ? null : decodeBytes(from.getBytes("US-ASCII"));
		} catch (UnsupportedEncodingException uee) {
			return null;
		}
	}
	
	/** Decodes a base64 encoded string into an array of shorts.
	 * 
	 * @param from string to decode. Can be null.
	 * 
	 * @return o short array. Can return null.
	 * */
	public static short[] decodeShorts(String from) {
		try {
			return from == null ? null : decodeShorts(from.getBytes("US-ASCII"));
		} catch (UnsupportedEncodingException uee) {
			return null;
		}
	}
	
	/** Decodes a base64 encoded string into an array of ints.
	 * 
	 * @param from string to decode. Can be null.
	 * 
	 * @return o int array. Can return null.
	 * */
	public static int[] decodeInts(String from) {
		try {
			return from == null ? null : decodeInts(from.getBytes("US-ASCII"));
		} catch (UnsupportedEncodingException uee) {
			return null;
		}
	}
	
	/** Decodes a base64 encoded string into an array of longs.
	 * 
	 * @param from string to decode. Can be null.
	 * 
	 * @return o long array. Can return null.
	 * */
	public static long[] decodeLongs(String from) {
		try {
			return from == null ? null : decodeLongs(from.getBytes("US-ASCII"));
		} catch (UnsupportedEncodingException uee) {
			return null;
		}
	}
	
	/** Decodes a base64 encoded string into an array of floats.
	 * 
	 * @param from string to decode. Can be null.
	 * 
	 * @return o float array. Can return null.
	 * */
	public static float[] decodeFloats(String from) {
		try {
			return from == null ? null : decodeFloats(from.getBytes("US-ASCII"));
		} catch (UnsupportedEncodingException uee) {
			return null;
		}
	}
	
	/** Decodes a base64 encoded string into an array of doubles.
	 * 
	 * @param from string to decode. Can be null.
	 * 
	 * @return o double array. Can return null.
	 * */
	public static double[] decodeDoubles(String from) {
		try {
			return from == null ? null : decodeDoubles(from.getBytes("US-ASCII"));
		} catch (UnsupportedEncodingException uee) {
			return null;
		}
	}
	
	// ARRAY VERSIONS \\

	public static byte[] decodeBytes(byte[] from) {
		if (from == null) return null;
		if (from.length == 0) return new byte[0];
		// CREATE SPACE FOR RETURN ARRAY //
		byte r = 0;
		int bitcount = 8;
		// Output length is the input bits divided by the element size, rounded down; bits that
		// don't fill a whole element are dropped. For example, 2 characters give floor(12/8) = 1
		// byte.
		byte rs[] = new byte[(int) Math.floor((double) from.length * 6.0d / (double) bitcount)];
		int bitpos = 0, j = 0;
		byte six;
		int len = from.length;
		//fill rs.
		for (int i = 0; i < len; i++) {
			// A byte of 128 or more is negative in Java and throws ArrayIndexOutOfBoundsException
			// here.
			six = reverse[from[i]];
			r |= six << bitpos;
			bitpos += 6;
			
			if (bitpos >= bitcount) {
				rs[j++] = r;
				// remove those bits
				bitpos -= bitcount;
				// throw 'unused' bits back to R
				r = (byte) (six >>> (6 - bitpos));
			}
		}
		return rs;
	}
	
	public static short[] decodeShorts(byte[] from) {
		if (from == null) return null;
		if (from.length == 0) return new short[0];
		// CREATE SPACE FOR RETURN ARRAY //
		short r = 0;
		int bitcount = 16;
		// 3 characters give floor(18/16) = 1 short.
		short rs[] = new short[(int) Math.floor((double) from.length * 6.0d / (double) bitcount)];
		int bitpos = 0, j = 0;
		byte six;
		int len = from.length;
		//fill rs.
		for (int i = 0; i < len; i++) {
			six = reverse[from[i]];
			r |= six << bitpos;
			bitpos += 6;
			
			if (bitpos >= bitcount) {
				rs[j++] = r;
				// remove those bits
				bitpos -= bitcount;
				// throw 'unused' bits back to R
				r = (short) (six >>> (6 - bitpos));
			}
		}
		return rs;
	}
	
	public static int[] decodeInts(byte[] from) {
		if (from == null) return null;
		if (from.length == 0) return new int[0];
		// CREATE SPACE FOR RETURN ARRAY //
		int r = 0;
		int bitcount = 32;
		// 6 characters give floor(36/32) = 1 int.
		int rs[] = new int[(int) Math.floor((double) from.length * 6.0d / (double) bitcount)];
		int bitpos = 0, j = 0;
		byte six;
		int len = from.length;
		//fill rs.
		for (int i = 0; i < len; i++) {
			six = reverse[from[i]];
			r |= six << bitpos;
			bitpos += 6;
			
			if (bitpos >= bitcount) {
				rs[j++] = r;
				// remove those bits
				bitpos -= bitcount;
				// throw 'unused' bits back to R
				r = (six >>> (6 - bitpos));
			}
		}
		return rs;
	}
	
	public static float[] decodeFloats(byte[] from) {
		if (from == null) return null;
		if (from.length == 0) return new float[0];
		// CREATE SPACE FOR RETURN ARRAY //
		int r = 0;
		int bitcount = 32;
		float rs[] = new float[(int) Math.floor((double) from.length * 6.0d / (double) bitcount)];
		int bitpos = 0, j = 0;
		byte six;
		int len = from.length;
		//fill rs.
		for (int i = 0; i < len; i++) {
			six = reverse[from[i]];
			r |= six << bitpos;
			bitpos += 6;
			
			if (bitpos >= bitcount) {
				// The collected bits go back through Float.intBitsToFloat, the counterpart of
				// floatToRawIntBits on encode.
				rs[j++] = Float.intBitsToFloat(r);
				// remove those bits
				bitpos -= bitcount;
				// throw 'unused' bits back to R
				r = (six >>> (6 - bitpos));
			}
		}
		return rs;
	}
	
	public static long[] decodeLongs(byte[] from) {
		if (from == null) return null;
		if (from.length == 0) return new long[0];
		// CREATE SPACE FOR RETURN ARRAY //
		long r = 0L;
		int bitcount = 64;
		// 11 characters give floor(66/64) = 1 long.
		long rs[] = new long[(int) Math.floor((double) from.length * 6.0d / (double) bitcount)];
		int bitpos = 0, j = 0;
		byte six;
		int len = from.length;
		//fill rs.
		for (int i = 0; i < len; i++) {
			six = reverse[from[i]];
			// Cast to long before shifting: an int shift uses only the low 5 bits of the distance,
			// so from bitpos 32 on the value would wrap.
			r |= (long) six << bitpos;
			bitpos += 6;
			
			if (bitpos >= bitcount) {
				rs[j++] = r;
				// remove those bits
				bitpos -= bitcount;
				// throw 'unused' bits back to R
				r = (six >>> (6 - bitpos));
			}
		}
		return rs;
	}
	
	public static double[] decodeDoubles(byte[] from) {
		if (from == null) return null;
		if (from.length == 0) return new double[0];
		// CREATE SPACE FOR RETURN ARRAY //
		long r = 0L;
		int bitcount = 64;
		double rs[] = new double[(int) Math.floor((double) from.length * 6.0d / (double) bitcount)];
		int bitpos = 0, j = 0;
		byte six;
		int len = from.length;
		//fill rs.
		for (int i = 0; i < len; i++) {
			six = reverse[from[i]];
			r |= (long) six << bitpos;
			bitpos += 6;
			
			if (bitpos >= bitcount) {
				rs[j++] = Double.longBitsToDouble(r);
				// remove those bits
				bitpos -= bitcount;
				// throw 'unused' bits back to R
				r = (six >>> (6 - bitpos));
			}
		}
		return rs;
	}

}
