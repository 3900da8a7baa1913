/*
 * Stresses the shared persistence store from two threads at once, the way the window thread and
 * the engine-selection thread meet during simulation, and fails when either thread is still
 * running after its wait.
 */
package itec.v.data;

import static org.junit.Assert.assertFalse;

import itec.denim.DataAccess;
import itec.v.elec.engine.DEngine;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.nav.j1939.J1939EngineImpl;
import itec.v.elec.engine.nav.j1939.specific.Simulation;

import java.util.concurrent.CountDownLatch;

import org.apache.openjpa.persistence.OpenJPAPersistence;
import org.junit.BeforeClass;
import org.junit.Test;

public class BlueDataAccessThreadsTest {

    @BeforeClass
    public static void store() throws Exception {
        Simulation.openStore();
    }

    /**
     * As Tools > Simulate: the window thread loads the engine's tasks while the engine-selection
     * thread asks the store for the engine's faults, the latter a little later each time. Both
     * finish, each time.
     */
    @Test(timeout = 120000)
    public void windowAndEngineSelectionThreadsShareTheStore() throws Exception {
        for (int i = 0; i < 100; i++) {
            // The selection thread starts 20 microseconds later in each round, so 100 rounds cover
            // 0 to 1.98 ms of lag.
            final long delay = i * 20000L;
            final J1939EngineImpl engine = (J1939EngineImpl) Engines.j1939SIM.newInstance();
            final DEngine dataEngine = engine.getDataEngine();
            // Evicting the data engine makes both threads load it from the store again instead of
            // using the cached copy.
            OpenJPAPersistence.cast(DataAccess.getInstance().getEntityManager()).evict(dataEngine);
            final CountDownLatch start = new CountDownLatch(1);
            final Thread window = new Thread(() -> {
                await(start);
                dataEngine.getTasks();
            });
            final Thread selection = new Thread(() -> {
                await(start);
                // A spin on nanoTime gives delays far finer than Thread.sleep would.
                for (long t = System.nanoTime(); System.nanoTime() - t < delay;) {
                    Thread.onSpinWait();
                }
                engine.getDataFaults();
            });
            // Daemon threads let the JVM exit even if a round stays deadlocked.
            window.setDaemon(true);
            selection.setDaemon(true);
            window.start();
            selection.start();
            start.countDown();
            // Each join waits up to 10 seconds; a thread still alive afterwards counts as
            // deadlocked.
            window.join(10000);
            selection.join(10000);
            assertFalse("deadlock in iteration " + i, window.isAlive() || selection.isAlive());
        }
    }

    private static void await(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the thread can still see it was interrupted.
            Thread.currentThread().interrupt();
        }
    }
}
