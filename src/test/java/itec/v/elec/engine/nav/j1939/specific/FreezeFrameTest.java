package itec.v.elec.engine.nav.j1939.specific;

import static org.junit.Assert.assertEquals;

import com.torriza.vei.vehicle.elec.SGlobal;

import itec.util.adapter.PacketBus;
import itec.v.elec.engine.feature.FreezeFrameFeature;
import itec.v.elec.engine.feature.FreezeFrameFeature.FreezeFrameInformation;
import itec.v.elec.engine.nav.j1939.EngineFixture;
import itec.v.elec.engine.nav.j1939.J1939EngineImpl;
import itec.v.elec.engine.nav.j1939.J1939Fault;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Freeze frames of the simulated engine's faults, as DM4 standard frames and as DM25 expanded
 * frames laid out by DM24; the simulator records 1000 rpm and 80 C for each.
 */
public class FreezeFrameTest {

    private static Map<Integer, Object> frameOf(J1939EngineImpl engine) throws Exception {
        PacketBus bus = PacketBus.newInstance(false);
        J1939EngineSimulator simulator = new J1939EngineSimulator();
        simulator.run(bus);
        simulator.setEngine(engine);
        engine.setBus(bus.clone());
        try {
            J1939EngineSimulatorTest.await(() -> engine.getFaults().size() == 2);
            J1939Fault active = engine.getFaults().get(0);
            FreezeFrameInformation info = engine.getFeature(FreezeFrameFeature.class).get(active).get(5, TimeUnit.SECONDS);
            assertEquals("100-0", info.getFaultCode());
            assertEquals("100:0", info.getHeaderInformation().get(1).getValue());
            Map<Integer, Object> values = new HashMap<Integer, Object>();
            for (List<SGlobal> state : info.getStateInformation().values()) {
                for (SGlobal g : state) {
                    values.put(g.getId(), g.getValue());
                }
            }
            return values;
        } finally {
            engine.setBus(null);
            simulator.stop();
        }
    }

    @Test
    public void dm4StandardFreezeFrame() throws Exception {
        Map<Integer, Object> frame = frameOf(EngineFixture.v152());
        assertEquals(0x1F40L, frame.get(190));
        assertEquals(120L, frame.get(110));
    }

    @Test
    public void dm25ExpandedFreezeFrameLaidOutByDm24() throws Exception {
        Map<Integer, Object> frame = frameOf(EngineFixture.v179());
        assertEquals(2, frame.size());
        assertEquals(0x1F40L, frame.get(190));
        assertEquals(120L, frame.get(110));
    }
}
