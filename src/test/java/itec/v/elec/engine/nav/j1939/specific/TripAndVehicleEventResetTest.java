package itec.v.elec.engine.nav.j1939.specific;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import itec.v.elec.engine.Engines;
import itec.v.elec.engine.feature.ResetVETSFeature;
import itec.v.elec.engine.feature.TripAccumulatorFeature;

import org.junit.Test;

/**
 * Tools > Reset Trip Report and Tools > Reset Vehicle Events, with the engine's own features.
 */
public class TripAndVehicleEventResetTest {

    /** The trip distance as an engine just selected reads it (one engine reads a parameter again 5 s after its last read at the soonest). */
    private static long tripDistance(Simulation sim) {
        I783Engine engine = (I783Engine) Engines.i783.newInstance();
        engine.setBus(sim.bus.clone());
        try {
            return ((Number) engine.findSParameter(0x53, 40).getSyncValue(3000)).longValue();
        } finally {
            engine.setBus(null);
        }
    }

    /** The simulated i783's trip (36 hours at 60 km/h) starts again, and the reset says it succeeded. */
    @Test
    public void resettingTheTripStartsItsFiguresAgain() throws Exception {
        try (Simulation sim = new Simulation(Engines.i783)) {
            assertTrue(tripDistance(sim) > 8000);
            assertTrue(sim.engine.getFeature(TripAccumulatorFeature.class).resetTripAccumulators().isSuccess());
            assertTrue(tripDistance(sim) < 80);
        }
    }

    /** The b764 of the store has no trip figures: its reset is no success. */
    @Test
    public void resettingAnEngineWithoutTripFiguresIsNoSuccess() throws Exception {
        Simulation.openStore();
        assertFalse(Engines.b764.newInstance().getFeature(TripAccumulatorFeature.class).resetTripAccumulators().isSuccess());
    }

    @Test
    public void theSimulatedEngineAcknowledgesTheResetOfItsVehicleEvents() throws Exception {
        try (Simulation sim = new Simulation(Engines.i783)) {
            assertTrue(sim.engine.getFeature(ResetVETSFeature.class).resetVehicleEvents());
        }
    }
}
