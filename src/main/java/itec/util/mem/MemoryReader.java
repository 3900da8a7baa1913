package itec.util.mem;

/**
 * @see Iterable
 */
public interface MemoryReader extends Iterable<MemoryChunk> {
	/**
	 * Returns the next chunk of memory from the read if it exists or null if
	 * none.
	 * 
	 * @return MemoryChunk next chunk of memory or null if no more.
	 */ 
	public MemoryChunk nextChunk();
}
