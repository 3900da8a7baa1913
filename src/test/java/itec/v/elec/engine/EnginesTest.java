/*
 * Opens the store, then checks that asking for an engine with no registered implementation throws
 * IllegalStateException rather than building one.
 */
package itec.v.elec.engine;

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

    @Test(expected = IllegalStateException.class)
    public void engineWithoutImplementationCannotBeBuilt() {
        Engines.P418V50.newInstance();
    }
}
