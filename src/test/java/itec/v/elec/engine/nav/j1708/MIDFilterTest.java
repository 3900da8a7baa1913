package itec.v.elec.engine.nav.j1708;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.v.ValueInfo;
import itec.v.elec.Pid;
import itec.v.elec.PidItem;

import org.junit.Test;

/** Finding one PID's value among the PIDs of a packet from the engine (MID 128). */
public class MIDFilterTest {

    private static MIDFilter filterFor(int id, int length) {
        Pid pid = new Pid();
        pid.setId(id);
        pid.setLength(length);
        PidItem item = new PidItem(pid, 1, 0, 0, 8 * length, "value", new ValueInfo());
        return new MIDFilter(J1708Engine.ENGINE_MID, new J1708Signal(new J1708SignalGroup(pid), item, new J1708Engine()));
    }

    private static PacketImpl packet(int pid, int... data) {
        return PacketImpl.newPacket(Protocol.J1708, pid, J1708Engine.ENGINE_MID, 0xFF, 8, data);
    }

    /** PIDs before the wanted one are passed over by their own lengths: 1, 2, or a length byte. */
    @Test
    public void earlierPidsArePassedOverByTheirOwnLengths() {
        MIDFilter engineSpeed = filterFor(190, 2);
        // PID 84 (1 byte), 168 (2 bytes), 237 (length byte 3, "ABC"), page 2 PID 272 (1 byte), then 190
        assertTrue(engineSpeed.matches(packet(84, 0x20, 168, 0x10, 0x01, 237, 3, 'A', 'B', 'C', 255, 0x10, 0x05, 190, 0x40, 0x1F)));
        assertEquals(13, engineSpeed.getOffset());
        assertEquals(2, engineSpeed.getLength());
    }

    /** A value byte that happens to equal the wanted PID is not taken for it. */
    @Test
    public void aValueByteIsNotTakenForThePid() {
        MIDFilter coolant = filterFor(110, 1);
        // PID 190 carries 0x6E40 (2 bytes), then PID 7
        assertFalse(coolant.matches(packet(190, 0x40, 0x6E, 7, 0x00)));
    }
}
