package itec.v.elec.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import itec.denim.DataAccess;
import itec.v.data.BlueDataAccess;
import itec.v.elec.engine.nav.j1939.specific.J1939SimEngine;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class EnginesTest {

    @BeforeClass
    public static void store() throws Exception {
        try {
            DataAccess.getInstance();
        } catch (IllegalStateException notYet) {
            DataAccess.setInstance(new BlueDataAccess(Files.createTempDirectory("denim").toFile()));
        }
    }

    /** The simulator is built from its registered class for its engine record in the store, as Tools > Simulate does. */
    @Test
    public void newInstanceBuildsTheRegisteredImplementation() {
        Engines.registerImplementation(Engines.j1939SIM, J1939SimEngine.class);
        SEngine engine = Engines.j1939SIM.newInstance();
        assertTrue(engine instanceof J1939SimEngine);
        assertEquals("j1939SIM", engine.getDataEngine().getName());
        assertSame(Engines.j1939SIM, Engines.find(engine.getDataEngine()));
    }

    @Test(expected = IllegalStateException.class)
    public void engineWithoutImplementationCannotBeBuilt() {
        Engines.P418V50.newInstance();
    }

    @Test
    public void findByName() {
        assertSame(Engines.i783, Engines.find("i783"));
        assertNull(Engines.find("3box"));
        assertNull(Engines.find((DEngine) null));
    }
}
