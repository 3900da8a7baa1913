/*
 * Fetches the raw response packet for one signal group from an engine.
 */
package itec.v.elec.engine.global;

import itec.util.adapter.Packet;
import itec.v.elec.engine.global.kw2k.KWP2KEngine;

public interface SISO15765SignalGroup {
    public Packet getGroupPacket(KWP2KEngine engine);
}
