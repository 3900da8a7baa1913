/*
 * Handles ISO 9141 messages as raw data bytes with no ID or header. encodeMessage passes data
 * through after checking its length. decodeMessage returns null for any input, so readMessage
 * gives null even after a non-empty read. One shared instance is exposed as PROTOCOL behind a
 * private constructor. Text output lists only the data bytes, playback from text throws, and only
 * this instance counts as implemented.
 */
package itec.util.adapter;

import com.torriza.vei.adapter.Resources;

import itec.util.Hex;
import itec.util.Messages;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

public class ISO9141Protocol implements Protocol {
	public static final ISO9141Protocol PROTOCOL = new ISO9141Protocol();
	
	private ISO9141Protocol() {}
	
	private final Messages msg = Messages.getMessages(Resources.class); 
	
	@Override
	public Bus Packetize(Bus unpacketizedBus, int address) {
		return unpacketizedBus;	// Nothing to do here.
	}

	@Override
	public Packet decodeMessage(byte[] message, int offset, int len) {
		return null;
	}

	@Override
	public byte[] encodeMessage(Packet p) throws BusException {
		// At most 512 data bytes are accepted.
		if (p.getLength() > 512) {
			throw new BusException(this.msg.msg("ISO9141Protocol.Invalid_data_length._Data_too_long"));
		}
		// The data goes to the device as it is, with no type byte or ID, unlike CAN.
		return p.getData();
	}
	
	@Override
	public String toString() {
		return "ISO 9141";
	}

	@Override
	public int getServiceToolAddress() {
		return -1; // not supported
	}

	@Override
	public String toShortString(Packet packet, boolean header, boolean hex) {
		// No ID is printed, even when header is true.
		final String format = hex?"%02X":"%3d";
		StringBuilder sb = new StringBuilder();
		for (int i = 0;i < packet.getData().length;i++) {
			sb.append(String.format(format, 0xFF & packet.getData()[i]));
			if (i != packet.getData().length-1) sb.append(", ");
		}
		return sb.toString();	
	}

	@Override
	public Packet fromTokenizedShortString(List<String> tokens, boolean header, boolean hex) {
		throw new Error(msg.msg("Protocol.Playback_not_supported", "ISO9141"));
	}

	@Override
	public String toLongString(Packet packet) {
		StringWriter writer = new StringWriter();
		// The output reads like "ISO 9141 1234 ( [01, 02])", with the space coming from the extra
		// " [".
		writer.write(toString() + " " + packet.getTimestamp() + " (");
		try {
			writer.write(" [");
			for (int i = 0;i < packet.getData().length;i++) {
				Hex.encodeToWriter(packet.getData()[i], writer);
				if (i != packet.getData().length-1) writer.write(", ");
			}
		} catch (IOException e) { }
		writer.write("])");
		return writer.toString();	
	}

	@Override
	public PacketTyper.PacketTypes getPacketType(Packet packet) {
		return PacketTyper.PacketTypes.UNKNOWN;
	}

	@Override
	public String getModuleName(int id) {
		return msg.msg("Global.unk_protocol");
	}

	@Override
	public boolean implementsProtocol(Protocol p) {
		return p == this;
	}
	@Override
	public String getProtocolConnectionString() {
		return toString();
	}
	
	@Override
	public void postConnectInitialize(RP1210A device) {}

	@Override
	public short sendMessage(RP1210A device, Packet p) throws BusException {
		return device.SendMessage(encodeMessage(p));
	}

	@Override
	public Packet readMessage(RP1210A device) throws BusException {
		final byte[] message = new byte[RP1210A.PACKET_BUFFER_SIZE];
		short len = device.readMessage(message);
		// Zero means nothing was read.
		if (len != 0) {
			return decodeMessage(message, 0, len);
		}
		return null;
	}

}
