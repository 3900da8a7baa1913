/*
 * Runs engine features against a fresh simulated i783 per test: class setup starts the program's
 * window with the full edition, opens the store and forces BlueData's class initializer, and each
 * test opens a Simulation that is closed afterwards. Features come from getFeature on the engine,
 * and long operations are waited on through their futures or polled with await.
 */
package itec.v.elec.engine.nav.j1939.specific;

import static itec.v.elec.engine.nav.j1939.specific.J1939EngineSimulatorTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torriza.vei.vehicle.elec.SGlobal;

import itec.blue.OnDisplay;
import itec.util.BluePackage;
import itec.util.ProgressListener;
import itec.v.data.BlueData;
import itec.v.elec.KeyCycleDialog;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.ScriptedSignal;
import itec.v.elec.engine.feature.BBFanTstFeature;
import itec.v.elec.engine.feature.CoolantControlFeature;
import itec.v.elec.engine.feature.CylinderPerformanceAnalysisFeature;
import itec.v.elec.engine.feature.IQAProgrammingFeature;
import itec.v.elec.engine.feature.KeyCycleMonitorFeature;
import itec.v.elec.engine.feature.O2SensorCalibrationFeature;
import itec.v.elec.engine.feature.RelativeCompressionTestFeature;
import itec.v.elec.engine.feature.ScriptedSignals;
import itec.v.elec.engine.nav.j1939.tasks.J1939SEngineActuatorTst;

import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The features that Blue's jobs take from the engine, run against the simulated i783 on the bus,
 * with the engine tasks and results of BlueData (whose class initializer needs the program's
 * window, and builds the tasks of the program's edition).
 */
@RunWith(OnDisplay.class)
public class EngineFeaturesTest {

    private Simulation sim;
    private I783Engine engine;

    /** The full edition's tasks, which BlueData builds for the program's edition. */
    @BeforeClass
    public static void blueData() throws Exception {
        OnDisplay.startBlue(BluePackage.SMX_PRO);
        Simulation.openStore();
        // Class.forName runs BlueData's static initializer now, after the window and the store
        // exist.
        Class.forName(BlueData.class.getName());
    }

    @Before
    public void start() throws Exception {
        sim = new Simulation(Engines.i783);
        engine = (I783Engine) sim.engine;
    }

    @After
    public void stop() {
        // Each test gets its own simulation, closed here even when the test failed.
        sim.close();
    }

    /** Tools > scripting: a script reads the engine's signals, lists among them and goes when removed. */
    @Test
    public void scriptedSignalIsEvaluatedAmongTheEngineSignals() throws Exception {
        ScriptedSignals feature = engine.getFeature(ScriptedSignals.class);
        // getFeature hands out the same ScriptedSignals instance each time, so signals added
        // through it stay on the engine.
        assertSame(feature, engine.getFeature(ScriptedSignals.class));
        ScriptedSignal fast = feature.addScriptedSignal("Fast", "engine.signals.Engine_Speed.raw > 0 ? 7 : -1", null);
        feature.reset();
        // await polls until the script has produced its first value.
        await(() -> fast.getValue() != null);
        // Engine speed is above zero in the simulation, so the script yields 7, stored as 7000.
        assertEquals(7000L, fast.getValue());
        assertTrue(engine.getSignals().contains(fast));

        feature.removeScriptedSignal("Fast");
        // Removing the signal by its name also takes it out of the engine's signal list.
        assertFalse(engine.getSignals().contains(fast));
        assertTrue(feature.getScriptedSignals().isEmpty());
    }

    /** View > RelativeCompressionTest: the test runs on the engine and gives each cylinder's extended test data. */
    @Test
    public void relativeCompressionTestGivesItsResults() throws Exception {
        // A listener that ignores progress and never cancels, so the test runs to its end.
        ProgressListener quiet = new ProgressListener() {
            public void setRange(double min, double max) {
            }

            public void setProgress(String message, double progress) {
            }

            public boolean isCanceled() {
                return false;
            }
        };
        // The future is bounded to 8 seconds; the result holds one entry per cylinder, six for the
        // i783.
        List<SGlobal> cylinders = engine.getFeature(RelativeCompressionTestFeature.class).execute(quiet).get(8, TimeUnit.SECONDS);
        assertEquals(6, cylinders.size());
        assertEquals(8000L, ((Number) cylinders.get(0).getValue()).longValue());
    }

    /** Which engines hand out the features that their panels and tasks ask for. */
    @Test
    public void featuresFollowTheEngine() {
        assertNull(engine.getFeature(BBFanTstFeature.class));
        assertNotNull(engine.getFeature(IQAProgrammingFeature.class));
        assertNotNull(engine.getFeature(O2SensorCalibrationFeature.class));
        assertNull(engine.getFeature(CylinderPerformanceAnalysisFeature.class));

        assertNull(Engines.v152.newInstance().getFeature(BBFanTstFeature.class));
        assertNull(Engines.i746.newInstance().getFeature(CylinderPerformanceAnalysisFeature.class));
    }

    /** Tests > Coolant test, a test with a time limit: the limit fires once, and not after the test has ended. */
    @Test
    public void theCoolantTestsTimeLimitEndsWithTheTest() throws Exception {
        // The first engine task of the coolant feature is bound to this engine before it is
        // executed.
        J1939SEngineActuatorTst coolant = (J1939SEngineActuatorTst) engine.getFeature(CoolantControlFeature.class).getEngineTasks()[0];
        coolant.setEngine(engine);
        coolant.execute(false);
        // The time limit is a one-shot timer, and it is no longer running once the test has ended
        // on its own.
        assertFalse(coolant.getTimer().isRepeats());
        await(() -> !coolant.isActive());
        assertFalse(coolant.getTimer().isRunning());
    }

    /** Module programming's key cycle: the engine is not timed out while the key stays off longer than its timeout. */
    @Test
    public void theEngineStaysWhileAKeyCycleKeepsTheKeyOff() throws Exception {
        KeyCycleDialog dialog = new KeyCycleDialog(engine.getFeature(KeyCycleMonitorFeature.class), null, null);
        // Stopping the simulator leaves the bus without traffic from the engine while the key
        // cycle waits.
        sim.simulator.stop();
        // keyCycle runs on its own thread because the test must restart the simulator while it
        // waits.
        FutureTask<Void> cycle = new FutureTask<>(() -> {
            dialog.keyCycle(true);
            return null;
        });
        new Thread(cycle).start();
        // Eleven seconds of silence outlast the engine's timeout, yet the engine must not be timed
        // out.
        Thread.sleep(11000);
        assertFalse(engine.isTimedOut());
        // The simulator resumes on a copy of the bus, and the key cycle then has 5 seconds to
        // finish.
        sim.simulator.run(sim.bus.clone());
        cycle.get(5, TimeUnit.SECONDS);
    }
}
