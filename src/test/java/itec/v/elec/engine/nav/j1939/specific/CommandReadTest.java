/*
 * Reads a parameter from within a flash-feature command on the simulated i783 and checks the
 * serial that the simulator reports.
 */
package itec.v.elec.engine.nav.j1939.specific;

import static org.junit.Assert.assertEquals;

import itec.v.elec.engine.Engines;
import itec.v.elec.engine.feature.EngineFlashFeature;
import itec.v.elec.engine.nav.ITorrizaParameter;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A parameter read inside a command of the flash feature (as the parameter-upgrade request reads
 * the VIN) is answered, though the command runs on the engine's request thread.
 */
public class CommandReadTest {

    @Test
    public void readInsideCommand() throws Exception {
        try (Simulation sim = new Simulation(Engines.i783)) {
            I783Engine engine = (I783Engine) sim.engine;
            ITorrizaParameter serial = engine.findSParameter(0x58, 0);
            // The 5-second bound on get ends the test with a TimeoutException if the read inside
            // the command cannot be answered while the command holds the request thread.
            Object value = engine.getFeature(EngineFlashFeature.class).runCommand(() -> serial.getSyncValue(10000)).get(5, TimeUnit.SECONDS);
            assertEquals("SIM" + Math.abs("i783".hashCode() % 100000), value.toString().trim());
        }
    }
}
