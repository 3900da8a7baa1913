/*
 * Feeds a simulated engine into the program's signal recorder, with a recurring trigger on signal
 * 190 being greater than 2400. Arming the trigger must produce at least two zipped SLK recordings,
 * each with a column for the watched signal. The recorder and its trigger are shared instances, so
 * the finally block disarms and clears the trigger, detaches the engine and restores user.home for
 * later tests.
 */
package itec.blue;

import static itec.v.elec.engine.nav.j1939.specific.J1939EngineSimulatorTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torriza.vei.vehicle.elec.SSignal;

import itec.blue.trigger.Condition;
import itec.blue.trigger.Criterion;
import itec.blue.trigger.Trigger;
import itec.util.ApplicationPackage;
import itec.util.BluePackage;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.nav.j1939.specific.Simulation;

import java.io.File;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.ZipFile;

import org.junit.Test;

/**
 * Tools > Trigger setup and Arm trigger (an edition with fault codes; Lite has none), recurring:
 * each time the simulated engine speed (about 1600 to 3200 rpm) passes the limit while armed, the
 * recorder records, every recording with the signals watched when the trigger was armed.
 */
public class RecurringTriggerTest {

    private static File[] recordings(File dir) {
        // listFiles returns null when the folder does not exist yet, which counts as no
        // recordings.
        File[] files = dir.listFiles((d, n) -> n.endsWith("-slk.zip"));
        return files == null ? new File[0] : files;
    }

    /** Whether the recording has a column (after the time's) of the signal. */
    private static boolean hasColumn(File recording, String signal) throws Exception {
        try (ZipFile zip = new ZipFile(recording)) {
            // Only the first entry in the zip is read, decoded as ISO-8859-1 so that every byte
            // maps to exactly one character.
            String slk = new String(zip.getInputStream(zip.entries().nextElement()).readAllBytes(), StandardCharsets.ISO_8859_1);
            for (SLKIterator it = new SLKIterator(CharBuffer.wrap(slk)); it.hasNext();) {
                SLKCell cell = (SLKCell) it.next();
                // Column 1 holds the time, so only later columns count; a cell matches when its
                // text starts with the signal's name.
                if (cell.a > 1 && String.valueOf(cell.c).startsWith(signal)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void everyRecordingHoldsTheWatchedSignal() throws Exception {
        assertTrue(new ApplicationPackage(BluePackage.SMX_PRO).hasFaultCodes);
        assertFalse(new ApplicationPackage(BluePackage.SMX_LITE).hasFaultCodes);
        String home = System.getProperty("user.home");
        File tmp = new File("target/run-RecurringTriggerTest/home").getAbsoluteFile();
        itec.util.Files.recursiveDelete(tmp);
        new File(tmp, "Desktop").mkdirs();
        // The snapshots folder sits two levels below the home folder, as asserted below, so
        // pointing user.home at a new empty folder gives the test its own empty snapshots folder.
        System.setProperty("user.home", tmp.getPath());
        SSignalRecorder recorder = SSignalRecorder.getInstance();
        Trigger trigger = recorder.getTrigger();
        try (Simulation sim = new Simulation(Engines.i783)) {
            File dir = SSignalRecorder.getSnapshotsPath();
            assertEquals(tmp, dir.getParentFile().getParentFile());
            // Watched before the recorder gets the engine and before arming, because the
            // recordings should hold the signals that were watched when the trigger was armed.
            sim.engine.getSSignalById(237).setWatched(this, true);
            recorder.setEngine(sim.engine);
            Criterion over = new Criterion(sim.engine);
            over.setSignalId(190);
            over.setOperator(Criterion.Operator.GREATER_THAN);
            over.setRight("2400");
            Condition condition = new Condition();
            condition.addCriterion(over);
            trigger.addCondition(condition);
            trigger.setPostTrigger(1);
            trigger.setRecurringTrigger(true);
            SSignal speed = sim.engine.getSSignalById(190);
            // Before arming, the raw speed is followed above 8 * 2400 and back below it. At least
            // one crossing of the limit has then passed while unarmed, and that crossing must not
            // have made a recording.
            await(() -> speed.getValue() != null && ((Number) speed.getValue()).longValue() > 8 * 2400);
            await(() -> ((Number) speed.getValue()).longValue() < 8 * 2400);
            assertEquals("not armed", 0, recordings(dir).length);

            recorder.getArmAction().actionPerformed(null);
            // Each of the two waits has its own 20 s: one for the first recording and one for the
            // second.
            for (int i = 1; i <= 2; i++) {
                int count = i;
                OnDisplay.await(() -> recordings(dir).length >= count, 20000);
            }
            Thread.sleep(500);
            File[] files = recordings(dir);
            // Sorted by file name, so the two files checked are the first two in name order.
            Arrays.sort(files);
            for (File f : Arrays.copyOf(files, 2)) {
                assertTrue(f.getName(), hasColumn(f, "Vehicle Identification Number"));
            }
        } finally {
            trigger.setArmed(false);
            trigger.clear();
            recorder.setEngine(null);
            System.setProperty("user.home", home);
        }
    }
}
