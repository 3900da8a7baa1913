/*
 * Defines what each bus protocol supplies: adapter send and read, byte encoding and decoding, text
 * formatting and parsing, packet typing and module names. The shared instances come from each
 * implementation's PROTOCOL field, and Finder searches them in the order of the all list.
 */
package itec.util.adapter;

import java.util.Arrays;
import java.util.List;

public interface Protocol
{
  public static final Protocol J1939=J1939Protocol.PROTOCOL;
  public static final Protocol J1708=J1708Protocol.PROTOCOL;
  public static final Protocol CAN=CANProtocol.PROTOCOL;
  public static final Protocol EVCAN=EVProtocol.PROTOCOL;
  public static final Protocol ISO9141=ISO9141Protocol.PROTOCOL;
  public static final Protocol Keyword2000=Keyword2000Protocol.PROTOCOL;
  
  /**
   * Finder's searches follow this order, which puts EVCAN last.
   */
  public static final List<Protocol> all=Arrays.asList(Protocol.J1939,Protocol.J1708,Protocol.CAN,Protocol.ISO9141,Protocol.Keyword2000,Protocol.EVCAN);
  
  public short sendMessage(RP1210A adapter,Packet packet) throws BusException;
  public Packet readMessage(RP1210A adapter) throws BusException;
  public Packet decodeMessage(byte[] data,int offset,int len) throws BusException;
  public byte[] encodeMessage(Packet packet) throws BusException;
  

  public int getServiceToolAddress();
  public String getProtocolConnectionString();

  public Bus Packetize(Bus bus,int address);


  public String toShortString(Packet p, boolean header, boolean hex);
  public Packet fromTokenizedShortString(List<String> tokens,boolean header,boolean hex);
  public String toLongString(Packet p);
  public PacketTyper.PacketTypes getPacketType(Packet packet);
  public String getModuleName(int address);
  public boolean implementsProtocol(Protocol protocol);
  public void postConnectInitialize(RP1210A adapter);
  
  
  public static class Finder
  {
    public static Protocol findImplemetation(Protocol concrete)
    {
      for (Protocol p:Protocol.all)
      {
        // Returns the first listed protocol that concrete says it implements, or null when none
        // does.
        if (concrete.implementsProtocol(p))
          return p;
      }
      return null;
    }
    
    public static Protocol find(String s)
    {
      for (Protocol p:Protocol.all)
      {
        // Matches by toString, so lookups depend on each protocol's string form; returns null when
        // nothing matches.
        if (p.toString().equals(s))
          return p;
      }
      return null;
    }
  }
}
