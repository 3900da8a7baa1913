package itec.v.elec.engine.nav.j1939.specific;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.SFault;
import com.torriza.vei.vehicle.elec.SSignal;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.blue.probing.engine.J1939ProbingEngine;
import itec.util.adapter.PacketBus;
import itec.v.StringValidator;
import itec.v.elec.J1939DataFault;
import itec.v.elec.STask;
import itec.v.elec.SignalPgn;
import itec.v.elec.SignalPoint;
import itec.v.elec.SignalSpn;
import itec.v.elec.engine.DataEngineParameter;
import itec.v.elec.engine.nav.TorrizaParameter;
import itec.v.elec.engine.nav.j1939.EngineFixture;
import itec.v.elec.engine.nav.j1939.J1939Fault;
import itec.v.elec.engine.nav.j1939.tasks.J1939SEngineTstImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of Tools > Simulate engine: the simulator acts as the selected i783 engine on the
 * program's bus, and the engine's own code talks to it.
 */
public class J1939EngineSimulatorTest {

    private PacketBus bus;
    private J1939EngineSimulator simulator;
    private I783Engine engine;

    @Before
    public void start() throws Exception {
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
    }

    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    @Test
    public void probingDetectsTheSimulatedEngine() {
        assertEquals("i783", new J1939ProbingEngine().findEngine(bus.clone()));
    }

    @Test
    public void faultsAreReadThenClearedAndReadAgain() throws Exception {
        await(() -> engine.getFaults().size() == 2);
        List<J1939Fault> faults = engine.getFaults();
        assertEquals(SFault.FaultStatus.ACTIVE, faults.get(0).getFaultStatus());
        assertEquals("Oil pressure low", faults.get(0).getMessage());
        assertEquals(SFault.FaultStatus.PREVIOUSLY_ACTIVE, faults.get(1).getFaultStatus());
        assertEquals(3, faults.get(1).getOccurrenceCount());

        engine.clearFaults();
        await(() -> engine.getFaults().isEmpty());
        engine.refreshFaults();
        Thread.sleep(1500);
        assertTrue(engine.getFaults().isEmpty());
    }

    @Test
    public void liveSignalsUpdate() throws Exception {
        SSignal speed = engine.getSSignalById(190);
        await(() -> speed.getValue() != null);
        Object first = speed.getValue();
        await(() -> !first.equals(speed.getValue()));
        assertFalse(speed.isTimedout());
        assertFalse(engine.isTimedOut());
    }

    @Test
    public void vinIsAnsweredOnRequestAndBatteryPotentialIsBroadcast() throws Exception {
        List<SignalPoint> points = new ArrayList<>(EngineFixture.POINTS);
        points.add(new SignalPoint(new SignalPgn(65260, "VI", 0, true), new SignalSpn(237, 0, "VIN", "VIN", "",
                EngineFixture.valueInfo(IValueInfo.ValueType.CHAR, new StringValidator(17))), 0, 0, null));
        points.add(new SignalPoint(new SignalPgn(65271, "VEP1", 1000, false), new SignalSpn(158, 0, "Battery", "BATT", "",
                EngineFixture.valueInfo(IValueInfo.ValueType.U16, EngineFixture.range(0, 64255, 0.05, 0))), 48, 0, null));
        I783Engine vehicle = new I783Engine(EngineFixture.dataEngine("i783")) {
            @Override protected List<SignalPoint> loadSignalPoints() { return points; }
            @Override protected List<DataEngineParameter> loadDataEngineParameters() { return EngineFixture.PARAMETERS; }
            @Override protected List<J1939DataFault> loadDataFaults() { return EngineFixture.FAULTS; }
        };
        simulator.setEngine(vehicle);
        vehicle.setBus(bus.clone());
        try {
            await(() -> vehicle.getVin() != null);
            assertEquals("1SIMULATED0000001", vehicle.getVin());
            SSignal battery = vehicle.getSSignalById(158);
            await(() -> battery.getValue() != null);
            assertEquals(276L, battery.getValue());
        } finally {
            vehicle.setBus(null);
        }
    }

    @Test
    public void writtenParameterReadsBack() throws Exception {
        TorrizaParameter limit = engine.findSParameter(0x42, 9);
        assertEquals(100L, limit.getSyncValue(3000));
        limit.setValue(88L);
        for (SResponse r : engine.programParameters(null)) {
            assertTrue(r.getMessage(), r.isSuccess());
        }
        assertFalse(limit.isDirty());

        I783Engine other = EngineFixture.i783();
        other.setBus(bus.clone());
        try {
            assertEquals(88L, other.findSParameter(0x42, 9).getSyncValue(3000));
        } finally {
            other.setBus(null);
        }
    }

    @Test
    public void testRunsAndReportsItsResult() throws Exception {
        J1939SEngineTstImpl test = new J1939SEngineTstImpl(9, "KOER VGT low", "KOERAirManagement");
        test.setShowCompletionDialog(false);
        CountDownLatch completed = new CountDownLatch(1);
        test.addListener(new STask.Listener() {
            public void update(STask t) {
            }

            public void completed(STask t) {
                completed.countDown();
            }

            public void resultsGathered(STask t) {
            }
        });
        test.setEngine(engine);
        assertEquals(0, test.execute().getCode());
        assertTrue(completed.await(8, TimeUnit.SECONDS));
        assertEquals(STask.RTNCODE_SUCCESS, test.getReturnCode());
        assertFalse(test.isActive());
        assertNotEquals(null, test.getResult());
    }
}
