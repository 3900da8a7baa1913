/*
 * Checks that an spn decoded only under command 5 treats a packet of any other command like
 * command 5 with 0xFF in the value byte: the same display text and a raw value of -1. This holds
 * for an spn with a unit and for one with named states.
 */
package itec.util.bus.j1939;

import static org.junit.Assert.assertEquals;

import itec.uom.XMLUnit;
import itec.util.bus.JPacket;

import java.util.HashMap;

import org.junit.Test;

/**
 * Values of a J1939 spn that is sent only under one command value.
 */
public class SpnTest {

    /** Command 5 in byte 0, the value in byte 1. */
    private static Spn spn(String unit, HashMap<Long, String> items) {
        return new Spn(null, 1, "spn", "spn", 8, 8, XMLUnit.getUnitMap().getK(unit), null, items, 5, 0, 0, 8, null);
    }

    private static JPacket packet(int command, int value) {
        return new JPacket(6, 0xFF00, 0, new byte[] {(byte) command, (byte) value});
    }

    @Test
    public void packetOfAnotherCommandHasNoValue() {
        Spn kPa = spn("kPa", null);
        assertEquals(kPa.decodeDisplay(packet(5, 0xFF)), kPa.decodeDisplay(packet(6, 0x10)));
        assertEquals(-1L, kPa.getRawValue(packet(6, 0x10)));
        HashMap<Long, String> items = new HashMap<Long, String>();
        items.put(0x10L, "on");
        // Raw 0x10 maps to "on", so a command-6 packet decoded by mistake would show that name.
        Spn state = spn("No_Units", items);
        assertEquals(state.decodeDisplay(packet(5, 0xFF)), state.decodeDisplay(packet(6, 0x10)));
    }
}
