/*
 * Builds the i783 from the store and feeds hand-made diagnostic packets to
 * J1939Fault.decodeFaults, to a J1939FaultProcessor, or to the engine's processPacket. A fault
 * stays listed while any of DM1, DM2 or DM12 still reports it, and its status follows which of
 * them do.
 */
package itec.v.elec.engine.nav.j1939;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torriza.vei.vehicle.elec.SFault;

import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.nav.j1939.specific.Simulation;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Decoding of the DTCs of diagnostic messages and how the fault processor tags faults with the
 * messages that report them.
 */
public class J1939FaultTest {

    private J1939EngineImpl engine;

    /** The i783 of the Denim store, with the fault texts of its SPNs. */
    @Before
    public void engine() throws Exception {
        Simulation.openStore();
        engine = (J1939EngineImpl) Engines.i783.newInstance();
    }

    private static PacketImpl dm(int pgn, int... data) {
        // Every test packet comes from source 0.
        return PacketImpl.newPacket(Protocol.J1939, pgn, 0, 0xFF, 6, data);
    }

    @Test
    public void decodesDtcsOfADiagnosticMessage() {
        // lamps, then SPN 100 FMI 1 OC 3, SPN 0x4A3D7 (bits 16-18 in byte 2) FMI 31 OC 126 with
        // the conversion method bit, then the zero and all-ones fillers, which are no faults
        List<J1939Fault> faults = J1939Fault.decodeFaults(engine.getFaultFactory(), dm(J1939FaultProcessor.DM1,
                0x04, 0xFF, 100, 0, 0x01, 3, 0xD7, 0xA3, 0x9F, 0xFE, 0, 0, 0, 0, 0xFF, 0xFF, 0xFF, 0xFF));
        assertEquals(2, faults.size());
        assertEquals(100, faults.get(0).getSpn());
        assertEquals(1, faults.get(0).getFmi());
        assertEquals(3, faults.get(0).getOccurrenceCount());
        assertEquals("Engine oil pressure out of range", faults.get(0).getMessage());
        assertEquals(0x4A3D7, faults.get(1).getSpn());
        assertEquals(31, faults.get(1).getFmi());
        assertEquals(126, faults.get(1).getOccurrenceCount());
        assertTrue(faults.get(1).isConversionMethod());
        assertEquals(-1, faults.get(1).getId());
        assertEquals(0, faults.get(1).getModuleAddress());
        assertTrue(J1939Fault.decodeFaults(engine.getFaultFactory(), null).isEmpty());
    }

    @Test
    public void messagesReportingAFaultSetItsStatusAndCount() {
        J1939FaultProcessor processor = new J1939FaultProcessor(engine.getFaultFactory(), 0);
        processor.update(J1939FaultProcessor.DM1, J1939Fault.decodeFaults(engine.getFaultFactory(),
                dm(J1939FaultProcessor.DM1, 0x04, 0xFF, 110, 0, 0x00, 1, 0xFF, 0xFF)));
        // DM2 reports SPN 100 alone, so it is previously active, while SPN 110, in both DM1 and
        // DM2, stays active and takes DM2's occurrence count 2.
        processor.update(J1939FaultProcessor.DM2, J1939Fault.decodeFaults(engine.getFaultFactory(),
                dm(J1939FaultProcessor.DM2, 0x00, 0xFF, 100, 0, 0x01, 3, 110, 0, 0x00, 2)));
        List<J1939Fault> faults = processor.getFaults();
        assertEquals(2, faults.size());
        assertEquals(SFault.FaultStatus.PREVIOUSLY_ACTIVE, faults.get(0).getFaultStatus());
        assertEquals(SFault.FaultStatus.ACTIVE, faults.get(1).getFaultStatus());
        assertEquals("the later message's occurrence count", 2, faults.get(1).getOccurrenceCount());

        // DM12 as well: active and emissions related counts as healing once DM1 drops it
        processor.update(J1939FaultProcessor.DM12, J1939Fault.decodeFaults(engine.getFaultFactory(),
                dm(J1939FaultProcessor.DM12, 0x00, 0xFF, 110, 0, 0x00, 2, 0xFF, 0xFF)));
        // An empty DM1 drops SPN 110 from the active set while DM12 still reports it, which makes
        // it healing rather than cleared.
        processor.update(J1939FaultProcessor.DM1, Collections.<J1939Fault> emptyList());
        assertEquals(SFault.FaultStatus.HEALING, processor.getFaults().get(1).getFaultStatus());

        // cleared: a fault that no message reports any more leaves the list
        processor.update(J1939FaultProcessor.DM2, Collections.<J1939Fault> emptyList());
        processor.update(J1939FaultProcessor.DM12, Collections.<J1939Fault> emptyList());
        // Only after DM2 and DM12 also stop reporting do both faults leave.
        assertTrue(processor.getFaults().isEmpty());
    }

    @Test
    public void aClearedFaultLeavesTheListAfterItsFreezeFrameWasRead() {
        engine.processPacket(dm(J1939FaultProcessor.DM1, 0x04, 0xFF, 100, 0, 0x00, 1, 0xFF, 0xFF));
        // The freeze frame lookup matches the fault by its four DTC bytes: SPN 100, FMI 0, count
        // 1.
        assertEquals(100, engine.getAssociatedFFFault(new byte[] {100, 0, 0x00, 1}, 64951).getSpn());
        // A DM1 whose only DTC is the zero filler reports no fault, so the fault goes.
        engine.processPacket(dm(J1939FaultProcessor.DM1, 0x00, 0xFF, 0, 0, 0, 0, 0xFF, 0xFF));
        assertTrue(engine.getFaults().isEmpty());
    }
}
