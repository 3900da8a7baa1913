/*
 * Chooses a module-name table by protocol. J1939 is tested before J1708, so a protocol that
 * implements both uses the J1939 names, and any other protocol gets a localized unknown-protocol
 * message.
 */
package itec.util;

import com.torriza.vei.adapter.Resources;

import itec.util.adapter.Protocol;
import itec.util.j1708.J1708ModuleNames;
import itec.util.j1939.J1939ModuleNames;

/**
 * This class implements a static method to retrieve the SAE name
 * for a given module id on a given protocol
 */
public class SAEModuleNames
{
  /** Sole constructor -- prevent access via 'new'. */
  private SAEModuleNames()
  {}
  
  /**
   * Message bundle for the fallback text.
   */
  private static final Messages msg = Messages.getMessages(Resources.class);
  
  public static String getSAEName(int id, Protocol protocol)
  {
    if (protocol.implementsProtocol(Protocol.J1939))
    {
      return J1939ModuleNames.getSAEName(id);
    }
    else if (protocol.implementsProtocol(Protocol.J1708))
    {
      return J1708ModuleNames.getSAEName(id);
    }
    else
    {
      return msg.msg("SAEModuleNames.unk_protocol");
    }
  }
}
