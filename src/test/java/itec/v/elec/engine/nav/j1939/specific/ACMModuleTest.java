package itec.v.elec.engine.nav.j1939.specific;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import itec.denim.DataAccess;
import itec.util.adapter.PacketBus;
import itec.v.data.BlueDataAccess;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.feature.UDSModuleFeature;
import itec.v.elec.engine.nav.odx.SODXMessage;
import itec.v.elec.engine.nav.odx.SODXParameter;
import itec.v.elec.engine.nav.odx.SODXService;

import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tools > UDS Services on the simulated i783: the engine's ODX module from the store, sent through
 * the engine simulator on the program's bus.
 */
public class ACMModuleTest {

    @BeforeClass
    public static void store() throws Exception {
        try {
            DataAccess.getInstance();
        } catch (IllegalStateException notYet) {
            DataAccess.setInstance(new BlueDataAccess(Files.createTempDirectory("denim").toFile()));
        }
    }

    private static <T> T onModule(UDSModuleFeature uds, Callable<T> task) throws Exception {
        return uds.getSODXModule().submit(task).get();
    }

    @Test
    public void validRequestIsAnsweredAndInvalidOneRefused() throws Exception {
        PacketBus bus = PacketBus.newInstance(false);
        J1939EngineSimulator simulator = new J1939EngineSimulator();
        simulator.run(bus);
        I783Engine engine = new I783Engine(Engines.i783.getDataEngine());
        UDSModuleFeature uds = engine.getFeature(UDSModuleFeature.class);
        SODXService start = uds.createService("StartDosingTest");
        SODXService read = uds.createService("ReadDosingTestStatus");
        engine.setBus(bus.clone());
        try {
            assertTrue(onModule(uds, () -> {
                uds.startProgrammingMode();
                return start.execute();
            }).isPositive());
            SODXParameter status = onModule(uds, read::execute).findParameter("DosingTestStatus");
            assertEquals("Running", status.rawToDisplay(status.getValue()));

            start.getRequest().findParameter("DosingRate").setValue(150.0);
            SODXMessage refused = onModule(uds, start::execute);
            assertNull(refused);
            assertTrue(start.getErrorString(), start.getErrorString().contains("NACK"));
        } finally {
            engine.setBus(null);
            simulator.stop();
        }
    }
}
