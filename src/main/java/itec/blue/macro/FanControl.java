/*
 * Scaling the percentage by 250 gives the byte to force. A timer resends, every 200 ms starting at
 * once, the latest packet built by a bus thread. That thread copies each received packet that
 * matches the id and source address below and overwrites its byte 0. close stops both threads.
 */
package itec.blue.macro;

import itec.util.adapter.Bus;
import itec.util.adapter.BusThread;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Helper class that handles forcing the fan to a given speed.
 */
public class FanControl implements AutoCloseable {
    private final Timer timer = new Timer(FanControl.class.getName() + ".timer");
    private final BusThread busThread;
    private Packet pendingPacket;

    public FanControl(final Bus bus, final double percentage) {
        timer.schedule(new TimerTask() {
            public void run() {
                // Nothing is sent until a matching packet has been seen; after that, the newest
                // copy is resent on every tick.
                if (pendingPacket != null) {
                    bus.send(pendingPacket);
                }
            }
        }, 0, 200);
        busThread = new BusThread(FanControl.class.getName() + ".bus", bus) {
            public void process(Packet p) {
                if (p.getId() == 0xe000 && p.getSourceAddress() == 0x21) {
                    PacketImpl newPacket = new PacketImpl(p);
                    // The cast truncates: 0.4 gives 100, and 0.333 gives 83.25, stored as 83.
                    newPacket.set8(0, (int) (250 * percentage));
                    pendingPacket = newPacket;
                }
            }
        };
        busThread.start();
    }

    @Override
    public void close() {
        timer.cancel();
        busThread.end();
    }
}
