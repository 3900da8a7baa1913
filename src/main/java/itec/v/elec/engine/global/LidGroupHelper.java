package itec.v.elec.engine.global;

import java.util.Arrays;

/**
 * The base class for LID group implementations, this abstracts the differences between LID implementations
 * among the various engines.
 */
public abstract class LidGroupHelper {
	/**
	 * Given a LID to read, prepare the message that will be sent in order to read it.
	 */
	public abstract byte[] assembleMessageForLIDRead(int lid);

	/**
	 * Does this response indicate a successful read of the LID.
	 *
	 * @param packetData data with to validate. can be null.
	 */
	public abstract boolean validateResponseForLIDRead(byte[] packetData, int lid);

	/**
	 * Strip eventual headers/footers from the received packet data that make up a proper LID Info message.
	 */
	public byte[] stripHeadersFromLIDReadResponse(byte[] packetData) {
		// Skips one service byte plus the LID id bytes. With a 2-byte id, data starts at index 3.
		// A packet shorter than that throws.
		return Arrays.copyOfRange(packetData, 1 + getLidIDByteLength(), packetData.length);
	}

	/**
	 * The number of bytes used to index the LIDs.
	 */
	public abstract int getLidIDByteLength();
	
	/**
	 * Get the service ID for write LID
	 */
	 public abstract int getWriteLidServiceID();
}
