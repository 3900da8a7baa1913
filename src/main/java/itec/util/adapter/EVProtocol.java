/*
 * Gives CAN traffic an EV view that splits extended IDs into priority, ID and source address. It
 * delegates to Protocol.CAN through CustomProtocol with a 250000 baud connection string.
 * decodeMessage decodes with Protocol.CAN and then splits the ID. toShortString joins the parts
 * back for display, and fromTokenizedShortString parses such text, led by a timestamp token, so
 * recorded traffic can be played back. It reports only itself as implemented, and names a few
 * module IDs.
 */
package itec.util.adapter;

import itec.util.Hex;

import java.util.List;

public class EVProtocol extends CustomProtocol {
	public static final EVProtocol PROTOCOL = new EVProtocol();
	
	/**
	 * null is passed first because this cannot be referenced before super returns;
	 * setImplementsProtocol fixes that straight after.
	 */
	protected EVProtocol() { super(null, Protocol.CAN, "EV CAN", "CAN:Baud=250000"); this.setImplementsProtocol(this); }

	@Override
	public String toString() {
		return "EVCAN";
	}

	@Override
	public PacketTyper.PacketTypes getPacketType(Packet packet) {
		return PacketTyper.PacketTypes.UNKNOWN;
	}

	@Override
	public Packet decodeMessage(byte[] message, int offset, int len) throws BusException {
		Packet p = Protocol.CAN.decodeMessage(message, offset, len);
		int id = p.getId();
		int source = 0;
		int priority = 0;
		// The split keeps bits 26 and up as priority, bits 8–21 as ID and the low byte as source.
		// For example, 0x1800EF21 gives priority 6, ID 0xEF and source 0x21.
		if (id >= 0x000F00) { // only these IDs are split into priority, ID and source
			source = id & 0xFF;
			priority = id >> 26;
			id = (id >> 8) & 0x3FFF;
		} else {
			id = p.getId();
		}
		return PacketImpl.newEV(p.isExtended(), id, source, priority, p.getTimestamp(), p.getData());
	}
	
	@Override
	public byte[] encodeMessage(Packet p) throws BusException {
		return super.encodeMessage(p);
	}
	
	@Override
	public String toShortString(Packet packet, boolean header, boolean hex) {
		final String idFormat = hex?"%08X":"%3d";
		final String format = hex?"%02X":"%3d";
		int printedId = packet.getId();
		StringBuilder sb = new StringBuilder();
		if (header) {
			if (packet.isExtended()) {
				sb.append("x");
				// Only extended IDs are rebuilt from their parts, so priority 6, ID 0xEF and
				// source 0x21 print as x1800EF21. Standard IDs print as stored.
				printedId = packet.getPriority() << 26 | printedId << 8 | (packet.getSourceAddress());
			}
			sb.append(String.format(idFormat, printedId)).append(", ");
		}

		for (int i = 0;i < packet.getData().length;i++) {
			sb.append(String.format(format, 0xFF & packet.getData()[i]));
			if (i != packet.getData().length-1) sb.append(", ");
		}
		return sb.toString();
	}
	
	@Override
	public Packet fromTokenizedShortString(List<String> tokens, boolean header, boolean hex) {
		// Token 0 is the timestamp and token 1 the ID, with a leading x for extended IDs. Data
		// tokens begin at index 2 when header is set, otherwise at 1.
		long timestamp = Long.parseLong(tokens.get(0));
		boolean extendedID = tokens.get(1).charAt(0) == 'x';
		int id = hex ? Hex.decode4(tokens.get(1), extendedID?1:0) : Integer.parseInt(tokens.get(1).substring(extendedID?1:0));
		int offset = header?2:1;
		int priority = 0;
		int sourceAddress = 0;
		// The ID is split as in decodeMessage, but the choice follows the x flag rather than the
		// 0x000F00 threshold.
		if (extendedID) {
			sourceAddress = id & 0xFF;
			priority = id >> 26;
			id = (id >> 8) & 0x3FFF;
		}
		byte[] data = new byte[tokens.size() - offset];
		for (int i = offset;i < tokens.size();i++) {
			data[i - offset] = (byte) (hex ? Hex.decode1(tokens.get(i), 0) : Integer.parseInt(tokens.get(i)));
		}
		return PacketImpl.newEV(extendedID, id, sourceAddress, priority, timestamp, data);
	}
	
	@Override
	public String getModuleName(int id) {
		// Unmatched IDs fall back to the delegate's name lookup.
		switch (id) {
			case 0x00:
				return "Drivetrain";
			case 0x0B: 
				return "ABS";
			case 0x13:
				return "EHPAS";
			case 0x17:
				return "IPack";
			case 0x1A:
				return "SJB";
			case 0x1F:
				return "Battery";
			default:
				return super.getModuleName(id);
		}
	}
}
