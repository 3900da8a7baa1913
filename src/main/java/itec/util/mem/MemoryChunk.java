/*
 * Describes a block whose bytes from getAddress() on are the first getSize() bytes of getData();
 * the array may be longer.
 */
package itec.util.mem;

public interface MemoryChunk {
	public int getSize();
	public byte[] getData();
	public int getAddress();
}
