/*
 * Translates J1939 packets to and from the byte layout that RP1210 adapters send and read, and to
 * and from the one line text forms used for logs and playback. decodeMessage and encodeMessage
 * handle the header described below, and readMessage and sendMessage wrap them around the
 * adapter's calls. isPDU1, getPGN and getCANId split an id into PGN and destination the same way
 * on every path, so a packet that toShortString writes comes back from fromTokenizedShortString
 * with the same PGN and destination. The three shared instances are the only ones there are, and
 * implementsProtocol compares them by identity.
 */
package itec.util.adapter;

import com.torriza.vei.adapter.Resources;

import itec.util.Messages;
import itec.util.SAEModuleNames;
import itec.util.adapter.j1939.J1939TransportProtocol;

import java.util.List;

/**
 * SAE J1939 over an RP1210 adapter. {@link #PROTOCOL} is J1939 itself; the speed variants implement
 * it, so a device protocol at either speed satisfies a request for J1939.
 * <p>
 * RP1210 message layout. Sent: PGN (3 bytes, low byte first), how/priority, source, destination,
 * data. Read: 4 bytes timestamp (high byte first), then the same header and the data. A packet's id
 * is the PGN; for a PDU1 PGN (PF below 0xF0) the destination is the packet's destination address,
 * and a received packet's id has none in its low byte.
 */
public class J1939Protocol implements Protocol
{
  /** J1939 at the speed the adapter uses by default (250 kbit/s). */
  public static final J1939Protocol PROTOCOL = new J1939Protocol("J1939", "J1939", null);
  /**
   * Implements PROTOCOL through base, so PROTOCOL_250K.implementsProtocol(PROTOCOL) is true but
   * the reverse is not. The two speeds never implement each other.
   */
  public static final J1939Protocol PROTOCOL_250K = new J1939Protocol("J1939 250K", "J1939", PROTOCOL);
  /**
   * Differs from the 250K variant only in the connection string handed to the adapter.
   */
  public static final J1939Protocol PROTOCOL_500K = new J1939Protocol("J1939 500K", "J1939:Baud=500", PROTOCOL);

  /**
   * Returned by getServiceToolAddress, and used as the source of a packet read from text that has
   * no header.
   */
  static final int SERVICE_TOOL_ADDRESS = 0xF9;
  /**
   * The destination given to a PDU2 packet, which has no destination of its own.
   */
  private static final int GLOBAL_ADDRESS = 0xFF;
  /** The longest message that the transport protocol carries. */
  private static final int MAX_LENGTH = 1785;

  private final Messages msg = Messages.getMessages(Resources.class);
  private final String name;
  private final String connectionString;
  private final J1939Protocol base;

  private J1939Protocol(String name, String connectionString, J1939Protocol base)
  {
    this.name = name;
    this.connectionString = connectionString;
    this.base = base;
  }

  /** True where the PGN's PDU format is below 0xF0, so that its low byte is a destination. */
  private static boolean isPDU1(int id)
  {
    // Looks at the PF byte, bits 8 to 15. For 0xEA00 it is 0xEA, so PDU1; for 0xFEF1 it is 0xFE,
    // so PDU2.
    return ((id >> 8) & 0xFF) < 0xF0;
  }

  /** The PGN of a packet id, without the destination of a PDU1 id. */
  private static int getPGN(int id)
  {
    // Keeps 18 bits: the two page bits and the PF and PS bytes. For PDU1 the PS byte is cleared,
    // so 0xEA17 gives 0xEA00, while 0xFEF1 stays 0xFEF1.
    return isPDU1(id) ? id & 0x3FF00 : id & 0x3FFFF;
  }

  /** The 29 bit CAN identifier: priority, PGN (with destination) and source. */
  private static int getCANId(Packet p)
  {
    // For PDU1 the destination goes into the low byte whatever the id's low byte held, because
    // getPGN has already cleared it.
    int pgn = getPGN(p.getId()) | (isPDU1(p.getId()) ? p.getDestinationAddress() & 0xFF : 0);
    // Example: priority 3, id 0xEA00, destination 0x17 and source 0xF9 give 0x0C000000, 0xEA17 <<
    // 8 and 0xF9, so 0x0CEA17F9.
    return (p.getPriority() & 7) << 26 | pgn << 8 | (p.getSourceAddress() & 0xFF);
  }

  @Override
  public String toString()
  {
    return name;
  }

  @Override
  public String getProtocolConnectionString()
  {
    return connectionString;
  }

  @Override
  public int getServiceToolAddress()
  {
    return SERVICE_TOOL_ADDRESS;
  }

  @Override
  public boolean implementsProtocol(Protocol p)
  {
    // Walks the base chain, so a speed variant answers true both for itself and for PROTOCOL.
    return p == this || (base != null && base.implementsProtocol(p));
  }

  @Override
  public Bus Packetize(Bus bus, int address)
  {
    return new J1939TransportProtocol(bus, address);
  }

  @Override
  public void postConnectInitialize(RP1210A adapter)
  {
  }

  @Override
  public Packet decodeMessage(byte[] m, int offset, int len) throws BusException
  {
    // Ten bytes are the timestamp plus the six byte header, so anything shorter has no complete
    // header.
    if (len < 10)
      throw new BusException(msg.msg("J1939Protocol.Message_too_short", len));
    // The 0xFFL mask makes the top byte a long, so a timestamp at or above 2^31 stays positive.
    long timestamp = (0xFFL & m[offset]) << 24 | (0xFF & m[offset + 1]) << 16 | (0xFF & m[offset + 2]) << 8 | 0xFF & m[offset + 3];
    // Only the two page bits of the third PGN byte are kept.
    int pgn = (0xFF & m[offset + 4]) | (0xFF & m[offset + 5]) << 8 | (0x03 & m[offset + 6]) << 16;
    int priority = 0x07 & m[offset + 7];
    int source = 0xFF & m[offset + 8];
    int destination = 0xFF & m[offset + 9];
    // A received PDU1 id loses its low byte, and the destination travels in the packet's own field
    // instead. Example: PGN bytes 00 EA 00 with destination 0x17 give id 0xEA00 and destination
    // 0x17. PGN bytes F1 FE 00 give id 0xFEF1 and destination 0xFF, whatever byte 9 held.
    int id = getPGN(pgn);
    byte[] data = new byte[len - 10];
    System.arraycopy(m, offset + 10, data, 0, data.length);
    return PacketImpl.newJ1939(true, id, source, isPDU1(pgn) ? destination : GLOBAL_ADDRESS, priority, timestamp, data);
  }

  @Override
  public byte[] encodeMessage(Packet p) throws BusException
  {
    // Checked before the buffer is sized, so an overlong packet never reaches the adapter.
    if (p.getLength() > MAX_LENGTH)
      throw new BusException(msg.msg("J1939Protocol.Invalid_data_length._Data_too_long"));
    int id = p.getId();
    byte[] m = new byte[6 + p.getLength()];
    // For PDU1 the id's low byte is dropped here and the destination is taken from the packet's
    // field below. An id that carries a destination therefore encodes the same as one without it.
    int pgn = getPGN(id);
    m[0] = (byte) pgn;
    m[1] = (byte) (pgn >> 8);
    m[2] = (byte) (pgn >> 16);
    m[3] = (byte) (p.getPriority() & 7);
    m[4] = (byte) p.getSourceAddress();
    m[5] = (byte) (isPDU1(id) ? p.getDestinationAddress() : GLOBAL_ADDRESS);
    // The data follows the six header bytes; unlike a message that is read, a sent one has no
    // timestamp.
    p.getData(0, m, 6, p.getLength());
    return m;
  }

  @Override
  public short sendMessage(RP1210A adapter, Packet p) throws BusException
  {
    return adapter.SendMessage(encodeMessage(p));
  }

  @Override
  public Packet readMessage(RP1210A adapter) throws BusException
  {
    // Sized for the longest message plus the four timestamp bytes and six header bytes. A new
    // buffer is made on each call.
    final byte[] message = new byte[MAX_LENGTH + 10];
    short len = adapter.readMessage(message);
    // A length of 0 means the adapter had nothing to give, and this is reported as null.
    return len != 0 ? decodeMessage(message, 0, len) : null;
  }

  /**
   * Header: in hex the CAN identifier (e.g. 18FEF100 for priority 6, PGN FEF1, source 00), in
   * decimal the priority, id and source; then the data bytes, all separated by ", ".
   */
  @Override
  public String toShortString(Packet p, boolean header, boolean hex)
  {
    StringBuilder sb = new StringBuilder();
    if (header)
    {
      if (hex)
        sb.append(String.format("%08X", getCANId(p)));
      else
        sb.append(String.format("%3d %5d %3d", p.getPriority(), (getCANId(p) >> 8) & 0x3FFFF, p.getSourceAddress()));
      sb.append(", ");
    }
    appendData(sb, p, hex, ", ");
    return sb.toString();
  }

  /**
   * Reads what {@link #toShortString(Packet, boolean, boolean)} writes, after a leading timestamp
   * token: the header tokens (one in hex, three in decimal) and the data bytes.
   */
  @Override
  public Packet fromTokenizedShortString(List<String> tokens, boolean header, boolean hex)
  {
    long timestamp = Long.parseLong(tokens.get(0));
    int next = 1;
    // These are the defaults for text without a header: priority 6, id 0 and the service tool as
    // source. Id 0 is PDU1, so the destination becomes 0.
    int priority = 6, id = 0, source = SERVICE_TOOL_ADDRESS;
    if (header)
    {
      if (hex)
      {
        // Parsed as a long and then narrowed, because eight hex digits can exceed the range that
        // Integer.parseInt accepts.
        int canId = (int) Long.parseLong(tokens.get(next++), 16);
        priority = (canId >> 26) & 7;
        // Bits 8 to 25 are the PGN with the destination in PDU1 form, the same value the decimal
        // header carries.
        id = (canId >> 8) & 0x3FFFF;
        source = canId & 0xFF;
      }
      else
      {
        priority = Integer.parseInt(tokens.get(next++));
        id = Integer.parseInt(tokens.get(next++));
        source = Integer.parseInt(tokens.get(next++));
      }
    }
    // Every token after the header is a data byte in the same base as the header. If no tokens
    // remain, the packet has no data.
    byte[] data = new byte[tokens.size() - next];
    for (int i = 0; i < data.length; i++)
      data[i] = (byte) Integer.parseInt(tokens.get(next + i), hex ? 16 : 10);
    return PacketImpl.newJ1939(true, getPGN(id), source, isPDU1(id) ? id & 0xFF : GLOBAL_ADDRESS, priority, timestamp, data);
  }

  /**
   * The body of a line of a Vector ASC log (the caller writes the time in front):
   * channel, identifier, direction, "d", length and the data.
   */
  public String toVectorShortString(Packet p, boolean header, boolean hex)
  {
    StringBuilder sb = new StringBuilder();
    if (header)
      sb.append(String.format("1  %-15s Rx   d %d ", Integer.toHexString(getCANId(p)).toUpperCase() + "x", p.getLength()));
    appendData(sb, p, hex, " ");
    return sb.toString();
  }

  /** Appends the packet's data bytes, two hex digits or three decimal places each, between separators. */
  static void appendData(StringBuilder sb, Packet p, boolean hex, String separator)
  {
    final String format = hex ? "%02X" : "%3d";
    for (int i = 0; i < p.getLength(); i++)
    {
      if (i > 0)
        sb.append(separator);
      sb.append(String.format(format, p.get8(i)));
    }
  }

  @Override
  public String toLongString(Packet p)
  {
    StringBuilder sb = new StringBuilder();
    sb.append(toString()).append(' ').append(p.getTimestamp()).append(" (");
    // Unlike the short form, this prints the id exactly as the packet holds it, with the
    // destination shown separately.
    sb.append(String.format("%04X, %d, %02X -> %02X [", p.getId(), p.getPriority(), p.getSourceAddress(), p.getDestinationAddress()));
    appendData(sb, p, true, ", ");
    return sb.append("])").toString();
  }

  @Override
  public PacketTyper.PacketTypes getPacketType(Packet p)
  {
    // Matching uses the PGN without its destination, so a PDU1 id that carries a destination in
    // its low byte still matches its case.
    switch (getPGN(p.getId()))
    {
      case 0xFECA:
        return PacketTyper.PacketTypes.DM_1_RESPONSE;
      case 0xFECB:
        return PacketTyper.PacketTypes.DM_2_RESPONSE;
      case 0xFECF:
        return PacketTyper.PacketTypes.DM_6_RESPONSE;
      case 0xFED4:
        return PacketTyper.PacketTypes.DM_12_RESPONSE;
      case 0xFDB5:
        return PacketTyper.PacketTypes.DM_23_RESPONSE;
      case 0xFD82:
        return PacketTyper.PacketTypes.DM_27_RESPONSE;
      case 0xFD80:
        return PacketTyper.PacketTypes.DM_28_RESPONSE;
      case 0x9E00:
        return PacketTyper.PacketTypes.DM_29_RESPONSE;
      case 0xA400:
        return PacketTyper.PacketTypes.DM_30_RESPONSE;
      case 0xEB00:
        return PacketTyper.PacketTypes.TP_DATA;
      case 0xEC00:
        // For this PGN the first data byte gives the message kind. An empty packet, or any other
        // byte including 32, gives UNKNOWN.
        if (p.getLength() > 0)
        {
          switch (p.get8(0))
          {
            case 16:
              return PacketTyper.PacketTypes.TP_RTS;
            case 17:
              return PacketTyper.PacketTypes.TP_CTS;
            case 19:
              return PacketTyper.PacketTypes.TP_ACK;
            case 255:
              return PacketTyper.PacketTypes.TP_ABORT;
          }
        }
        return PacketTyper.PacketTypes.UNKNOWN;
      default:
        return PacketTyper.PacketTypes.UNKNOWN;
    }
  }

  @Override
  public String getModuleName(int address)
  {
    return SAEModuleNames.getSAEName(address, this);
  }
}
