/*
 * Address-based access to a region beginning at getAddress() and spanning getSize() bytes, reading
 * and writing 8-, 16- and 32-bit values.
 */
package itec.util.mem;

public interface RandomAccessMemory {
	public int getSize();

	public int get8(int address);
	public void set8(int address, int value);
	public int get16(int address);
	public void set16(int address, int value);
	public int get32(int address);
	public void set32(int address, int value);
	
	public int getAddress();
}
