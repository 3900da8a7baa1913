/*
 * Converts CAN frames between Packet objects and the byte layouts used with an RP1210A device, and
 * renders them as text. readMessage fills a buffer from the device and passes it to decodeMessage,
 * which reads a 4-byte big-endian timestamp, a type byte (1 means extended), a 2- or 4-byte ID and
 * then the data. sendMessage uses encodeMessage, whose output has no timestamp: only the type
 * byte, the ID and the data. One shared instance is exposed as PROTOCOL, and the protected
 * constructor leaves room for subclasses.
 */
package itec.util.adapter;

import com.torriza.vei.adapter.Resources;

import itec.util.Hex;
import itec.util.Messages;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

public class CANProtocol implements Protocol {
	public static final CANProtocol PROTOCOL = new CANProtocol();
	
	protected CANProtocol() {}
	
	private final Messages msg = Messages.getMessages(Resources.class); 
	
	@Override
	public Bus Packetize(Bus unpacketizedBus, int address) {
		return unpacketizedBus;	// Nothing to do here.
	}

	@Override
	public Packet decodeMessage(byte[] message, int offset, int len) {
		// 4 Time, 1 MessageType, 4 (extended) or 2 (standard) ID, then Data
		long timestamp = ((long) (0xFF & message[offset+0]) << 24) | ((0xFF & message[offset+1]) << 16) | ((0xFF & message[offset+2]) << 8) | 0xFF & message[offset+3];
		// Any type byte other than 0 or 1 leaves id at 0, and the data is read with the standard
		// 2-byte ID layout.
		int msgType = message[offset+4];
		int id = 0;

		// IDs are big-endian, so standard bytes 0x01, 0x23 give id 0x0123.
		if (msgType == 0) {
			// standard, two bytes
			id = 0xFF00 & (message[offset+5]) << 8 | 0xFF &(message[offset+6]);
		} else if (msgType == 1) {
			// extended, four bytes
			id = 0xFF000000 & (message[offset+5]) << 24 | 0xFF0000 & (message[offset+6]) << 16 | 0xFF00 & (message[offset+7]) << 8 | 0xFF 
					& (message[offset+8]);
		}
		
		// The header is 7 bytes (4 time, 1 type, 2 ID), plus 2 more for an extended ID. For
		// example, an extended frame with len 12 yields 12-7-2 = 3 data bytes, copied from
		// offset+9. A len shorter than the header gives a negative array size and throws.
		byte[] data = new byte[len-7-(msgType==1?2:0)];
		System.arraycopy(message, offset+7+(msgType==1?2:0), data, 0, data.length);
		
		return PacketImpl.newCAN(msgType==1, id, timestamp, data);
	}

	@Override
	public byte[] encodeMessage(Packet p) throws BusException {
		// A CAN frame carries at most 8 data bytes.
		if (p.getLength() > 8) {
			throw new BusException(this.msg.msg("CANProtocol.Invalid_data_length._Data_too_long"));
		}
		
		// The array holds 1 type byte, a 2- or 4-byte ID and the data, so an extended frame with 8
		// bytes needs 3+8+2 = 13.
		byte[] m = new byte[3 + p.getLength() + (p.isExtended() ? 2 : 0)];
		m[0] = (byte) (p.isExtended() ? 1 : 0);
		
		// The ID is written big-endian, mirroring decodeMessage.
		if (p.isExtended()) {
			// 4 byte address.
			m[1] = (byte) (p.getId() >> 24);
			m[2] = (byte) ((p.getId() >> 16) & 0xFF);
			m[3] = (byte) ((p.getId() >> 8) & 0xFF);
			m[4] = (byte) (p.getId() & 0xFF);
		} else {
			// 2 byte address.
			m[1] = (byte) ((p.getId() >> 8) & 0xFF);
			m[2] = (byte) (p.getId() & 0xFF);
		}
		
		// Data starts right after the ID, at index 3 for standard or 5 for extended.
		p.getData(0, m, 3 + (p.isExtended() ? 2 : 0), p.getLength());
		return m;
	}
	
	@Override
	public String toString() {
		return "CAN";
	}

	@Override
	public int getServiceToolAddress() {
		return -1; // not supported
	}

	@Override
	public String toShortString(Packet packet, boolean header, boolean hex) {
		// In hex mode the ID is padded to 8 digits and an extended ID is prefixed with x, so
		// 0x18FEF100 with data 01, FF prints as "x18FEF100, 01, FF".
		final String idFormat = hex?"%08X":"%3d";
		final String format = hex?"%02X":"%3d";
		StringBuilder sb = new StringBuilder();
		if (header) {
			if (packet.isExtended()) sb.append("x");
			sb.append(String.format(idFormat, packet.getId())).append(", ");
		}
		for (int i = 0;i < packet.getData().length;i++) {
			sb.append(String.format(format, 0xFF & packet.getData()[i]));
			if (i != packet.getData().length-1) sb.append(", ");
		}
		return sb.toString();	
	}

	@Override
	public Packet fromTokenizedShortString(List<String> tokens, boolean header, boolean hex) {
		throw new Error(msg.msg("Protocol.Playback_not_supported", "CAN"));
	}

	@Override
	public String toLongString(Packet packet) {
		StringWriter writer = new StringWriter();
		writer.write(toString() + " " + packet.getTimestamp() + " (");
		try {
			if (packet.isExtended()) writer.write("x");
			Hex.encode4ToWriter(packet.getId(), writer);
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
		// Only this exact instance counts as CAN.
		return this == p;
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
		// Receive buffer for one message including its header.
		final byte[] message = new byte[RP1210A.PACKET_BUFFER_SIZE];
		// A zero length means no message was read, and the method returns null.
		short len = device.readMessage(message);
		if (len != 0) {
			return decodeMessage(message, 0, len);
		}
		return null;
	}

}
