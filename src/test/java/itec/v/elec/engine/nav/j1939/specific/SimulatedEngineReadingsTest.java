package itec.v.elec.engine.nav.j1939.specific;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torriza.vei.vehicle.elec.SFault;

import itec.util.adapter.PacketBus;
import itec.v.elec.J1939DataFault;
import itec.v.elec.SignalPoint;
import itec.v.elec.engine.DataEngineParameter;
import itec.v.elec.engine.nav.j1939.EngineFixture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * What the program reads from the simulated i783 engine with three fault texts: its software
 * identification and its permanent fault (View > permanent DTCs), which stays when the faults are
 * cleared.
 */
public class SimulatedEngineReadingsTest {

    private PacketBus bus;
    private J1939EngineSimulator simulator;
    private I783Engine engine;

    @Before
    public void start() throws Exception {
        List<J1939DataFault> faults = new ArrayList<>(EngineFixture.FAULTS);
        faults.add(new J1939DataFault(700, 3251, 3251, "Particulate filter differential pressure"));
        engine = new I783Engine(EngineFixture.dataEngine("i783")) {
            @Override protected List<SignalPoint> loadSignalPoints() { return EngineFixture.POINTS; }
            @Override protected List<DataEngineParameter> loadDataEngineParameters() { return EngineFixture.PARAMETERS; }
            @Override protected List<J1939DataFault> loadDataFaults() { return faults; }
        };
        bus = PacketBus.newInstance(false);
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

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    @Test
    public void softwareIdWithoutDelimiter() {
        assertEquals("OD10AM01", engine.getSoftwareID());
    }

    @Test
    public void permanentFaultOutlivesClear() throws Exception {
        await(() -> engine.getFaults().size() == 3);
        assertEquals(1, engine.getPermanentFaults().size());
        SFault permanent = engine.getPermanentFaults().get(0);
        assertEquals("Particulate filter differential pressure", permanent.getMessage());
        assertEquals(SFault.FaultStatus.PERMANENT_ERASED, permanent.getFaultStatus());

        engine.clearFaults();
        await(() -> engine.getFaults().size() == 1);
        assertTrue(engine.getPermanentFaults().get(0).isSameType(permanent));
    }
}
