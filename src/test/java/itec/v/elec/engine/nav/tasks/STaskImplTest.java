/*
 * Checks that an STaskImpl that is switched on and then off fires resultsGathered even without
 * result globals. Its bus thread never starts and its completion dialog is off, so the test runs
 * with no bus and no window.
 */
package itec.v.elec.engine.nav.tasks;

import static org.junit.Assert.assertTrue;

import itec.v.elec.STask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class STaskImplTest {

    /** A test without result globals that ends tells its listeners that its results are gathered. */
    @Test
    public void aTaskWithoutResultGlobalsReportsItsResultsGathered() throws Exception {
        STaskImpl task = new STaskImpl(1, "Test", null) {
            @Override
            protected void startBusThread() {
            }
        };
        task.setShowCompletionDialog(false);
        CountDownLatch gathered = new CountDownLatch(1);
        task.addListener(new STask.Listener() {
            public void update(STask t) {
            }

            public void completed(STask t) {
            }

            public void resultsGathered(STask t) {
                gathered.countDown();
            }
        });
        task.setActive(true);
        task.setActive(false);
        // The 5 second bound turns a missing callback into a failure instead of a hang.
        assertTrue(gathered.await(5, TimeUnit.SECONDS));
    }
}
