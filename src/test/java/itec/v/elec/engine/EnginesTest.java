package itec.v.elec.engine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import itec.v.elec.engine.feature.SimulatedEngineFeature;
import itec.v.elec.engine.nav.j1939.specific.J1939SimEngine;
import itec.v.elec.engine.nav.j1939.specific.Simulation;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Engines are built from the implementations that TorrizaData registers, for their records in the
 * Denim store.
 */
public class EnginesTest {

    @BeforeClass
    public static void registered() throws Exception {
        Simulation.openStore();
    }

    /** What Tools > Simulate builds: the j1939SIM record of the store, simulated, with its simulator. */
    @Test
    public void theSimulatedEngineIsBuiltFromItsRegistration() {
        SEngine engine = Engines.j1939SIM.newInstance();
        assertTrue(engine instanceof J1939SimEngine);
        assertTrue(engine.getDataEngine().isSimulated());
        assertNotNull(engine.getFeature(SimulatedEngineFeature.class));
    }

    @Test(expected = IllegalStateException.class)
    public void engineWithoutImplementationCannotBeBuilt() {
        Engines.P418V50.newInstance();
    }
}
