/*
 * Implements the Protocol interface for J1708 through one shared instance. encodeMessage and
 * sendMessage turn a packet into the adapter's send layout; readMessage fills a buffer from the
 * adapter and decodeMessage splits it into timestamp, MID, PID and data. toShortString and
 * fromTokenizedShortString write packets as text and read them back, and module names come from
 * SAEModuleNames.
 */
package itec.util.adapter;

import com.torriza.vei.adapter.Resources;

import itec.util.Messages;
import itec.util.SAEModuleNames;
import itec.util.adapter.j1708.J1708TransportProtocol;

import java.util.List;

/**
 * SAE J1708/J1587 over an RP1210 adapter. A packet's source is the MID and its id the PID; its
 * data are the bytes after the PID.
 * <p>
 * RP1210 message layout. Sent: priority, MID, PID, data (the adapter adds the checksum). Read: 4
 * bytes timestamp (high byte first), MID, PID, data.
 */
public class J1708Protocol implements Protocol
{
  /**
   * The only instance, because the constructor is private; implementsProtocol compares against it
   * by identity.
   */
  public static final J1708Protocol PROTOCOL = new J1708Protocol();

  private static final int SERVICE_TOOL_ADDRESS = 0xAC;
  /**
   * The largest data length in bytes that encodeMessage accepts; it also sizes the read buffer.
   */
  private static final int MAX_LENGTH = 504;

  private final Messages msg = Messages.getMessages(Resources.class);

  private J1708Protocol()
  {
  }

  @Override
  public String toString()
  {
    return "J1708";
  }

  @Override
  public String getProtocolConnectionString()
  {
    return "J1708";
  }

  @Override
  public int getServiceToolAddress()
  {
    return SERVICE_TOOL_ADDRESS;
  }

  @Override
  public boolean implementsProtocol(Protocol p)
  {
    return p == this;
  }

  @Override
  public Bus Packetize(Bus bus, int address)
  {
    return new J1708TransportProtocol(bus, address);
  }

  @Override
  public void postConnectInitialize(RP1210A adapter)
  {
  }

  @Override
  public Packet decodeMessage(byte[] m, int offset, int len) throws BusException
  {
    // Six bytes are needed for the four-byte timestamp, the MID and the PID; a message of exactly
    // 6 bytes gives empty data.
    if (len < 6)
      throw new BusException(msg.msg("J1708Protocol.Message_too_short", len));
    // The first byte is widened to long before the shift, so a top bit of 1 gives a large positive
    // timestamp and not a negative int; e.g. bytes 00 00 01 02 give 258.
    long timestamp = (0xFFL & m[offset]) << 24 | (0xFF & m[offset + 1]) << 16 | (0xFF & m[offset + 2]) << 8 | 0xFF & m[offset + 3];
    byte[] data = new byte[len - 6];
    System.arraycopy(m, offset + 6, data, 0, data.length);
    // The PID is passed as the id and the MID as the source, in the same order and with the same
    // fixed values as in fromTokenizedShortString.
    return PacketImpl.newPacket(this, 0xFF & m[offset + 5], 0xFF & m[offset + 4], 0xFF, 8, timestamp, data);
  }

  @Override
  public byte[] encodeMessage(Packet p) throws BusException
  {
    if (p.getLength() > MAX_LENGTH)
      throw new BusException(msg.msg("J1708Protocol.Invalid_data_length._Data_too_long"));
    // Three header bytes come before the data; each cast keeps only the low 8 bits of priority,
    // MID and PID.
    byte[] m = new byte[3 + p.getLength()];
    m[0] = (byte) p.getPriority();
    m[1] = (byte) p.getSourceAddress();
    m[2] = (byte) p.getId();
    p.getData(0, m, 3, p.getLength());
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
    // The buffer holds the six-byte read header plus the largest data length.
    final byte[] message = new byte[MAX_LENGTH + 6];
    short len = adapter.readMessage(message);
    // A length of 0 means nothing was read, and it gives null instead of an exception.
    return len != 0 ? decodeMessage(message, 0, len) : null;
  }

  /** Header: MID and PID; then the data, all separated by ", ". */
  @Override
  public String toShortString(Packet p, boolean header, boolean hex)
  {
    // Decimal values are padded to a width of 3, so MID 128 and PID 84 give "128,  84, " before
    // the data.
    final String format = hex ? "%02X" : "%3d";
    StringBuilder sb = new StringBuilder();
    if (header)
      sb.append(String.format(format, p.getSourceAddress())).append(", ").append(String.format(format, p.getId())).append(", ");
    J1939Protocol.appendData(sb, p, hex, ", ");
    return sb.toString();
  }

  /** Reads a timestamp token, then what {@link #toShortString(Packet, boolean, boolean)} writes. */
  @Override
  public Packet fromTokenizedShortString(List<String> tokens, boolean header, boolean hex)
  {
    final int radix = hex ? 16 : 10;
    // The timestamp token is always decimal, whatever radix the other tokens use.
    long timestamp = Long.parseLong(tokens.get(0));
    int next = 1;
    // Without a header, the packet gets SERVICE_TOOL_ADDRESS as its MID and 0 as its PID.
    int mid = SERVICE_TOOL_ADDRESS, pid = 0;
    if (header)
    {
      mid = Integer.parseInt(tokens.get(next++), radix);
      pid = Integer.parseInt(tokens.get(next++), radix);
    }
    byte[] data = new byte[tokens.size() - next];
    for (int i = 0; i < data.length; i++)
      data[i] = (byte) Integer.parseInt(tokens.get(next + i), radix);
    return PacketImpl.newPacket(this, pid, mid, 0xFF, 8, timestamp, data);
  }

  @Override
  public String toLongString(Packet p)
  {
    // Example: a timestamp of 100 gives "J1708 100 (" followed by the hex short string and ")".
    return toString() + " " + p.getTimestamp() + " (" + toShortString(p, true, true) + ")";
  }

  @Override
  public PacketTyper.PacketTypes getPacketType(Packet packet)
  {
    // No J1708 packet is sorted into a type; every packet is reported as UNKNOWN.
    return PacketTyper.PacketTypes.UNKNOWN;
  }

  @Override
  public String getModuleName(int address)
  {
    return SAEModuleNames.getSAEName(address, this);
  }
}
