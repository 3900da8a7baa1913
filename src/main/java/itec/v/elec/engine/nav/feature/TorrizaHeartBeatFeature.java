/*
 * Keeps the bus alive with a fixed J1939 packet, sent at once on start() and then every 500 ms
 * from a Swing timer. It stops when stop() is called or when the engine reports no bus.
 */
package itec.v.elec.engine.nav.feature;

import itec.util.adapter.Bus;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.HeartBeatFeature;
import itec.v.elec.engine.nav.ITorrizaEngine;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class TorrizaHeartBeatFeature implements HeartBeatFeature {

    private final SEngine engine;
    /**
     * Non-null only while running; start() and stop() treat it as the running flag, so a second
     * start() or a stop() when not running only logs a warning.
     */
    private Timer timer;
    private static final Logger logger = Logger.getLogger(TorrizaHeartBeatFeature.class);

    public TorrizaHeartBeatFeature(ITorrizaEngine torrizaEngine) {
        this.engine = torrizaEngine;
    }

    /**
     * The packet content is constant; only the bus it goes out on varies between calls.
     */
    private static void sendHeartbeatMessage(Bus bus) {
        // send a dummy packet as heartbeat
        PacketImpl packet = PacketImpl
                .newPacket(Protocol.J1939, 0xff93, 0xf9, 0x00, 6, new int[] { 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff });
        logger.debug("sending heartbeat:" + packet);
        bus.send(packet);
    }

    @Override
    public void stop() {
        if (timer != null) {
            logger.debug("stop heartbeat");
            timer.stop();
            timer = null;
        } else {
            logger.warn("failed to stop stopped heartbeat");
        }
    }

    @Override
    public void start() {
        if (timer == null) {
            logger.debug("start heartbeat");
            // send the first heartbeat message immediately
            sendHeartbeatMessage(engine.getBus());
            // The Swing Timer fires its listener on the event dispatch thread every 500 ms.
            timer = new Timer(500, null);
            timer.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The bus is fetched again on every tick, so a null bus ends the heartbeat
                    // from inside the timer.
                    Bus bus = engine.getBus();
                    if (bus != null)
                        sendHeartbeatMessage(bus);
                    else {
                        logger.debug("end heartbeat");
                        timer.stop();
                    }
                }
            });
            timer.start();
        } else {
            logger.warn("start heartbeat: already running");
        }
    }
}
