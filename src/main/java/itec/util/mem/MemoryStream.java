/*
 * Reads sequentially through a RandomAccessMemory: next methods advance a cursor by the value's
 * width and peek methods leave it in place. The last valid address is captured once at
 * construction, so the has checks do not see later growth of the memory.
 */
package itec.util.mem;

public class MemoryStream {
	private RandomAccessMemory memory;
	private int address;
	private int lastAddress;
	
	public MemoryStream(RandomAccessMemory memory, int startAddress) {
		if (startAddress < memory.getAddress()) {
			throw new IllegalArgumentException("Invalid start address " +
				startAddress + " for memory starting at " + memory.getAddress());
		}
		this.address = startAddress;
		this.memory = memory;
		// Example: memory at 0x100 holding 16 bytes gives lastAddress 0x10F.
		this.lastAddress = memory.getAddress() + memory.getSize() - 1;
	}
	
	public MemoryStream(RandomAccessMemory memory) {
		this(memory, memory.getAddress());
	}
	
	public int getAddress() {
		return this.address;
	}
	
	public int next8() {
		return memory.get8(address++);
	}
	
	public int next16() {
		int v = memory.get16(address);
		address+=2;
		return v;
	}

	public int next32() {
		int v = memory.get32(address);
		address+=4;
		return v;
	}
	
	public int peek8() {
		return memory.get8(address);
	}
	
	public int peek16() {
		return memory.get16(address);
	}
	
	public int peek32() {
		return memory.get32(address);
	}
	
	public boolean has8() {
		return address <= lastAddress;
	}
	
	public boolean has16() {
		// True when address and address+1 are both in range.
		return address < lastAddress;
	}
	
	public boolean has32() {
		// True when all four bytes address..address+3 are in range.
		return address + 2 < lastAddress;
	}
}
