/*
 * Converts between non-negative long values and packed BCD: two decimal digits per byte, the
 * higher digit in the high nibble, the most significant byte first.
 */
package itec.util;

import java.util.ArrayList;

/**
 * Binary Coded Decimal Class
 */
public class BCD {

	public static byte[] longToBCD(long value){
		ArrayList<Byte> list = new ArrayList<Byte>();
		
		// Takes digit pairs from the low end and inserts each at the front: 1234 gives 0x12, 0x34,
		// and 123 gives 0x01, 0x23. Zero or a negative value gives an empty array.
		while(value > 0){
			list.add(0, new Byte((byte)(value % 100)));
			 
			value = value / 100;
		}
		
		byte[] result = new byte[list.size()];
		for(int x=0;x<list.size();x++){
			byte temp = list.get(x).byteValue();
			byte high = (byte)(temp / 10);
			byte low = (byte)(temp % 10);
			result[x] = (byte)((byte)(high << 4 & 0xf0) | (byte)(low & 0xf));
		}
		
		return result;
	}
	
	public static long bcdToLong(byte[] value){
		
		byte[] list = new byte[2 * value.length];
		long result = 0;
		
		for(int x=0;x<value.length;x++){
			
			// Masking before the shift keeps the sign of a byte such as 0x90 out of the high
			// digit.
			list[2*x] = (byte)((value[x] & 0xf0) >> 4);
			list[(2*x) + 1] = (byte)(value[x] & 0xf);
		}
		
		for(int x=0;x<list.length;x++){
			// 0x12, 0x34 give the digits 1, 2, 3, 4, then 1234. An empty array gives 0.
			result = result * 10 + list[x];
		}
		
		return result;
	}
}
