/*
 * Implements a packet as a fixed header (protocol, id, addresses, priority, a flag read as
 * extended ID or fast init, timestamp) plus a byte buffer that setters may grow. Every constructor
 * and factory ends in the private constructor, which replaces a timestamp of zero or less with the
 * current time, stores the given array without copying it, and numbers the packet from a static
 * counter. Setters write little-endian or big-endian values and grow the buffer to fit, while
 * getters mask off sign extension and never grow it.
 */
package itec.util.adapter;

import java.util.Arrays;

public class PacketImpl implements Packet
{
  private final Protocol protocol;
  private final int id;
  private final boolean extendedIDorFastInit;
  private final int source;
  private final int destination;
  private final int priority;
  private final long timestamp;
  /**
   * Wall-clock creation time, kept even when a device timestamp is given.
   */
  private final long systemTime=System.currentTimeMillis();
  private byte[] data;
  
  /**
   * Each construction copies the next value of this counter into ident.
   */
  static long count=0;
  
  long ident;
  
  private static byte[] convert(int[] a)
  {
    byte[] n=new byte[a.length];
    for (int i=0;i<a.length;i++)
      n[i]=(byte)a[i];
    return n;
  }
  
  /** The current system time will be used for timestamp */
  @Deprecated
  public PacketImpl(Protocol protocol, int id, int source, int destination, int priority)
  {
    this(protocol,id,source,destination,priority,-1l,new byte[0]);
  }
  
  /** The current system time will be used for timestamp */
  @Deprecated
  public PacketImpl(Protocol protocol, int id, int source, int destination, int priority, byte[] buffer)
  {
    this(protocol, id, source, destination, priority, -1l, buffer);
  }
  
  @Deprecated
  public PacketImpl(Protocol protocol, int id, int source, int destination, int priority, long timestamp, int len)
  {
    this(protocol,id,source,destination,priority,timestamp,new byte[len]);
    // Packets built from a length start filled with 0xff, unlike bytes added later by ensure,
    // which start at zero.
    Arrays.fill(data, (byte)0xff);
  }
  
  public static PacketImpl newCAN(boolean extendedID, int id, long timestamp, byte[] buffer)
  {
    // Plain CAN carries no source, destination or priority, so all three are 0.
    return new PacketImpl(Protocol.CAN,extendedID,id,0,0,0,timestamp,buffer);
  }
  
  public static PacketImpl newJ1939(boolean extendedID, int id, int source, int destination, int priority, long timestamp, byte[] buffer)
  {
    return new PacketImpl(Protocol.J1939,extendedID,id,source,destination,priority,timestamp,buffer);
  }

  public static PacketImpl newEV(boolean extendedID, int id, int source, int priority, long timestamp, byte[] buffer)
  {
    return new PacketImpl(Protocol.EVCAN,extendedID,id,source,0,priority,timestamp,buffer);
  }
  
  public static PacketImpl newISO9141(long timestamp, byte[] buffer)
  {
    return new PacketImpl(Protocol.ISO9141,false,0,0,0,0,timestamp,buffer);
  }

  public static PacketImpl newKWP2000(boolean fastInit, int source, int destination, long timestamp, byte[] buffer)
  {
    // The fast-init choice goes into the same flag isExtended reads; id is 0 and priority 1.
    return new PacketImpl(Protocol.Keyword2000,fastInit,0,source,destination,1,timestamp,buffer);
  }

  /** Deprecated.  Please use static construction methods.
   * @deprecated
   */
  @Deprecated
  public PacketImpl(Protocol protocol,int id,int source,int destination,int priority,long timestamp,byte[] buffer)
  {
    this(protocol,false,id,source,destination,priority,timestamp,buffer);
  }

  /** Deep-copy a packet (data not shared between packets) */
  public PacketImpl(Packet p)
  {
    this(p.getProtocol(),p.isExtended(),p.getId(),p.getSourceAddress(),p.getDestinationAddress(),p.getPriority(),p.getTimestamp(),p.getData());
    // The chained constructor stored p's own array; swapping in a copy keeps writes on one packet
    // from showing on the other.
    byte buf[]=new byte[data.length]; System.arraycopy(data,0,buf,0,data.length); data=buf;
  }
  
  private PacketImpl(Protocol protocol,boolean extendedID,int id,int source,int destination,int priority,long timestamp,byte[] buffer)
  {
    this.protocol=protocol;
    this.id=id;
    this.source=source;
    this.destination=destination;
    this.priority=priority;
    // Callers pass -1 to mean now, and any value of zero or less does the same.
    this.timestamp=timestamp>0l?timestamp:System.currentTimeMillis();
    // The caller's array is shared, not copied.
    this.data=buffer;
    extendedIDorFastInit=extendedID;
    ident=count++;
  }
  
  public static PacketImpl newFixedPacket(Protocol protocol,int id,int source,int destination,int priority,long timestamp,int length)
  {
    PacketImpl p = new PacketImpl(protocol,id,source,destination,priority,timestamp,new byte[length]);
    Arrays.fill(p.data, (byte)0xff);
    return p;
  }
  
  public static PacketImpl newPacket(Protocol protocol,int id,int source,int destination, int priority, long timestamp,byte[] buffer)
  {
    return new PacketImpl(protocol,false,id,source,destination,priority,timestamp,buffer);
  }
  
  public static PacketImpl newPacket(Protocol protocol,int id,int source,int destination, int priority, long timestamp, int[] buffer)
  {
    return new PacketImpl(protocol,false,id,source,destination,priority,timestamp,convert(buffer));
  }

  /** The current system time will be used for timestamp */
  public static PacketImpl newPacket(Protocol protocol,int id,int source,int destination, int priority,byte[] buffer)
  {
    return new PacketImpl(protocol,false,id,source,destination,priority,-1l,buffer);
  }
  
  /** The current system time will be used for timestamp */
  public static PacketImpl newPacket(Protocol protocol,int id,int source,int destination, int priority, int... buffer)
  {
    return new PacketImpl(protocol,false,id,source,destination,priority,-1l,convert(buffer));
  }

  public static PacketImpl newEmptyPacket(Protocol protocol, int id, int source, int destination, int priority)
  {
    return new PacketImpl(protocol,false,id,source,destination,priority,-1l,new byte[0]);
  }
  
  public PacketImpl(Protocol protocol, int id, int src, int dest, int priority, int length)
  {
    this(protocol,id,src,dest,priority,-1l,length);
  }

  public boolean isExtended()
  {
    return extendedIDorFastInit;
  }
  public boolean isFastInit()
  {
    return extendedIDorFastInit;
  }
  
  public void set16(int index, int dat)
  {
    ensure(index+2);
    // Low byte first: 0x1234 at index 0 gives bytes 0x34, 0x12.
    data[index++]=(byte)dat;
    data[index]=(byte)(dat>>8);
  }
  
  public void set16BigEndian(int index, int dat)
  {
    ensure(index+2);
    // High byte first: 0x1234 at index 0 gives bytes 0x12, 0x34.
    data[index+1]=(byte)(dat);
    data[index++]=(byte)(dat>>8);
  }
  
  public int get16(int index)
  {
    // The masks drop sign extension, so bytes 0xFF, 0x80 read as 0x80FF rather than a negative
    // number.
    return (0xff & data[index++])
    |(0xff00 & (data[index]<<8));
  }
  
  public int get16BigEndian(int index)
  {
    return (0xff00 & (data[index++]<<8))
    |(0xff & (data[index]));
  }

  public void set24(int index, int dat)
  {
    ensure(index+3);
    data[index++]=(byte)dat;
    data[index++]=(byte)(dat>>8);
    data[index]=(byte)(dat>>16);
  }
  
  public void set24BigEndian(int index, int dat)
  {
    ensure(index+3);
    data[index+2]=(byte)(dat);
    data[index+1]=(byte)(dat>>8);
    data[index]=(byte)(dat>>16);
  }
  
  public int get24(int index)
  {
    return (0xff & data[index++])
    |(0xff00 & (data[index++]<<8))
    |(0xff0000 & (data[index++]<<16));
  }
  
  public int get24BigEndian(int index)
  {
    return (0xff0000 & (data[index++]<<16))
    |(0xff00 & (data[index++]<<8))
    |(0xff & data[index]);
  }

  public void set32(int index, int dat)
  {
    ensure(index+4);
    data[index++]=(byte)   dat;
    data[index++]=(byte)(dat>>>8 );
    data[index++]=(byte)(dat>>>16);
    data[index]=  (byte)(dat>>>24);
  }
  
  public void set32BigEndian(int index, int dat)
  {
    ensure(index+4);
    data[index+3]=(byte)   dat;
    data[index+2]=(byte)(dat>>>8 );
    data[index+1]=(byte)(dat>>>16);
    data[index]=  (byte)(dat>>>24);
  }
  
  public long get32(int index)
  {
    // Returns a long so a set top bit stays positive: bytes 00 00 00 80 read as 2147483648.
    return (0xffl & data[index++])
    |(0xff00l & (((long)data[index++])<<8))
    |(0xff0000l & (((long)data[index++])<<16))
    |(0xffffffffL & (((long)data[index])<<24));
  }

  public long get32BigEndian(int index)
  {
    // The int shift goes negative when the first byte is 0x80 or more; the 0xffffffffL mask turns
    // it into a positive long before the lower bytes are ORed in.
    return (0xffffffffL & (data[index++]<<24))
    |((data[index++]<<16)&0xff0000)
    |((data[index++]<<8)&0xff00)
    |(data[index]&0xff);
  }

  public void set8(int index, int v)
  {
    ensure(index+1);
    data[index]=(byte)v;
  }

  /**
   * Grows to exactly i bytes with zero fill and never shrinks; arrays returned earlier by getData
   * no longer follow the packet once it grows.
   */
  protected void ensure(int i)
  {
    if (data.length<i)
    {
      byte[] buf=new byte[i];
      System.arraycopy(data,0,buf,0,data.length);
      data=buf;
    }
  }

  public int getDestinationAddress()
  {
    return destination;
  }
  public int getId()
  {
    return id;
  }
  public int getLength()
  {
    return data.length;
  }
  public int getPriority()
  {
    return priority;
  }
  public Protocol getProtocol()
  {
    return protocol;
  }
  public int getSourceAddress()
  {
    return source;
  }
  public long getTimestamp()
  {
    return timestamp;
  }
  public void getData(int srcPos,byte[] destBuf,int destPos,int length)
  {
    // Grows neither array, so both ranges must already fit.
    System.arraycopy(data, srcPos, destBuf, destPos, length);
  }
  
  /** Returns the internal buffer, not a copy. */
  public byte[] getData()
  {
    return data;
  }
  
  protected byte[] getBuffer()
  {
    return data;
  }
  
  public byte[] getData(int startByte,int length)
  {
    // Clips the length to what remains: an 8-byte packet with startByte 6 and length 4 gives 2
    // bytes.
    byte[] buf=new byte[Math.min(data.length-startByte,length)];
    System.arraycopy(data,startByte,buf,0,buf.length);
    return buf;
  }
  
  public void setData(int offset,byte[] buf,int bufOffset,int len)
  {
    // Grows first, so writing past the end lengthens the packet.
    ensure(offset+len);
    System.arraycopy(buf,bufOffset,data,offset,len);
  }

  public int get8(int i)
  {
    return 0xff & data[i];
  }
  
  public String toShortString(boolean header,boolean hex)
  {
    // Formatting is left to the protocol; without one, a fixed message is returned.
    if (protocol==null)
      return "Cannot format packet without a protocol";
    return protocol.toShortString(this,header,hex);
  }
  
  public String toString()
  {
    if (protocol==null)
      return "Cannot format packet without a protocol";
    return protocol.toLongString(this);
  }

  public void copyData(int destPos, Packet p, int srcPos, int len)
  {
    // Fills this packet's buffer from p without calling ensure, so destPos plus len must already
    // fit.
    p.getData(srcPos, data, destPos, len);
  }
  
  public long getSystemTime()
  {
    return systemTime;
  }
}
