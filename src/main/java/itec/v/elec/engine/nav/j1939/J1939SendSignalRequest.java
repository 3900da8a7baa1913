/*
 * Runs one queued read of a J1939 signal group. When the group's last update is older than its
 * refresh rate, the request packet is sent and the code waits for a reply. The group's refresh
 * rate is then retuned from the outcome: a reply sets it from the measured service time, and no
 * reply multiplies it by ten. Every run ends by clearing the group's pending-read flag, which
 * J1939SignalGroup.requestTo set before queueing this request.
 */
package itec.v.elec.engine.nav.j1939;

import com.google.common.base.Stopwatch;

import itec.util.adapter.Packet;
import itec.v.elec.engine.nav.TorrizaEngine;
import itec.v.elec.engine.nav.TorrizaEngineRequest;

import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class J1939SendSignalRequest extends TorrizaEngineRequest {

    private static final Logger logger = Logger.getLogger(J1939SendSignalRequest.class);
    private final J1939EngineImpl.RequestPacket packet;
    private final TorrizaEngine engine;
    private final J1939SignalGroup signalGroup;
    @Override
    public String debugString() {
        return "requesting PGN:" + signalGroup.getSignalPgn().getId() + " " + signalGroup.getSignalPgn().getName();
    }
    /**
     * Started at construction, so it also counts time spent waiting in the queue, while the local
     * watch in execute times only the send-and-wait.
     */
    private final Stopwatch stopwatch = Stopwatch.createStarted();

    public J1939SendSignalRequest(J1939EngineImpl.RequestPacket packet, TorrizaEngine engine, J1939SignalGroup signalGroup) {
        this.packet = packet;
        this.engine = engine;
        this.signalGroup = signalGroup;
    }

    @Override
    public void execute() {
        // Skips sending when the group is fresh, e.g. last update 150 ms ago with a 200 ms rate,
        // but still falls through to clear the pending flag.
        if (System.currentTimeMillis() - signalGroup.getLastUpdateTime() > signalGroup.getRefreshRate()) {
            Stopwatch watch = Stopwatch.createStarted();
            Packet response = engine.sendAndWait(packet, packet.getFilter(), 2000, 1);
            if (response != null) {
                if (stopwatch.elapsed(TimeUnit.MILLISECONDS) > 2000) {
                    logger.warn("Slow processing for " + debugString() + ":" + stopwatch + " execution:" + watch + " refresh:" + signalGroup.getRefreshRate());
                }
                // Example: a 30 ms round trip gives 600, but a retransmission rate of 1000 wins,
                // so the rate becomes 1000.
                signalGroup.setRefreshRate(Math.max(signalGroup.getSignalPgn().getRetransmissionRate(), (int) (watch.elapsed(TimeUnit.MILLISECONDS) * 20.0))); //set to 20x the time it takes to service this request
            } else {
                // Repeated failures compound: 200, then 2000, then 20000.
                signalGroup.setRefreshRate(signalGroup.getRefreshRate() * 10);
                logger.warn("REQ FAIL: " + watch + ": " + debugString() + " refresh: " + signalGroup.getRefreshRate() + ": " + packet);
            }
            // Stamped on success and on failure alike, so a failed group also waits out its new,
            // longer rate before the next send.
            signalGroup.setLastUpdateTime(System.currentTimeMillis());
        }
        // Without this reset, requestTo would never queue another request for this group.
        signalGroup.setPendingRead(false);
    }
}
