/*
 * Runs the engine's fault, parameter and request-queue code against a simulator sharing its bus.
 * Each test gets a fresh Simulation in start and loses it in stop, so cleared faults or a written
 * parameter never carry into the next test. The static await is the waiting helper that the other
 * test classes of this package import, so every test waits up to the same limit before failing.
 */
package itec.v.elec.engine.nav.j1939.specific;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.SFault;

import itec.blue.OnDisplay;
import itec.v.elec.engine.EngineRequest;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.nav.TorrizaParameter;
import itec.v.elec.engine.nav.j1939.J1939Fault;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of Tools > Simulate engine: the simulator acts as the selected i783 engine of the
 * Denim store on the program's bus, and the engine's own code talks to it.
 */
public class J1939EngineSimulatorTest {

    private Simulation sim;
    private I783Engine engine;

    @Before
    public void start() throws Exception {
        sim = new Simulation(Engines.i783);
        engine = (I783Engine) sim.engine;
    }

    @After
    public void stop() {
        // The engine is taken off the bus before the simulator stops, which is Simulation.close's
        // order.
        sim.close();
    }

    /**
     * The condition is handed to OnDisplay.await with 8000 as its limit, and the test fails if it
     * has not turned true by then.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        OnDisplay.await(condition, 8000);
    }

    /** The faults, and View > permanent DTCs: the permanent fault (DM28) stays when the others are cleared. */
    @Test
    public void faultsAreReadThenClearedAndReadAgain() throws Exception {
        // Faults come from the simulator asynchronously, so reading the list at once could find it
        // still empty.
        await(() -> engine.getFaults().size() == 3);
        List<J1939Fault> faults = engine.getFaults();
        // The test relies on the order of the list: the active fault first, then the previously
        // active one with SPN 110 and three occurrences.
        assertEquals(SFault.FaultStatus.ACTIVE, faults.get(0).getFaultStatus());
        assertEquals("Engine oil pressure out of range", faults.get(0).getMessage());
        assertEquals(SFault.FaultStatus.PREVIOUSLY_ACTIVE, faults.get(1).getFaultStatus());
        assertEquals(110, faults.get(1).getSpn());
        assertEquals(3, faults.get(1).getOccurrenceCount());
        assertEquals(1, engine.getPermanentFaults().size());
        SFault permanent = engine.getPermanentFaults().get(0);
        assertEquals("Aftertreatment particulate filter differential pressure out of range", permanent.getMessage());
        assertEquals(SFault.FaultStatus.PERMANENT_ERASED, permanent.getFaultStatus());

        // The clear must leave only the permanent fault. The refresh and the 1500 ms sleep then
        // show that a fresh read from the simulator does not bring the other two back, so the
        // clear reached the simulator and not just the local list.
        engine.clearFaults();
        await(() -> engine.getFaults().size() == 1);
        engine.refreshFaults();
        Thread.sleep(1500);
        assertEquals(1, engine.getFaults().size());
        // The list has been read again, so the permanent fault is matched by type with the one
        // seen before the clear.
        assertTrue(engine.getPermanentFaults().get(0).isSameType(permanent));
    }

    /** A customer programmable parameter (maximum engine speed, 12/3) is written and read back. */
    @Test
    public void writtenParameterReadsBack() throws Exception {
        TorrizaParameter limit = engine.findSParameter(12, 3);
        // 16800 is the value a fresh simulator starts with, read from the engine with 3000 as the
        // wait limit.
        assertEquals(16800L, limit.getSyncValue(3000));
        limit.setValue(17600L);
        // Every response must succeed, and a failing one puts its own message into the assertion.
        for (SResponse r : engine.programParameters(null)) {
            assertTrue(r.getMessage(), r.isSuccess());
        }
        // A successful write leaves the parameter no longer dirty.
        assertFalse(limit.isDirty());

        // A second engine on its own clone of the bus reads the value from the simulator, which
        // proves the write left this engine rather than sitting only in limit.
        I783Engine other = (I783Engine) Engines.i783.newInstance();
        other.setBus(sim.bus.clone());
        try {
            assertEquals(17600L, other.findSParameter(12, 3).getSyncValue(3000));
        } finally {
            // Detaching the second engine keeps it from listening on the bus after the test.
            other.setBus(null);
        }
    }

    /** A parameter write still queued when the adapter goes away ends with a failure, not a wait for ever. */
    @Test
    public void writeQueuedWhenTheBusGoesAwayFails() throws Exception {
        CountDownLatch busy = new CountDownLatch(1);
        // This request blocks the engine's queue until busy is counted down, so the parameter
        // write below has to queue behind it.
        engine.enqueueRequest(new EngineRequest() {
            @Override
            public void execute() {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    // The interrupt flag is set again so the thread running the request still sees
                    // the interrupt.
                    Thread.currentThread().interrupt();
                }
            }

            @Override
            public String debugString() {
                return "busy";
            }
        });
        try {
            engine.findSParameter(12, 3).setValue(17600L);
            // The write runs in a FutureTask on a daemon thread, so the test can bound its wait
            // with get, and a writer that never returns does not keep the JVM alive.
            FutureTask<List<? extends SResponse>> write = new FutureTask<>(() -> engine.programParameters(null));
            Thread writer = new Thread(write);
            writer.setDaemon(true);
            writer.start();
            // A parked writer shows that the write is waiting behind the busy request before the
            // bus is taken away.
            await(() -> writer.getState() == Thread.State.WAITING || writer.getState() == Thread.State.TIMED_WAITING);
            engine.setBus(null);
            // The write must end within 8 seconds, and its first response must report failure.
            assertFalse(write.get(8, TimeUnit.SECONDS).get(0).isSuccess());
        } finally {
            // Releasing the busy request lets the engine's queue thread finish even when an
            // assertion failed.
            busy.countDown();
        }
    }
}
