package itec.v.elec.engine.nav.j1939.specific;

import static itec.v.elec.engine.nav.j1939.specific.J1939EngineSimulatorTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SSignal;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.util.ProgressListener;
import itec.util.adapter.PacketBus;
import itec.v.elec.SResult;
import itec.v.elec.STask;
import itec.v.elec.engine.DEngine;
import itec.v.elec.engine.EngineTestData;
import itec.v.elec.engine.ScriptedSignal;
import itec.v.elec.engine.StatisticalSignal;
import itec.v.elec.engine.feature.BBFanTstFeature;
import itec.v.elec.engine.feature.CylinderPerformanceAnalysisFeature;
import itec.v.elec.engine.feature.IQAProgrammingFeature;
import itec.v.elec.engine.feature.O2SensorCalibrationFeature;
import itec.v.elec.engine.feature.RelativeCompressionTestFeature;
import itec.v.elec.engine.feature.ScriptedSignals;
import itec.v.elec.engine.nav.j1939.EngineFixture;
import itec.v.elec.engine.nav.j1939.tasks.J1939SEngineTstImpl;
import itec.v.elec.engine.nav.j1939.tasks.O2SensorCalibrationTask;
import itec.v.elec.engine.nav.tasks.RelativeCompressionTst;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The features that Blue's jobs take from the engine, run against the simulated i783 on the bus.
 */
public class EngineFeaturesTest {

    private PacketBus bus;
    private J1939EngineSimulator simulator;
    private I783Engine engine;

    /** The cranking speed of two cylinders, as the engine's extended test data of test 12 gives it. */
    private final List<SResult> results = Arrays.asList(result(1, 1), result(2, 3));

    private final J1939SEngineTstImpl test = new J1939SEngineTstImpl(12, "Relative compression", null);

    private static SResult result(int cylinder, int index) {
        return new SResult(cylinder, "Cylinder " + cylinder, "RCT" + cylinder, "", EngineFixture.valueInfo(IValueInfo.ValueType.U16,
                EngineFixture.range(0, 64255, 0.125, 0)), SResult.createResultOffset(index, 2, 0));
    }

    @Before
    public void start() throws Exception {
        test.setShowCompletionDialog(false);
        EngineTestData.setInstance(new EngineTestData() {
            public Collection<SResult> getResultSetByTestId(int id) { return id == 12 ? results : null; }
            public Collection<STask> getSupportedTasks(DEngine e) {
                return Arrays.<STask> asList(new RelativeCompressionTst(test), new O2SensorCalibrationTask(51, "O2", null));
            }
            public STask[] getActuatorTests(DEngine e) { return null; }
            public STask[] getKOERActuatorTests(DEngine e) { return null; }
            public STask[] getCoolantTests(DEngine e) { return null; }
            public STask[] getKOERDaerationTests(DEngine e) { return null; }
            public STask[] getRegenerationTests(DEngine e) { return null; }
            public STask[] getResetTests(DEngine e) { return null; }
            public STask[] getAFTActuatorTests(DEngine e) { return null; }
        });
        bus = PacketBus.newInstance(false);
        engine = EngineFixture.i783();
        simulator = new J1939EngineSimulator();
        simulator.run(bus);
        simulator.setEngine(engine);
        engine.setBus(bus.clone());
    }

    @After
    public void stop() {
        engine.setBus(null);
        simulator.stop();
        EngineTestData.setInstance(null);
    }

    /** Tools > scripting: a script reads the engine's signals, lists among them and goes when removed. */
    @Test
    public void scriptedSignalIsEvaluatedAmongTheEngineSignals() throws Exception {
        ScriptedSignals feature = engine.getFeature(ScriptedSignals.class);
        assertSame(feature, engine.getFeature(ScriptedSignals.class));
        ScriptedSignal fast = feature.addScriptedSignal("Fast", "engine.signals.Engine_Speed.raw > 0 ? 7 : -1", null);
        feature.reset();
        await(() -> fast.getValue() != null);
        assertEquals(7000L, fast.getValue());
        assertTrue(engine.getSignals().contains(fast));

        feature.removeScriptedSignal("Fast");
        assertFalse(engine.getSignals().contains(fast));
        assertTrue(feature.getScriptedSignals().isEmpty());
    }

    /** Tools > clear statistics: every engine signal keeps statistics, which reset forgets. */
    @Test
    public void clearStatisticsResetsEverySignal() throws Exception {
        ScriptedSignals feature = engine.getFeature(ScriptedSignals.class);
        feature.addScriptedSignal("One", "1", null);
        feature.reset();
        for (SSignal s : engine.getSignals()) {
            await(() -> !Double.isNaN(((StatisticalSignal) s).getAverage()));
        }
        StatisticalSignal speed = (StatisticalSignal) engine.getSSignalById(190);
        assertTrue(speed.getMinimum() <= speed.getAverage() && speed.getAverage() <= speed.getMaximum());

        for (SSignal s : engine.getSignals()) {
            ((StatisticalSignal) s).reset();
        }
        assertTrue(Double.isNaN(((StatisticalSignal) engine.getSSignalById(110)).getAverage()));
    }

    /** View > RelativeCompressionTest: the test runs on the engine and gives each cylinder's extended test data. */
    @Test
    public void relativeCompressionTestGivesItsResults() throws Exception {
        RelativeCompressionTestFeature feature = engine.getFeature(RelativeCompressionTestFeature.class);
        test.getResultGlobals().addAll(results);
        ProgressListener quiet = new ProgressListener() {
            public void setRange(double min, double max) {
            }

            public void setProgress(String message, double progress) {
            }

            public boolean isCanceled() {
                return false;
            }
        };
        List<SGlobal> globals = feature.execute(quiet).get(8, TimeUnit.SECONDS);
        assertEquals(results, globals);
        assertEquals(8000L, ((Number) globals.get(0).getValue()).longValue());
        assertEquals(8040L, ((Number) globals.get(1).getValue()).longValue());
    }

    /** Which engines hand out the features that their panels and tasks ask for. */
    @Test
    public void featuresFollowTheEngine() {
        assertNull(engine.getFeature(BBFanTstFeature.class));
        assertNotNull(engine.getFeature(IQAProgrammingFeature.class));
        assertNotNull(engine.getFeature(O2SensorCalibrationFeature.class));
        assertNull(engine.getFeature(CylinderPerformanceAnalysisFeature.class));

        assertNull(EngineFixture.v152().getFeature(BBFanTstFeature.class));
        assertNull(new I746Engine(EngineFixture.dataEngine("i746")).getFeature(CylinderPerformanceAnalysisFeature.class));
        EngineTestData.setInstance(null);
        assertNull(EngineFixture.i783().getFeature(O2SensorCalibrationFeature.class));
    }
}
