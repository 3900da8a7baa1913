/*
 * Presents another protocol under its own name and RP1210A connection string, and hands every
 * encoding, decoding, device I/O and formatting call to a delegate. Separately, it keeps the
 * protocol it reports as implemented, so identity checks can name a different protocol from the
 * one doing the work. toString, getProtocolConnectionString and implementsProtocol are answered
 * from its own fields and are not delegated.
 */
package itec.util.adapter;

import java.util.List;

public class CustomProtocol implements Protocol {
	// We have an implements protocol in order to handle inheritance correctly:
	// the protocol we report as implemented may differ from the one we delegate to.
	private Protocol delegateProtocol, implementsProtocol; 
	private String name, connectionString;
	
	/**
	 * implementsProtocol answers identity checks, while delegateProtocol does the work. The two
	 * may be different objects.
	 */
	public CustomProtocol(Protocol implementsProtocol, Protocol delegateProtocol, String name, String connectionString) {
		this.implementsProtocol = implementsProtocol;
		this.delegateProtocol = delegateProtocol;
		this.name = name;
		this.connectionString = connectionString;
	}
	
	/**
	 * Uses one protocol for both roles.
	 */
	public CustomProtocol(Protocol baseProtocol, String name, String connectionString) {
		this(baseProtocol, baseProtocol, name, connectionString);
	}
	
	/**
	 * A constructor cannot pass this to its superclass constructor, so a subclass calls this
	 * afterwards to report itself as the implemented protocol.
	 */
	protected void setImplementsProtocol(Protocol p) {
		this.implementsProtocol = p;
	}
	
	/**
	 * Returns RP1210A-compatible connection string.
	 */
	@Override
	public String getProtocolConnectionString() {
		return connectionString;
	}
	
	@Override
	public String toString() {
		return this.name;
	}

	@Override
	public Bus Packetize(Bus unpacketizedBus, int address) {
		return delegateProtocol.Packetize(unpacketizedBus, address);
	}

	@Override
	public Packet decodeMessage(byte[] p, int offset, int len)
			throws BusException {
		return delegateProtocol.decodeMessage(p, offset, len);
	}

	@Override
	public byte[] encodeMessage(Packet p) throws BusException {
		return delegateProtocol.encodeMessage(p);
	}

	@Override
	public short sendMessage(RP1210A device, Packet p) throws BusException {
		return delegateProtocol.sendMessage(device, p);
	}

	@Override
	public Packet readMessage(RP1210A device) throws BusException {
		return delegateProtocol.readMessage(device);
	}

	@Override
	public int getServiceToolAddress() {
		return delegateProtocol.getServiceToolAddress();
	}

	@Override
	public String toLongString(Packet packet) {
		return delegateProtocol.toLongString(packet);
	}

	@Override
	public String toShortString(Packet packet, boolean header, boolean hex) {
		return delegateProtocol.toShortString(packet, header, hex);
	}

	@Override
	public Packet fromTokenizedShortString(List<String> tokens, boolean header, boolean hex) {
		return delegateProtocol.fromTokenizedShortString(tokens, header, hex);
	}

	@Override
	public PacketTyper.PacketTypes getPacketType(Packet packet) {
		return delegateProtocol.getPacketType(packet);
	}

	@Override
	public String getModuleName(int id) {
		return delegateProtocol.getModuleName(id);
	}
	
	@Override
	public boolean implementsProtocol(Protocol p) {
		// A match is either the implemented protocol itself or anything it implements in turn. The
		// recursion is skipped when the implemented protocol is this object, which would otherwise
		// loop forever. A null implemented protocol throws NullPointerException for any p other
		// than null.
		return p == implementsProtocol || 
				(implementsProtocol != this && implementsProtocol.implementsProtocol(p));
	}

	@Override
	public void postConnectInitialize(RP1210A device) { 
		delegateProtocol.postConnectInitialize(device);
	}
}
