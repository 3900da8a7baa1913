/*
 * Tests of the trip report: one runs a simulated i783 engine through a load, an accumulator reset
 * and a second load, and checks that the chosen figures start again; the other checks the scaling
 * of a synthetic fuel economy signal.
 */
package itec.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.SGlobal;

import itec.blue.tripreport.TripReport;
import itec.util.Messages;
import itec.util.ProgressListener;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.feature.TripAccumulatorFeature;
import itec.v.elec.engine.nav.PolishOperation;
import itec.v.elec.engine.nav.RPNSyntheticSignal;
import itec.v.elec.engine.nav.j1939.specific.Simulation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * A trip report made after Tools > Reset Trip Report reads its figures from the engine again: the
 * simulated i783's hard braking events (a parameter) and DEF used (a UDS service) start again.
 */
public class TripReportLoadTest {

    @Test
    public void reportAfterAResetShowsTheFiguresTheEngineGivesNow() throws Exception {
        try (Simulation sim = new Simulation(Engines.i783)) {
            Messages messages = Messages.getMessages(Resources.class);
            Map<String, List<SGlobal>> groups = TripReportDataExporter.getGroups(sim.engine);
            List<SGlobal> all = new ArrayList<SGlobal>();
            // The signals of every group are loaded together, so the two checked below are read
            // along with all the rest.
            groups.values().forEach(all::addAll);
            // Both signals are picked from the group lists before any load; the assertions then
            // read the values that the second load left in these same objects.
            SGlobal hardBraking = groups.get(messages.msg("TripReport.trip_events")).get(0);
            SGlobal def = groups.get(messages.msg("TripReport.trip_def")).get(0);
            // The first load fills the signals with values from before the reset, so the later
            // checks show that the second load replaced them.
            TripReport.load(sim.engine, all, 5000, ProgressListener.console());
            // The reset must report success before the second load, or the checks that follow
            // would test stale figures.
            assertTrue(sim.engine.getFeature(TripAccumulatorFeature.class).resetTripAccumulators().isSuccess());
            TripReport.load(sim.engine, all, 5000, ProgressListener.console());
            assertEquals(0L, ((Number) hardBraking.getValue()).longValue());
            // DEF used is only required to be below 1, not exactly 0.
            assertTrue(((Number) def.getValue()).doubleValue() < 1);
        }
    }

    /** The report's fuel economy to two places: 29 km on 100 L is 0.29 km/L, raw 29. */
    @Test
    public void fuelEconomyKeepsItsLastPlace() throws Exception {
        Simulation.openStore();
        // The operations are in reverse Polish order: 29.0 km is divided by 100.0 L, giving 0.29,
        // which with 2 decimal places is kept as the raw long 29.
        RPNSyntheticSignal economy = new RPNSyntheticSignal("economy", -50, "km/L", 2,
                PolishOperation.makeConsant(29.0, "km"), PolishOperation.makeConsant(100.0, "L"),
                PolishOperation.makeOperand(PolishOperation.PolishOperator.DIV));
        assertEquals(29L, economy.getValue());
    }
}
