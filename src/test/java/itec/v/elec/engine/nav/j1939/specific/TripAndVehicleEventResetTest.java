package itec.v.elec.engine.nav.j1939.specific;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import itec.denim.DataAccess;
import itec.util.adapter.PacketBus;
import itec.v.data.BlueDataAccess;
import itec.v.elec.J1939DataFault;
import itec.v.elec.SignalPoint;
import itec.v.elec.engine.DataEngineParameter;
import itec.v.elec.engine.feature.TripAccumulatorFeature;
import itec.v.elec.engine.nav.j1939.EngineFixture;

import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tools > Reset Trip Report and Tools > Reset Vehicle Events, with the engine's own features.
 */
public class TripAndVehicleEventResetTest {

    /** The b764's vehicle event types look their units up in the store. */
    @BeforeClass
    public static void store() throws Exception {
        try {
            DataAccess.getInstance();
        } catch (IllegalStateException notYet) {
            DataAccess.setInstance(new BlueDataAccess(Files.createTempDirectory("denim").toFile()));
        }
    }

    @Test
    public void resettingAnEngineWithoutTripFiguresIsNoSuccess() {
        assertFalse(EngineFixture.i783().getFeature(TripAccumulatorFeature.class).resetTripAccumulators().isSuccess());
    }

    @Test
    public void theSimulatedB764AcknowledgesTheResetOfItsVehicleEvents() throws Exception {
        I764Engine b764 = new I764Engine(EngineFixture.dataEngine("b764")) {
            @Override protected List<SignalPoint> loadSignalPoints() { return EngineFixture.POINTS; }
            @Override protected List<DataEngineParameter> loadDataEngineParameters() { return EngineFixture.PARAMETERS; }
            @Override protected List<J1939DataFault> loadDataFaults() { return EngineFixture.FAULTS; }
        };
        PacketBus bus = PacketBus.newInstance(false);
        J1939EngineSimulator simulator = new J1939EngineSimulator();
        simulator.run(bus);
        simulator.setEngine(b764);
        b764.setBus(bus.clone());
        try {
            assertTrue(b764.resetVehicleEvents());
        } finally {
            b764.setBus(null);
            simulator.stop();
        }
    }
}
