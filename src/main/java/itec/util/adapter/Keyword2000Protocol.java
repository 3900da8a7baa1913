/*
 * Converts Keyword 2000 packets to and from the adapter's byte layout. It also handles the
 * adapter's rate and timing settings, which pass through the same send and read calls as ordinary
 * requests. sendMessage either encodes a packet or, for an options packet, calls the adapter
 * directly and queues any answer. readMessage hands out queued answers before reading from the
 * adapter, so the answer to a GET_CONFIG request is the next packet read. The answers map is the
 * only shared state and is always used under its own lock.
 */
package itec.util.adapter;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.torriza.vei.adapter.Resources;

import itec.util.Messages;
import itec.util.adapter.Keyword2000.Keyword2000Options;

import java.io.StringWriter;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keyword Protocol 2000 (ISO 14230) over an RP1210 adapter. A packet's data is the service (its
 * first byte the service id), its source and destination the tester and ECU addresses.
 * <p>
 * RP1210 message layout. Sent: init flag (1 = fast init before this request), then the ISO 14230
 * frame without checksum: format byte (0x80 | length, or 0x80 and a length byte after the
 * addresses for more than 63 bytes), target, source, data. Read: 4 bytes timestamp (high byte
 * first), then the frame in the same form. The adapter adds and strips the checksum.
 * <p>
 * A packet that implements {@link Keyword2000Options} is not sent: a request is answered with the
 * adapter's rate and timings (GET_CONFIG), any other sets them (SET_CONFIG), through
 * {@link RP1210A#Ioctl(long, Memory, Memory)}. A value of -1 stands for unknown or unchanged.
 */
public class Keyword2000Protocol implements Protocol
{
  private static final Log logger = LogFactory.getLog(Keyword2000Protocol.class);
  public static final Keyword2000Protocol PROTOCOL = new Keyword2000Protocol();

  /**
   * The tester's address, returned as the service tool address.
   */
  private static final int TESTER_ADDRESS = 0xF1;
  /**
   * Bounded by the length byte, which holds at most 255.
   */
  private static final int MAX_LENGTH = 255;
  /**
   * The Ioctl ids for reading and for writing the adapter's settings.
   */
  private static final long GET_CONFIG = 0x01;
  private static final long SET_CONFIG = 0x02;
  /**
   * Parameter ids placed in the SCONFIG pairs. Their order in getOptions decides which value slot
   * each one is read from.
   */
  private static final int DATA_RATE = 0x01;
  private static final int P3_MIN = 0x0A;
  private static final int P4_MIN = 0x0C;

  private final Messages msg = Messages.getMessages(Resources.class);
  /** Options answers waiting to be read, for each adapter. */
  private final Map<RP1210A, Queue<Packet>> answers = new WeakHashMap<RP1210A, Queue<Packet>>();

  /**
   * Protected so that a subclass can change the framing; other code uses PROTOCOL.
   */
  protected Keyword2000Protocol()
  {
  }

  @Override
  public String toString()
  {
    return "Keyword 2000";
  }

  @Override
  public String getProtocolConnectionString()
  {
    return "KWP2000";
  }

  @Override
  public int getServiceToolAddress()
  {
    return TESTER_ADDRESS;
  }

  @Override
  public boolean implementsProtocol(Protocol p)
  {
    return p == this;
  }

  @Override
  public Bus Packetize(Bus bus, int address)
  {
    // The bus is returned unchanged, so no transport layer is added for this protocol.
    return bus;
  }

  @Override
  public void postConnectInitialize(RP1210A adapter)
  {
  }

  @Override
  public Packet decodeMessage(byte[] m, int offset, int len) throws BusException
  {
    // Seven bytes are the timestamp, format, target and source; the data may be empty.
    if (len < 7)
      throw new BusException(msg.msg("Keyword2000Protocol.Message_too_short", len));
    long timestamp = (0xFFL & m[offset]) << 24 | (0xFF & m[offset + 1]) << 16 | (0xFF & m[offset + 2]) << 8 | 0xFF & m[offset + 3];
    int target = 0xFF & m[offset + 5];
    int source = 0xFF & m[offset + 6];
    int start = offset + 7;
    // The low six bits of the format byte give lengths up to 63. A value of 0 means a length byte
    // follows the addresses, and it is read only when the message holds one. Example: format 0x83
    // gives 3 data bytes from offset + 7, and format 0x80 with a length byte of 100 gives 100
    // bytes from offset + 8.
    int length = 0x3F & m[offset + 4];
    if (length == 0 && len > 7)
      length = 0xFF & m[start++];
    // Clipped to the bytes actually received, so a format byte that claims more than arrived gives
    // a shorter packet rather than an exception. Math.max keeps the array size at 0 or more.
    length = Math.min(length, offset + len - start);
    byte[] data = new byte[Math.max(0, length)];
    System.arraycopy(m, start, data, 0, data.length);
    return PacketImpl.newKWP2000(false, source, target, timestamp, data);
  }

  @Override
  public byte[] encodeMessage(Packet p) throws BusException
  {
    int len = p.getLength();
    if (len > MAX_LENGTH)
      throw new BusException(msg.msg("Keyword2000Protocol.Invalid_data_length._Data_too_long"));
    // Above 63 bytes the six bit field cannot hold the length, so the format byte carries 0 and a
    // separate length byte follows. Example: 10 bytes give format 0x8A with data from index 4. 100
    // bytes give format 0x80, the value 100 at index 4 and data from index 5.
    boolean lengthByte = len > 0x3F;
    byte[] m = new byte[4 + (lengthByte ? 1 : 0) + len];
    m[0] = (byte) (p.isFastInit() ? 1 : 0);
    m[1] = (byte) (0x80 | (lengthByte ? 0 : len));
    m[2] = (byte) p.getDestinationAddress();
    m[3] = (byte) p.getSourceAddress();
    if (lengthByte)
      m[4] = (byte) len;
    // Writing at m.length - len places the data directly after the header in both layouts.
    p.getData(0, m, m.length - len, len);
    return m;
  }

  @Override
  public short sendMessage(RP1210A adapter, Packet p) throws BusException
  {
    // Options packets never reach the line, and 0 is returned in place of the adapter's result.
    if (p instanceof Keyword2000Options)
    {
      Keyword2000Options options = (Keyword2000Options) p;
      // The answer is queued rather than returned, so it reaches the caller through readMessage.
      if (options.isRequest())
        answer(adapter, getOptions(adapter));
      else
        setOptions(adapter, options);
      return 0;
    }
    return adapter.SendMessage(encodeMessage(p));
  }

  @Override
  public Packet readMessage(RP1210A adapter) throws BusException
  {
    // Queued option answers come first. The lock is released before the adapter is read, so
    // sendMessage can queue answers in the meantime.
    synchronized (answers)
    {
      Queue<Packet> q = answers.get(adapter);
      if (q != null && !q.isEmpty())
        return q.remove();
    }
    // Leaves room for the timestamp, the header, a length byte and a trailing checksum around the
    // longest data.
    final byte[] message = new byte[MAX_LENGTH + 12];
    short len = adapter.readMessage(message);
    return len != 0 ? decodeMessage(message, 0, len) : null;
  }

  /**
   * Creates the adapter's queue on first use. Because the keys are weak, an adapter that is no
   * longer referenced elsewhere drops its queue.
   */
  private void answer(RP1210A adapter, Packet p)
  {
    synchronized (answers)
    {
      Queue<Packet> q = answers.get(adapter);
      if (q == null)
        answers.put(adapter, q = new ArrayDeque<Packet>());
      q.add(p);
    }
  }

  /** An SCONFIG_LIST (count, pointer to the parameter and value pairs) for the given parameters. */
  private static Memory configList(Memory pairs, int count)
  {
    // Four bytes hold the int count, followed by a native pointer whose size depends on the
    // platform.
    Memory list = new Memory(4 + Native.POINTER_SIZE);
    list.setInt(0, count);
    list.setPointer(4, pairs);
    return list;
  }

  private Options getOptions(RP1210A adapter)
  {
    int[] params = { DATA_RATE, P3_MIN, P4_MIN };
    // Each pair is two ints, the parameter id and then its value. The values start at -1, and the
    // adapter writes its own values over them.
    Memory pairs = new Memory(8 * params.length);
    for (int i = 0; i < params.length; i++)
    {
      pairs.setInt(8 * i, params[i]);
      pairs.setInt(8 * i + 4, -1);
    }
    short status = adapter.Ioctl(GET_CONFIG, configList(pairs, params.length), null);
    if (status != 0)
    {
      logger.warn("GET_CONFIG: " + status);
      // On failure every setting is reported as -1, meaning unknown.
      return new Options(-1, -1, -1);
    }
    // Offsets 4, 12 and 20 are the value slots of the DATA_RATE, P3_MIN and P4_MIN pairs, in that
    // order.
    return new Options(pairs.getInt(4), pairs.getInt(12), pairs.getInt(20));
  }

  private void setOptions(RP1210A adapter, Keyword2000Options options)
  {
    int[][] values = { { DATA_RATE, options.getBaudRate() }, { P3_MIN, options.getP3Min() }, { P4_MIN, options.getP4Min() } };
    Memory pairs = new Memory(8 * values.length);
    // Only settings that are not -1 are packed, one after another from the start. Example: rate
    // -1, P3 5 and P4 -1 give one pair (P3_MIN, 5) at offset 0 and a count of 1.
    int count = 0;
    for (int[] v : values)
    {
      if (v[1] != -1)
      {
        pairs.setInt(8 * count, v[0]);
        pairs.setInt(8 * count++ + 4, v[1]);
      }
    }
    // There is nothing to change, so no Ioctl is made.
    if (count == 0)
      return;
    short status = adapter.Ioctl(SET_CONFIG, configList(pairs, count), null);
    // A failure is only logged, and the caller sees no error.
    if (status != 0)
      logger.warn("SET_CONFIG: " + status);
  }

  /** The adapter's rate and timings, as read back. */
  private static class Options extends PacketImpl implements Keyword2000Options
  {
    private final int baudRate, p3Min, p4Min;

    Options(int baudRate, int p3Min, int p4Min)
    {
      // Built on an empty packet with addresses and timestamp 0, so only the three values carry
      // meaning.
      super(PacketImpl.newKWP2000(false, 0, 0, 0, new byte[0]));
      this.baudRate = baudRate;
      this.p3Min = p3Min;
      this.p4Min = p4Min;
    }

    @Override
    public int getBaudRate()
    {
      return baudRate;
    }

    @Override
    public int getP3Min()
    {
      return p3Min;
    }

    @Override
    public int getP4Min()
    {
      return p4Min;
    }

    @Override
    public boolean isRequest()
    {
      // This is an answer, so passing it back to sendMessage sets those values.
      return false;
    }
  }

  /** Target, source, then the data, all separated by ", ". */
  @Override
  public String toShortString(Packet p, boolean header, boolean hex)
  {
    final String format = hex ? "%02X" : "%3d";
    StringBuilder sb = new StringBuilder();
    if (header)
      sb.append(String.format(format, p.getDestinationAddress())).append(", ").append(String.format(format, p.getSourceAddress())).append(", ");
    J1939Protocol.appendData(sb, p, hex, ", ");
    return sb.toString();
  }

  @Override
  public Packet fromTokenizedShortString(List<String> tokens, boolean header, boolean hex)
  {
    // Always throws, so recorded Keyword 2000 text cannot be played back.
    throw new Error(msg.msg("Protocol.Playback_not_supported", toString()));
  }

  @Override
  public String toLongString(Packet p)
  {
    StringWriter writer = new StringWriter();
    writer.write(toString() + " " + p.getTimestamp() + " (" + (p.isFastInit() ? "fast init, " : ""));
    writer.write(toShortString(p, true, true));
    writer.write(")");
    return writer.toString();
  }

  /** By the service id in the first data byte: requests, their positive responses (id + 0x40), and 0x7F. */
  @Override
  public PacketTyper.PacketTypes getPacketType(Packet p)
  {
    // An empty packet has no service id.
    if (p.getLength() == 0)
      return PacketTyper.PacketTypes.UNKNOWN;
    switch (p.get8(0))
    {
      case 0x81:
        return PacketTyper.PacketTypes.KWP_STRT_COMM;
      case 0x82:
        return PacketTyper.PacketTypes.KWP_STOP_COMM;
      case 0x3E:
        return PacketTyper.PacketTypes.KWP_TSTR_PING;
      case 0x10:
        return PacketTyper.PacketTypes.KWP_STRT_DIAG;
      case 0x11:
        return PacketTyper.PacketTypes.KWP_RESET_ECU;
      case 0x27:
        return PacketTyper.PacketTypes.KWP_SCRTY;
      case 0x1A:
      case 0x21:
      case 0x22:
      case 0x23:
        return PacketTyper.PacketTypes.KWP_DATA_RQST;
      case 0x3B:
      case 0x2E:
      case 0x3D:
        return PacketTyper.PacketTypes.KWP_DATA_WRTE;
      case 0x13:
      case 0x17:
      case 0x18:
        return PacketTyper.PacketTypes.KWP_DTC_RQST;
      case 0x5A:
      case 0x61:
      case 0x62:
      case 0x63:
        return PacketTyper.PacketTypes.KWP_DATA_RESP;
      case 0x53:
      case 0x57:
      case 0x58:
        return PacketTyper.PacketTypes.KWP_DTC;
      // 0x7F is the negative response, whatever service it answers.
      case 0x7F:
        return PacketTyper.PacketTypes.KWP_NACK;
      default:
        return PacketTyper.PacketTypes.UNKNOWN;
    }
  }

  @Override
  public String getModuleName(int address)
  {
    // Every address gives the same text.
    return msg.msg("Global.unk_protocol");
  }
}
