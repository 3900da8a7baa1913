/*
 * Starts the simulated i783, waits for its three faults, requests DM30 results asynchronously and,
 * once SPNs 110 and 3251 have answered, loads them into DM30TableModel to read back the limits and
 * unit.
 */
package itec.v.elec.engine.nav.j1939;

import static itec.v.elec.engine.nav.j1939.specific.J1939EngineSimulatorTest.await;
import static org.junit.Assert.assertEquals;

import itec.blue.DM30TableModel;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.nav.j1939.specific.Simulation;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * The DM30 panel's Refresh: the simulated i783 answers a DM30 (scaled test results) request for each of its faults
 * that has a signal, with the signal's value, in a scaling slot of its unit, within its validator's limits (the
 * coolant temperature's -40 to 210 C), which the panel shows.
 */
public class J1939DM30ProcessorTest {

    @Test
    public void testResultsOfTheFaultsArrive() throws Exception {
        // The try block closes the simulation even when an assertion fails.
        try (Simulation sim = new Simulation(Engines.i783)) {
            IJ1939Engine engine = (IJ1939Engine) sim.engine;
            // Waiting for all three faults first lets the request cover every fault that has a
            // signal.
            await(() -> sim.engine.getFaults().size() == 3);
            engine.requestDM30DataASync();
            await(() -> engine.getDM30Results().stream().map(IJ1939Engine.DM30Result::getSpn).collect(Collectors.toSet())
                    .containsAll(Arrays.asList(110, 3251)));
            DM30TableModel table = new DM30TableModel();
            table.setResults(engine.getDM30Results());
            assertEquals("-40.0", table.getValueAt(0, DM30TableModel.Columns.MIN_COL.ordinal()));
            assertEquals("210.0", table.getValueAt(0, DM30TableModel.Columns.MAX_COL.ordinal()));
            assertEquals("C", table.getValueAt(0, DM30TableModel.Columns.UOM_COL.ordinal()));
        }
    }
}
