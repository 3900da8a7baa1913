package itec.util.adapter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Segmented requests to a module (0x00) from the service tool (0xF9). */
public class ISO15765TranslatorTest {

    /** A module that grants 2 consecutive frames with each flow-control frame and never answers. */
    private static class Module implements Bus {
        final List<Packet> sent = new ArrayList<Packet>();

        public Bus clone() { return this; }
        public void send(Packet packet) { sent.add(packet); }
        public Packet sendAndWait(Packet packet, Filter filter, int timeout, int retries) { return null; }
        public Packet read(int timeout) { return null; }
        public Packet wait(Filter filter, int timeout) {
            return PacketImpl.newJ1939(false, 0xDAF9, 0x00, 0xF9, 6, 0, new byte[] {0x30, 2, 0, 0, 0, 0, 0, 0});
        }
        public void setRunning(boolean running) { }
        public boolean isRunning() { return true; }
        public void close() { }
    }

    /** The sequence number runs on across flow-control frames: 1, 2, then 3, 4, then 5. */
    @Test
    public void sequenceNumbersRunOnAcrossFlowControlBlocks() {
        Module module = new Module();
        new ISO15765Translator(module, 0x00, 0xF9).sendAndWait(PacketImpl.newKWP2000(false, 0xF9, 0x00, 0, new byte[40]), 100);
        StringBuilder frames = new StringBuilder();
        for (Packet p : module.sent) {
            frames.append(String.format("%02X ", p.get8(0)));
        }
        assertEquals("10 21 22 23 24 25 ", frames.toString());
    }
}
