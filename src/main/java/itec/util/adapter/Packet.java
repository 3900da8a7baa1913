/*
 * Gives every protocol one view of a message: its header fields, its timing and its data, with
 * accessors that read multi byte values at a byte index in either byte order. getData() exposes
 * the packet's own array, so writing into it changes the packet. getData(int, int) returns a copy
 * instead. Protocols encode, print and classify packets only through these methods.
 */
package itec.util.adapter;

/**
 * A message on a bus: the protocol it belongs to, its header (id, source and destination address,
 * priority), when it was seen and its data bytes. {@link PacketImpl} holds it in a byte array.
 * <p>
 * For J1939 the id is the PGN and, when the PGN is a PDU1 (destination specific) one, the
 * destination is the destination address: a packet read from the bus has none in the id's low byte
 * (e.g. 0xE800 for an acknowledgement), one the program sends may have it there too (0xEA00 |
 * destination for a request). For J1708 it is the PID and the source is the MID.
 */
public interface Packet
{
  Protocol getProtocol();

  int getId();

  int getSourceAddress();

  int getDestinationAddress();

  /**
   * The J1939 encoders keep only the low three bits.
   */
  int getPriority();

  /** CAN: the id is a 29 bit (extended) one. Shares its flag with {@link #isFastInit()}. */
  boolean isExtended();

  /** Keyword 2000: the request is sent with a fast init. Shares its flag with {@link #isExtended()}. */
  boolean isFastInit();

  /** When the packet was seen on the bus, in milliseconds. */
  long getTimestamp();

  /** The wall clock time at which this object was made. */
  long getSystemTime();

  int getLength();

  /** The data itself, not a copy. */
  byte[] getData();

  /** A copy of length bytes from startByte, fewer where the data ends first. */
  byte[] getData(int startByte, int length);

  /**
   * The encoders use this to copy the data into their message buffer after the header.
   */
  void getData(int srcPos, byte[] destBuf, int destPos, int length);

  int get8(int index);

  /** Little endian. */
  int get16(int index);

  int get16BigEndian(int index);

  /** Little endian. */
  int get24(int index);

  int get24BigEndian(int index);

  /** Little endian. */
  long get32(int index);

  long get32BigEndian(int index);

  /** The protocol's one line form, with or without the header, in hex or decimal. */
  String toShortString(boolean header, boolean hex);
}
