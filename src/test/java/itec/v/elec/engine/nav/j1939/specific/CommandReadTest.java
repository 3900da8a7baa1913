package itec.v.elec.engine.nav.j1939.specific;

import static org.junit.Assert.assertEquals;

import itec.denim.DataAccess;
import itec.util.adapter.PacketBus;
import itec.v.data.BlueDataAccess;
import itec.v.elec.engine.feature.EngineFlashFeature;
import itec.v.elec.engine.nav.ITorrizaParameter;
import itec.v.elec.engine.nav.j1939.EngineFixture;

import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A parameter read inside a command of the flash feature (as the parameter-upgrade request reads
 * the VIN) is answered, though the command runs on the engine's request thread.
 */
public class CommandReadTest {

    private final PacketBus bus = PacketBus.newInstance(false);
    private final J1939EngineSimulator simulator = new J1939EngineSimulator();
    private I783Engine engine;

    @BeforeClass
    public static void store() throws Exception {
        try {
            DataAccess.getInstance();
        } catch (IllegalStateException notYet) {
            DataAccess.setInstance(new BlueDataAccess(Files.createTempDirectory("denim").toFile()));
        }
    }

    @Before
    public void start() throws Exception {
        engine = EngineFixture.i783();
        simulator.run(bus);
        simulator.setEngine(engine);
        engine.setBus(bus.clone());
    }

    @After
    public void stop() {
        engine.setBus(null);
        simulator.stop();
    }

    @Test
    public void readInsideCommand() throws Exception {
        final ITorrizaParameter serial = engine.findSParameter(0x58, 0);
        final Object value = engine.getFeature(EngineFlashFeature.class)
                .runCommand(() -> serial.getSyncValue(10000)).get(5, TimeUnit.SECONDS);
        assertEquals("SIM" + Math.abs("i783".hashCode() % 100000), value.toString().trim());
    }
}
