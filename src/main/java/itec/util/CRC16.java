/*
 * Computes a 16-bit table-driven checksum through java.util.zip.Checksum: the register starts at
 * the constructor's value, update folds bytes into it, and reset restores it.
 */
package itec.util;

import java.util.zip.Checksum;

public class CRC16 implements Checksum {
	 
	  private int initial_value; /* Initial register value */
	  private int current_checksum;
	 
	  public CRC16(int reset_value) {
	    initial_value = reset_value;
	    reset();
	  }
	 
	  public long getValue() {
	    return current_checksum;
	  }
	 
	  public void reset() {
	    current_checksum = initial_value;
	  }
	 
	  public void update(byte b[], int off, int len) {
	    for (int i = 0; i < len; i++) {
	      current_checksum = compute(current_checksum, b[i+off]);
	    }
	  }
	  public void update(int b) {
	    current_checksum = compute(current_checksum, b);
	  }

	
	  /**
	   * Processes the low byte of data as two nibbles, low nibble first; each round shifts the
	   * register right four bits and XORs in the table entries for the shifted-out nibble and for
	   * the data nibble.
	   */
	  private static int compute(int start, int data) {
	    int crc = start;
	    int r = crc_16_table[crc & 0xf];
	    crc = (crc & 0xffff) >>> 4 & 0x0FFF;
	    crc = crc ^ r ^ crc_16_table[data & 0xf];
	    r = crc_16_table[crc & 0xf];
	    crc = (crc & 0xffff) >>> 4 & 0x0FFF;
	    crc = crc ^ r ^ crc_16_table[(data >>> 4) & 0xf];
	    return crc & 0xffff;
	  }
	 
	  private static final int[] crc_16_table = {
	    0x0000, 0xCC01, 0xD801, 0x1400, 0xF001, 0x3C00, 0x2800, 0xE401,
	    0xA001, 0x6C00, 0x7800, 0xB401, 0x5000, 0x9C01, 0x8801, 0x4400
	  };

}
