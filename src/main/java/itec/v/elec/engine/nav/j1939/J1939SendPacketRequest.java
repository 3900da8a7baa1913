/*
 * Wraps one queued packet as an engine request. If the packet has no filter it is only sent;
 * otherwise it is sent through sendAndWait with a two-second wait and one try, and a missing
 * answer is only logged.
 */
package itec.v.elec.engine.nav.j1939;

import itec.util.adapter.Bus;
import itec.v.elec.engine.nav.TorrizaEngine;
import itec.v.elec.engine.nav.TorrizaEngineRequest;

import org.apache.log4j.Logger;

/**
 * Sends one packet from the engine's request queue. When the packet names an answer, its filter,
 * the request waits up to two seconds for it.
 */
public class J1939SendPacketRequest extends TorrizaEngineRequest {

    private static final Logger logger = Logger.getLogger(J1939SendPacketRequest.class);

    private final TorrizaEngine.EnginePacket packet;
    private final TorrizaEngine engine;

    public J1939SendPacketRequest(final TorrizaEngine.EnginePacket packet, final TorrizaEngine engine) {
        this.packet = packet;
        this.engine = engine;
    }

    @Override
    public void execute() {
        // The packet's filter decides whether any answer is awaited.
        final Bus.Filter filter = packet.getFilter();
        if (filter == null) {
            engine.send(packet);
        } else if (engine.sendAndWait(packet, filter, 2000, 1) == null) {
            // There is no retry past the single try, and no error is passed on to the caller.
            logger.warn("No answer to " + packet);
        }
    }

    @Override
    public String debugString() {
        return "sending " + packet;
    }
}
