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

    /** The simulated i783's trip is reset, and the reset says it succeeded. */
    @Test
    public void theSimulatedEngineAcknowledgesTheResetOfItsTrip() throws Exception {
        try (Simulation sim = new Simulation(Engines.i783)) {
            assertTrue(sim.engine.getFeature(TripAccumulatorFeature.class).resetTripAccumulators().isSuccess());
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
