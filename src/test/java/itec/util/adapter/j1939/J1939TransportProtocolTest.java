/*
 * Runs two J1939TransportProtocol instances, each on its own PacketBus. Two daemon threads join
 * them by copying every packet one puts out into the other, so a long message sent on the tool's
 * bus is split, carried across and reassembled on the ECU's bus. Each test listens on a clone of
 * the ECU bus and waits up to 5000 for the whole message. stop ends the copy loops and both
 * protocols after each test.
 */
package itec.util.adapter.j1939;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import itec.util.adapter.Bus;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketBus;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.TransportProtocol;

import org.junit.After;
import org.junit.Test;

/**
 * Two applications, each with its own bus and transport protocol (addresses 0xF9 and 0x00), joined
 * the way an adapter joins them: what one protocol puts on the wire the other one receives.
 */
public class J1939TransportProtocolTest {
    /**
     * Instance fields, so each test gets fresh buses, protocols and copy threads.
     */
    private final PacketBus toolBus = PacketBus.newInstance(), ecuBus = PacketBus.newInstance();
    private final J1939TransportProtocol tool = new J1939TransportProtocol(toolBus, 0xF9);
    private final J1939TransportProtocol ecu = new J1939TransportProtocol(ecuBus, 0x00);
    /**
     * volatile so the copy threads see the false that stop writes.
     */
    private volatile boolean running = true;

    {
        // The instance initializer runs after the field initializers above it, so both protocols
        // exist before the threads start.
        wire(tool, ecu);
        wire(ecu, tool);
    }

    private void wire(final TransportProtocol from, final TransportProtocol to) {
        Thread t = new Thread() {
            @Override
            public void run() {
                while (running) {
                    // A timed read returns null when nothing arrives, so the loop comes back to
                    // check running instead of blocking.
                    Packet p = from.read(10);
                    if (p != null) {
                        to.send(p);
                    }
                }
            }
        };
        // Daemon threads cannot keep the JVM alive if a loop is still waiting.
        t.setDaemon(true);
        t.start();
    }

    @After
    public void stop() {
        running = false;
        tool.setRunning(false);
        ecu.setRunning(false);
    }

    private static byte[] data(int length) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            // i * 7 + 1 gives a different byte at each of the first 23 positions, so a byte that
            // is dropped or out of place shows up in the comparison.
            data[i] = (byte) (i * 7 + 1);
        }
        return data;
    }

    /** The message as it arrives whole on the ECU's bus. */
    private Packet receive(Bus ecuApp, final int id, final int length) {
        return ecuApp.wait(new Bus.Filter() {
            @Override
            public boolean matches(Packet p) {
                // Matching both id and full length skips the control and data packets and takes
                // only the reassembled message.
                return p.getId() == id && p.getLength() == length;
            }
        }, 5000);
    }

    @Test
    public void messageToOneAddressIsSplitAndPutBackTogether() {
        // The listening clone is set running before the send, so it is already collecting when the
        // message arrives.
        Bus ecuApp = ecuBus.clone();
        ecuApp.setRunning(true);
        byte[] data = data(23);
        // 23 bytes is more than one frame carries: 23 / 7 rounded up gives 4 data packets, sent
        // between RTS/CTS and the final acknowledgement.
        toolBus.clone().send(PacketImpl.newJ1939(true, 0xEF00, 0xF9, 0x00, 6, 0, data));
        Packet p = receive(ecuApp, 0xEF00, 23);
        assertNotNull("RTS, CTS, 4 data packets, end of message ack", p);
        assertArrayEquals(data, p.getData());
    }

    @Test
    public void broadcastIsAnnouncedAndPutBackTogether() {
        Bus ecuApp = ecuBus.clone();
        ecuApp.setRunning(true);
        byte[] data = data(10);
        // Destination 0xFF makes this a broadcast, announced with BAM: 10 bytes take 2 data
        // packets of 7.
        toolBus.clone().send(PacketImpl.newJ1939(true, 0xFECA, 0xF9, 0xFF, 6, 0, data));
        Packet p = receive(ecuApp, 0xFECA, 10);
        assertNotNull("BAM and 2 data packets", p);
        assertArrayEquals(data, p.getData());
    }
}
