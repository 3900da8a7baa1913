/*
 * Drives a Signals panel and a signal table against a simulated engine. They must follow a
 * scripted signal being added, a change of the user's measurement system, statistics being reset
 * and a signal being unwatched. Empty invokeAndWait calls flush the event queue, so updates the
 * panel posts to the event thread have run before the assertions. The user system is a global
 * setting, so the After method puts it back to the locale's after every test.
 */
package itec.blue;

import static itec.v.elec.engine.nav.j1939.specific.J1939EngineSimulatorTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.uom.IMeasure;

import itec.uom.XMLUnit;
import itec.v.elec.engine.ScriptedSignal;
import itec.v.elec.engine.StatisticalSignal;
import itec.v.elec.engine.feature.ScriptedSignals;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.nav.j1939.specific.Simulation;

import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.After;
import org.junit.Test;

/**
 * An open Signals panel follows the engine's scripted signals and the user's measurement system, and
 * shows the statistics of its signals.
 */
public class SignalPanelUpdateTest {

    @After
    public void userSystemFromLocale() {
        IMeasure.Defaults.setUserSystem(null);
    }

    @Test
    public void openPanelShowsNewScriptedSignalAndChartsItInTheNewSystem() throws Exception {
        IMeasure.Defaults.setUserSystem(IMeasure.System.ENGLISH);
        Simulation.openStore();
        SEngine engine = Engines.i783.newInstance();
        SSignalPanel panel = new SSignalPanel();
        panel.setEngine(engine);
        SwingUtilities.invokeAndWait(() -> { });

        ScriptedSignals feature = engine.getFeature(ScriptedSignals.class);
        ScriptedSignal temp = feature.addScriptedSignal("Temp", "52", XMLUnit.getUnitMap().getK("F"));
        // The feature is reset after the signal is added, and the event queue is flushed, before
        // the panel is expected to list the new signal.
        feature.reset();
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(panel.getGlobalTableModel().getGlobals().contains(temp));

        SwingUtilities.invokeAndWait(() -> panel.getGlobalTableModel().setWatched(temp, true));
        assertEquals("F", panel.getChart().getXYPlot().getRangeAxis(0).getLabel());
        IMeasure.Defaults.setUserSystem(IMeasure.System.METRIC);
        // A pause of 1.5 s before the chart is read, so that its last point is taken after the
        // switch to metric.
        Thread.sleep(1500);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("C", panel.getChart().getXYPlot().getRangeAxis(0).getLabel());
        XYSeries series = ((XYSeriesCollection) panel.getChart().getXYPlot().getDataset(0)).getSeries(0);
        assertEquals("Temp (C)", series.getKey());
        // The constant 52 F converts to (52 − 32) × 5 / 9 ≈ 11.11 C, which is within 0.1 of 11.1.
        assertEquals(11.1, series.getY(series.getItemCount() - 1).doubleValue(), 0.1);
    }

    /** The minimum, maximum and average of a signal show in the table, and Tools > Clear statistics starts them again. */
    @Test
    public void tableShowsStatisticsThatClearStatisticsStartsAgain() throws Exception {
        try (Simulation sim = new Simulation(Engines.i783)) {
            SSignalTableModel model = new SSignalTableModel();
            model.setSignals(sim.engine.getSignals());
            StatisticalSignal speed = (StatisticalSignal) sim.engine.getSSignalById(190);
            int row = model.getGlobals().indexOf(speed);
            // The minimum is the third column from the end; with 10 columns, for example, it is
            // index 7.
            int minimum = model.getColumnCount() - 3;
            await(() -> model.getValueAt(row, minimum) != null);
            // The bus is detached before the reset, so no new value can refill the statistics
            // before the null check.
            sim.engine.setBus(null);
            speed.reset();
            assertNull(model.getValueAt(row, minimum));
        }
    }

    /** A signal a session watched, unwatched in the table, is saved with the session as unwatched. */
    @Test
    public void aSignalUnwatchedInTheTableIsNotSavedAsWatched() throws Exception {
        Simulation.openStore();
        SEngine engine = Engines.i783.newInstance();
        SSignalPanel panel = new SSignalPanel();
        panel.setEngine(engine);
        SwingUtilities.invokeAndWait(() -> { });
        SGlobal speed = engine.getSSignalById(190);
        // Sets the watched list the way a saved session gives it: a SignalId for 190 with 0.
        SwingUtilities.invokeAndWait(() -> panel.setWatchedSignals(Arrays.asList(new SignalId(190, 0))));
        assertTrue(panel.getGlobalTableModel().isWatched(speed));
        SwingUtilities.invokeAndWait(() -> panel.getGlobalTableModel().setWatched(speed, false));
        // The session element built from the panel after the unwatch must list no watched signals.
        assertTrue(new SSignalPanel.SSPElement(panel).getWatchedSignalList().isEmpty());
    }
}
