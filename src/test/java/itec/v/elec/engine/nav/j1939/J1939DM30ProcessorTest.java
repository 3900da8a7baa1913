package itec.v.elec.engine.nav.j1939;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import itec.denim.DataAccess;
import itec.util.adapter.PacketBus;
import itec.v.data.BlueDataAccess;
import itec.v.elec.engine.nav.j1939.specific.I783Engine;
import itec.v.elec.engine.nav.j1939.specific.J1939EngineSimulator;

import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** A DM30 (scaled test results) request to the simulated engine, answered under the PGN the processor takes. */
public class J1939DM30ProcessorTest {

    @BeforeClass
    public static void store() throws Exception {
        try {
            DataAccess.getInstance();
        } catch (IllegalStateException notYet) {
            DataAccess.setInstance(new BlueDataAccess(Files.createTempDirectory("denim").toFile()));
        }
    }

    @Test
    public void testResultsOfAFaultArrive() throws Exception {
        PacketBus bus = PacketBus.newInstance(false);
        I783Engine engine = EngineFixture.i783();
        J1939EngineSimulator simulator = new J1939EngineSimulator();
        simulator.run(bus);
        simulator.setEngine(engine);
        try {
            List<IJ1939Engine.DM30Result> results = new J1939DM30Processor(engine.getFaultFactory(), 0x00).process(bus.clone(),
                    new J1939DM30Processor.DM30Request(110, 0, 247), 1000, 2);
            assertNotNull(results);
            assertEquals(1, results.size());
            assertEquals(110, results.get(0).getSpn());
        } finally {
            simulator.stop();
        }
    }
}
