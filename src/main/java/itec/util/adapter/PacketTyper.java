/*
 * Classifies packets: PacketTypes lists known types, each tied to a PacketClasses group and an
 * optional short name. Typing a packet is left to its protocol, with UNKNOWN when the protocol is
 * null, and a name can be turned back into a type.
 */
package itec.util.adapter;

public class PacketTyper
{
  public static enum PacketClasses { UNKNOWN, APPLICATION, CONTROL, DATA, REQUEST, PINGPONG, ERROR }

  public static enum PacketTypes
  {
    /**
     * The empty abbreviation makes UNKNOWN print as an empty string.
     */
    UNKNOWN("",PacketClasses.UNKNOWN),
    KWP_STRT_COMM(PacketClasses.CONTROL),
    KWP_STOP_COMM(PacketClasses.CONTROL),
    KWP_TSTR_PING(PacketClasses.PINGPONG),
    KWP_STRT_DIAG(PacketClasses.CONTROL),
    KWP_RESET_ECU(PacketClasses.CONTROL),
    KWP_SCRTY(PacketClasses.CONTROL),
    KWP_DATA_RQST(PacketClasses.REQUEST),
    KWP_DATA_WRTE(PacketClasses.DATA),
    KWP_DTC_RQST(PacketClasses.REQUEST),
    KWP_DATA_RESP(PacketClasses.DATA),
    KWP_DTC(PacketClasses.DATA),
    KWP_NACK(PacketClasses.ERROR),
    CMA(PacketClasses.APPLICATION),
    DM_1_RESPONSE("DM1",PacketClasses.DATA),
    DM_2_RESPONSE("DM2",PacketClasses.DATA),
    DM_6_RESPONSE("DM6",PacketClasses.DATA),
    DM_12_RESPONSE("DM12",PacketClasses.DATA),
    DM_23_RESPONSE("DM23",PacketClasses.DATA),
    DM_27_RESPONSE("DM27",PacketClasses.DATA),
    DM_28_RESPONSE("DM28",PacketClasses.DATA),
    DM_29_RESPONSE("DM29",PacketClasses.DATA),
    DM_30_RESPONSE("DM30",PacketClasses.DATA),
    TP_RTS("TP.RTS",PacketClasses.REQUEST),
    TP_CTS("TP.CTS",PacketClasses.CONTROL),
    TP_ACK("TP.ACK",PacketClasses.CONTROL),
    TP_ABORT("TP.ABORT",PacketClasses.ERROR),
    TP_DATA("TP.DATA",PacketClasses.DATA),
    ;
    private String abbreviation;
    private PacketClasses pktClass;
  
    PacketTypes(String abbreviation, PacketClasses pktClass)
    {
      this.abbreviation=abbreviation;
      this.pktClass=pktClass;
    }

    /**
     * Without an abbreviation, toString falls back to the constant name, for example KWP_NACK.
     */
    PacketTypes(PacketClasses pktClass)
    {
      this.abbreviation=null;
      this.pktClass=pktClass;
    }
    
    public PacketClasses getPacketClass()
    {
      return pktClass;
    }
    
    public String toString()
    {
      if (abbreviation!=null)
        return abbreviation;
      return super.toString();
    }
  }
  
  public static PacketTypes getPacketType(Packet packet)
  {
    // Stays UNKNOWN only when the packet has no protocol; otherwise the protocol's answer is
    // returned as is.
    PacketTypes ret = PacketTypes.UNKNOWN;
    if (packet.getProtocol()!=null)
      ret = packet.getProtocol().getPacketType(packet);
    return ret;
  }
  
  public static PacketTypes getPacketType(String abbreviation)
  {
    // Matches against toString, so abbreviated types are found only by their short name: "DM1"
    // gives DM_1_RESPONSE, while "DM_1_RESPONSE" gives UNKNOWN. A null or unmatched name also
    // gives UNKNOWN.
    for (PacketTypes type : PacketTypes.values())
    {
      if (type.toString().equals(abbreviation))
        return type;
    }
    return PacketTypes.UNKNOWN;
  }
}
