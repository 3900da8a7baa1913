package itec.v.elec.engine.global;

/**
 * The constant variation among KW2K engines for reading ECUInfo.
 */
public interface EcuInfoGroupHelper {
	/**
	 * Given an ECU info id, prepare the message that will be sent in order to read the
	 * ECU info.
	 */
	public byte[] assembleMessageForECUInfoRead(int ecuInfoID);

	/**
	 * Does this response indicate a successful read of the ECUInfo.
	 *
	 * @param packetData data with to validate. can be null.
	 */
	public boolean validateResponseForECUInfoRead(byte[] packetData, int ecuInfoID);

	/**
	 * Strip eventual headers/footers from the received packet data that make up a proper ECU Info message.
	 */
	public byte[] stripHeadersFromECUInfoReadResponse(byte[] packetData);
}
