package itec.util.mem;

/**
 * Only bytes offset through offset+size-1 of data are written.
 */
public interface MemoryWriter {
	/**
	 * Writes data to the specified memory address.
	 * 
	 * @param address Address where writing should begin.
	 * @param data Buffer for data.
	 * @param offset Start of data to be written in byte array.
	 * @param size Number of bytes to be written.
	 */
	public void writeMemory(int address, byte[] data, int offset, int size);
}
