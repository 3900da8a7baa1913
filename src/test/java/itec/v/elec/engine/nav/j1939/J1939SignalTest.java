/*
 * Builds the i783 from the store, feeds it J1939 broadcast packets through processPacket and reads
 * the matching signals, found by SPN, back as raw counts and, through each signal's value info, as
 * physical values.
 */
package itec.v.elec.engine.nav.j1939;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.nav.j1939.specific.Simulation;

import org.junit.Before;
import org.junit.Test;

/**
 * Signal values decoded from the PGN data the engine sends, for the signals of the i783 in the
 * Denim store.
 */
public class J1939SignalTest {

    private J1939EngineImpl engine;

    @Before
    public void engine() throws Exception {
        Simulation.openStore();
        engine = (J1939EngineImpl) Engines.i783.newInstance();
    }

    private static PacketImpl packet(int pgn, int source, int... data) {
        return PacketImpl.newPacket(Protocol.J1939, pgn, source, 0xFF, 6, data);
    }

    private static double physical(J1939Signal s) {
        IValueInfo vi = s.getValueInfo();
        // Only the number of the UnitValue is compared.
        return vi.rawToUnitValue((Number) s.getValue()).number;
    }

    @Test
    public void decodesScaledValuesAtTheirBitOffsetFromTheirPgnAndSource() {
        J1939Signal speed = (J1939Signal) engine.getSSignalById(190);
        J1939Signal coolant = (J1939Signal) engine.getSSignalById(110);

        // EEC1: engine speed is bytes 3-4, little endian, 0.125 rpm per bit
        engine.processPacket(packet(61444, 0, 0xF0, 0x7D, 0x7D, 0x40, 0x1F, 0xFF, 0xFF, 0xFF));
        // Bytes 3-4 are 0x40, 0x1F, so the count is 0x1F40 = 8000, and 8000 × 0.125 = 1000 rpm.
        assertEquals(0x1F40L, speed.getValue());
        assertEquals(1000.0, physical(speed), 1e-9);
        assertFalse(speed.isTimedout());

        // ET1: coolant temperature is byte 0, 1 C per bit, offset -40
        engine.processPacket(packet(65262, 0, 130, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF));
        // 130 - 40 = 90 C.
        assertEquals(90.0, physical(coolant), 1e-9);

        // the same PGN from another module, or another PGN, leaves the signal alone
        engine.processPacket(packet(61444, 0x3D, 0xF0, 0x7D, 0x7D, 0x00, 0x10, 0xFF, 0xFF, 0xFF));
        engine.processPacket(packet(61443, 0, 0xF0, 0x7D, 0x7D, 0x00, 0x10, 0xFF, 0xFF, 0xFF));
        // Neither the packet from source 0x3D nor the one with PGN 61443 changes the speed, which
        // keeps 0x1F40.
        assertEquals(0x1F40L, speed.getValue());
    }

    @Test
    public void notAvailableOrErrorValueIsAReadError() {
        J1939Signal speed = (J1939Signal) engine.getSSignalById(190);
        J1939Signal coolant = (J1939Signal) engine.getSSignalById(110);
        // In J1939's ranges 0xFFFF in bytes 3-4 means not available and 0xFE in byte 0 means
        // error, and both mark a read error.
        engine.processPacket(packet(61444, 0, 0xF0, 0x7D, 0x7D, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF));
        engine.processPacket(packet(65262, 0, 0xFE, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF));
        assertTrue(speed.isReadError());
        assertTrue(coolant.isReadError());

        // With 0xFF low and 0xFA high the count 0xFAFF lies within the valid range and is kept as
        // a value.
        engine.processPacket(packet(61444, 0, 0xF0, 0x7D, 0x7D, 0xFF, 0xFA, 0xFF, 0xFF, 0xFF));
        assertEquals(0xFAFFL, speed.getValue());
    }
}
