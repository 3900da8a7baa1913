/*
 * Reads the freeze frame of the first fault that the simulated engine reports, through
 * FreezeFrameFeature, and checks its code, its header and its recorded values. A fresh Simulation
 * supplies both the engine and the simulator. The await shared from J1939EngineSimulatorTest holds
 * the test until the fault list has arrived, because the frame can only be asked for with a
 * J1939Fault in hand.
 */
package itec.v.elec.engine.nav.j1939.specific;

import static itec.v.elec.engine.nav.j1939.specific.J1939EngineSimulatorTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torriza.vei.vehicle.elec.SGlobal;

import itec.v.elec.engine.Engines;
import itec.v.elec.engine.feature.FreezeFrameFeature;
import itec.v.elec.engine.feature.FreezeFrameFeature.FreezeFrameInformation;
import itec.v.elec.engine.nav.j1939.J1939Fault;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The freeze frame of a fault of the simulated i783: a DM25 expanded frame laid out by DM24, in
 * which the simulator records 1000 rpm, 80 C and the time of the fault, which the header shows.
 */
public class FreezeFrameTest {

    @Test
    public void dm25ExpandedFreezeFrameLaidOutByDm24() throws Exception {
        try (Simulation sim = new Simulation(Engines.i783)) {
            I783Engine engine = (I783Engine) sim.engine;
            await(() -> engine.getFaults().size() == 3);
            J1939Fault active = engine.getFaults().get(0);
            // The feature answers with a Future, and the 5 second bound makes a frame that never
            // comes fail with a TimeoutException instead of hanging the test.
            FreezeFrameInformation info = engine.getFeature(FreezeFrameFeature.class).get(active).get(5, TimeUnit.SECONDS);
            assertEquals("100-0", info.getFaultCode());
            // Header entry 1 carries the same code as getFaultCode, written with a colon instead
            // of a dash.
            assertEquals("100:0", info.getHeaderInformation().get(1).getValue());
            Map<Integer, Object> frame = new HashMap<Integer, Object>();
            // All groups of state information are flattened into one map keyed by id, so a later
            // group with the same id overwrites an earlier one, and the size of 8 counts distinct
            // ids.
            for (List<SGlobal> state : info.getStateInformation().values()) {
                for (SGlobal g : state) {
                    frame.put(g.getId(), g.getValue());
                }
            }
            assertEquals(8, frame.size());
            // The map holds raw values: 0x1F40 is 8000, which at SPN 190's 0.125 rpm per bit is
            // 1000 rpm. The 120 at SPN 110, at 1 C per bit from -40 C, is 80 C.
            assertEquals(0x1F40L, frame.get(190));
            assertEquals(120L, frame.get(110));
            LocalDateTime occurred = LocalDateTime.parse((String) info.getHeaderInformation().get(3).getValue(),
                    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            // The stamp is parsed as local time and only needs to fall within 60 seconds of now,
            // either side, since the simulator records it during this run.
            assertTrue(Duration.between(occurred, LocalDateTime.now()).abs().getSeconds() < 60);
        }
    }
}
