/*
 * Keeps one growable byte array that mirrors a single unbroken address range, starting at address
 * and holding length valid bytes, with any spare capacity past length unused. writeMemory is the
 * only method that changes contents. The first write into an empty memory places the range, and
 * each later write stretches it down or up to cover the new bytes, padding any gap with the fill
 * byte. The get methods turn an unsigned 32-bit address into an array index by subtracting
 * address, so the range must already cover it. Readers hand out the whole range, or a slice of it,
 * as MemoryChunk objects.
 */
package itec.util.mem;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public class ContiguousMemory implements MemoryWriter, MemoryChunk, RandomAccessMemory {
	static public final int INIT_SIZE = 512;
	static public final int CHUNK_SIZE = 512;
	/**
	 * Upper bound, in bytes, on the span writeMemory may grow to; 5*1024*1024 is 5242880.
	 */
	private int maxSize = 5*1024*1024;
	
	/**
	 * Byte written into gaps that appear when a write lands apart from the current range, and into
	 * the initial span of the sized constructors when it is not zero.
	 */
	private byte fill;
	private int chunkSize;
	/**
	 * Start of the range, kept as a long so unsigned addresses above 0x7fffffff stay positive in
	 * the arithmetic of writeMemory.
	 */
	private long address;
	private byte[] data;
	/**
	 * Number of valid bytes; data.length is the capacity and is normally larger.
	 */
	private int length;
	/**
	 * false by default, so multi-byte accesses are big-endian until setLittleEndian(true).
	 */
	private boolean littleEndian;
	
	public ContiguousMemory() {
		this((byte)0, INIT_SIZE, CHUNK_SIZE);
	}
	public ContiguousMemory(byte fill) {
		this(fill, INIT_SIZE, CHUNK_SIZE);
	}
	public ContiguousMemory(byte fill, int bufSize, int chunkSize) {
		this.fill = fill;
		this.chunkSize = chunkSize;
		// sizeFor rounds up past bufSize, so capacity exceeds it; length stays 0 here, so the
		// first writeMemory decides the address.
		data = new byte[sizeFor(bufSize)];
	}
	public ContiguousMemory(int size) {
		this(0, size, (byte)0, CHUNK_SIZE);
	}
	public ContiguousMemory(int size, byte fill) {
		this(0, size, fill, CHUNK_SIZE);
	}
	public ContiguousMemory(int address, int size, byte fill) {
		this(address, size, fill, CHUNK_SIZE);
	}
	public ContiguousMemory(int address, int size, byte fill, int chunkSize) {
		// Marks the whole size as valid at the given address, so get8 works at once and a later
		// adjacent write extends the range.
		this(fill, size, chunkSize);
		length = size;
		this.address = address;
		// A new array is already zeros, so the loop is needed only for a nonzero fill.
		if (fill != 0) {
			for (int i = 0; i < size; ++i)
				data[i] = fill;
		}
	}
	public ContiguousMemory(int address, byte[] buf) {
		// A chunk size of 1 gives a capacity of buf.length + 1, enough room to copy buf.
		this((byte)0, buf.length, 1);
		this.address = address;
		length = buf.length;
		System.arraycopy(buf, 0, data, 0, buf.length);
	}
	public int getMaxSize() {
		return maxSize;
	}
	public void setMaxSize(int size) {
		maxSize = size;
	}
	public boolean getLittleEndian() {
		return littleEndian;
	}
	public void setLittleEndian(boolean littleEndian) {
		this.littleEndian = littleEndian;
	}
	public int getLastAddress() {
		// Example: address 0x1000 and length 0x10 give 0x100F.
		return (int)(address + length - 1);
	}
	public int getAddress() {
		return (int)(address);
	}
	public byte[] getData() {
		// Trims the backing array to exactly length bytes and keeps the trimmed array, so the
		// caller gets the live storage and the next growing write must reallocate.
		if (data.length != length) {
			byte[] buf = new byte[length];
			System.arraycopy(data, 0, buf, 0, length);
			
			data = buf;
		}
		return data;
	}
	public int getSize() {
		return length;
	}
	
	/**
	 * Reading from an offset is not implemented; the returned reader yields nothing.
	 */
	public MemoryReader getMemoryReader(int startAddress) {
		return new MemoryReader() {
			public Iterator<MemoryChunk> iterator() {
				return null;
			}

			public MemoryChunk nextChunk() {
				return null;
			}};
	}

	/**
	 * The slice is taken once, when the reader is built; nextChunk yields it a single time and
	 * then null, while iterator() yields it whatever nextChunk has done.
	 */
	public MemoryReader getMemoryReader(final int start, final int length) {
		return new MemoryReader() {
			MemoryChunk chunk = subChunk(start, length);
			public Iterator<MemoryChunk> iterator() {
				return Collections.singleton(chunk).iterator();
			}

			@Override
			public MemoryChunk nextChunk() {
				MemoryChunk c = chunk;
				chunk = null;
				return c;
			}};			
	}
	
	public MemoryReader getMemoryReader() {
		return new ContiguousMemoryReader();
	}
	
	/**
	 * Hands out the whole memory as its only chunk: nextChunk does so once per reader, iterator()
	 * once per iteration.
	 */
	private class ContiguousMemoryReader implements MemoryReader {
		private boolean started;
		public ContiguousMemoryReader() {
		}

		public MemoryChunk nextChunk() {
			if (started)
				return null;
			else {
				started = true;
				return ContiguousMemory.this;
			}
		}

		public Iterator<MemoryChunk> iterator() {
			return Collections.<MemoryChunk>singleton(ContiguousMemory.this)
				.iterator();
		}
	}

	/**
	 * Rounds up to the next multiple of chunkSize strictly above len: with 512, len 100 gives 512
	 * and len 512 gives 1024.
	 */
	private int sizeFor(int len) {
		return chunkSize + chunkSize*(len/chunkSize);
	}
	
	public void reset() {
		// Keeps the array and its capacity; only the next writeMemory sets a new address.
		length = 0;
	}
	
	/* (non-Javadoc)
	 * @see itec.util.mem.MemoryWriter#writeMemory(int, byte[], int, int)
	 */
	public void writeMemory(int address, byte[] srcData, int offset, int length) {
		// Treats the int address as unsigned, so 0xFFFFFFF0 becomes 4294967280 rather than a
		// negative value.
		long srcAddress = u32(address);
		if (length == 0)
			return;
		
		// Empty memory: the write defines the range outright, reusing the array when it is big
		// enough.
		if (this.length == 0) {
			if (length > maxSize)
				throw new IllegalArgumentException("Maximum size of memory "
						+ maxSize + " exceeded.");
			this.length = length;
			this.address = srcAddress;
			
			if (data.length < length)
				data = new byte[sizeFor(length)];
				
			System.arraycopy(srcData, offset, data, 0, length);			
			return;
		}
		
		long end = this.address + this.length;
		long srcEnd = srcAddress + length;
		
		// The new range is the union of the old and written ranges, including any gap between
		// them.
		long naddress = Math.min(this.address, srcAddress);
		long nend = Math.max(end, srcEnd);
		int nlen = (int)(nend - naddress);
		// The check runs before any copying, so a rejected write leaves the memory as it was.
		if (nlen > maxSize)
			throw new IllegalArgumentException("Maximum size of memory "
				+ maxSize + " exceeded.");
		
		byte[] ndata = data;
		
		if (naddress < this.address) {
			// copying to lower address
			if (data.length < nlen)
				ndata = new byte[sizeFor(nlen)];
			// Written data starts below the range, so old bytes shift up by s. Example: range
			// 0x100..0x10F and a 4-byte write at 0xF0 give s 0x10, old bytes at index 0x10, new
			// bytes at 0..3 and fill at 4..0xF.
			int s = (int)(this.address-srcAddress);
			
			// copy data at higher addresses down
			if (end > srcEnd)
				System.arraycopy(data, 0, ndata, s, this.length);
			// copy new data into lower addresses
			System.arraycopy(srcData, offset, ndata, 0, length);
			
			// Fill holes with fill value.
			for (int i = length; i < s; ++i)
				ndata[i] = fill;
		} else {
			// copying to higher or equal address
			if (data.length < nlen) {
				ndata = new byte[sizeFor(nlen)];
				// The old bytes need copying unless the write starts at the same address and
				// reaches at least as far, which overwrites them all.
				if (!(this.address == srcAddress && srcEnd >= end)) 
					System.arraycopy(data, 0, ndata, 0, this.length);
			}
			
			// Example: range 0x100..0x10F and a 4-byte write at 0x120 give s 0x20, nlen 0x24, and
			// fill at indexes 0x10..0x1F.
			int s = (int)(srcAddress - this.address);
			// copy new data into higher address
			System.arraycopy(srcData, offset, ndata, s, length);
			
			// Fill holes with fill value.
			for (int i = this.length; i < s; ++i)
				ndata[i] = fill;
		}
		
		this.data = ndata;
		this.length = nlen;
		this.address = naddress;
	}
	/* (non-Javadoc)
	 * @see itec.util.mem.RandomAccessMemory#get8(int)
	 */
	public int get8(int address) {
		// Index is the unsigned address minus the range start; & 0xff yields 0..255 instead of a
		// sign-extended byte.
		return ((int)data[(int)(u32(address) - this.address)])&0xff;
	}
	private static long u32(int a) {
		// Zero-extends: -1 becomes 0xFFFFFFFFL.
		return 0xffffffffL & (long)a;
	}
	/* (non-Javadoc)
	 * @see itec.util.mem.RandomAccessMemory#get16(int)
	 */
	public int get16(int address) {
		// Example: bytes 0x12 0x34 give 0x1234 big-endian and 0x3412 little-endian.
		int p = (int)(u32(address)-this.address);
		if (littleEndian)
			return (data[p++]&0xff) | ((data[p]<<8)&0xff00);
		else
			return ((data[p++]<<8)&0xff00) | (data[p]&0xff);
	}
	public int get24(int address) {
		int p = (int)(u32(address) - this.address);
		if (littleEndian)
			return (data[p++]&0xff) | ((data[p++]<<8)&0xff00) | ((data[p++]<<16)&0xff0000);
		else
			return ((data[p++]<<16)&0xff0000) | (data[p++]<<8&0xff00) | (data[p]&0xff);		
	}
	
	/* (non-Javadoc)
	 * @see itec.util.mem.RandomAccessMemory#get32(int)
	 */
	public int get32(int address) {
		// The top byte needs no mask because shifting by 24 pushes its sign bits out of the int.
		int p = (int)(u32(address) - this.address);
		if (littleEndian)
			return (data[p++]&0xff) | ((data[p++]<<8)&0xff00) | ((data[p++]<<16)&0xff0000) | ((data[p]<<24));
		else
			return ((data[p++]<<24)) | ((data[p++]<<16)&0xff0000) | ((data[p++]<<8)&0xff00) | (data[p]&0xff);
	}
	/* (non-Javadoc)
	 * @see itec.util.mem.RandomAccessMemory#set8(int, int)
	 */
	public void set8(int address, int value) {
		byte bytes[] = new byte[1];
		bytes[0] = (byte)value;
		// Goes through writeMemory, so setting a byte outside the range grows it, filling any gap,
		// instead of failing.
		writeMemory(address, bytes, 0, 1);
	}
	/* (non-Javadoc)
	 * @see itec.util.mem.RandomAccessMemory#set16(int, int)
	 */
	public void set16(int address, int value) {
		byte bytes[] = new byte[2];
		if (littleEndian) {
			bytes[0] = (byte)value;
			bytes[1] = (byte)(value>>8);
		} else {
			bytes[0] = (byte)(value>>8);
			bytes[1] = (byte)(value);				
		}
		writeMemory(address, bytes, 0, 2);
	}
	public void set24(int address, int value) {
		byte bytes[] = new byte[3];
		if (littleEndian) {
			bytes[0] = (byte)value;
			bytes[1] = (byte)(value>>8);
			bytes[2] = (byte)(value>>16);
		} else {
			bytes[0] = (byte)(value>>16);
			bytes[1] = (byte)(value>>8);
			bytes[2] = (byte)(value);				
		}
		writeMemory(address, bytes, 0, 3);		
	}

	/* (non-Javadoc)
	 * @see itec.util.mem.RandomAccessMemory#set32(int, int)
	 */
	public void set32(int address, int value) {
		byte bytes[] = new byte[4];
		if (littleEndian) {
			bytes[0] = (byte)value;
			bytes[1] = (byte)(value>>8);
			bytes[2] = (byte)(value>>16);
			bytes[3] = (byte)(value>>24);
		} else {
			bytes[0] = (byte)(value>>24);
			bytes[1] = (byte)(value>>16);
			bytes[2] = (byte)(value>>8);
			bytes[3] = (byte)(value);				
		}
		writeMemory(address, bytes, 0, 4);		
	}
	public byte getFill() {
		return fill;
	}
	
	/**
	 * The copy is made on first getData from the memory's address and data at that moment, then
	 * cached, so later writes to the memory do not show in it.
	 */
	public MemoryChunk subChunk(final int start, final int length) {
		return new MemoryChunk() {

			byte[] chunkdata;
			@Override
			public int getSize() {
				return length;
			}

			@Override
			public byte[] getData() {
				if (chunkdata==null)  {
					int offset =(int)(u32(start) - address);
					chunkdata = Arrays.copyOfRange(data, offset, length+offset);
				}
				return chunkdata;
			}

			@Override
			public int getAddress() {
				return start;
			}};
	}
}
