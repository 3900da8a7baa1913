package itec.blue;

import static itec.v.elec.engine.nav.j1939.specific.J1939EngineSimulatorTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torriza.serviceframework.sessions.SFSession;
import com.torriza.vei.vehicle.elec.SSignal;

import itec.blue.trigger.Condition;
import itec.blue.trigger.Criterion;
import itec.blue.trigger.Trigger;
import itec.util.ApplicationPackage;
import itec.util.BluePackage;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.nav.j1939.specific.Simulation;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;

/**
 * Tools > Trigger setup and Arm trigger (an edition with fault codes; Lite has none), recurring:
 * each time the simulated engine speed (about 1600 to 3200 rpm) passes the limit while armed, the
 * recorder records, every recording with the signals watched when the trigger was armed. Also
 * Tools > Start and Stop recording, and a saved session's trigger armed with a pre-trigger time
 * that does not fire.
 */
public class RecurringTriggerTest {

    private static final File tmp = new File("target/run-RecurringTriggerTest/home").getAbsoluteFile();

    /** The recorder's SnapShots folder, made empty in the test's own home (the recorder keeps the first it is given). */
    private static File snapshots() {
        itec.util.Files.recursiveDelete(tmp);
        new File(tmp, "Desktop").mkdirs();
        System.setProperty("user.home", tmp.getPath());
        File dir = SSignalRecorder.getSnapshotsPath();
        dir.mkdir();
        return dir;
    }

    private static File[] recordings(File dir) {
        File[] files = dir.listFiles((d, n) -> n.endsWith("-slk.zip"));
        return files == null ? new File[0] : files;
    }

    /** Gives the recorder the simulated engine with its VIN watched, once the VIN has a value. */
    private void recordVin(Simulation sim, SSignalRecorder recorder) throws Exception {
        SSignal vin = sim.engine.getSSignalById(237);
        vin.setWatched(this, true);
        recorder.setEngine(sim.engine);
        await(() -> vin.getValue() != null);
    }

    /** Waits for the one recording in the folder, and for its zip to be written. */
    private static void awaitOneRecording(File dir) throws Exception {
        OnDisplay.await(() -> recordings(dir).length == 1, 20000);
        Thread.sleep(500); // the zip is written after it appears
    }

    /** The cells of the recording. */
    private static List<SLKCell> cells(File recording) throws Exception {
        try (ZipFile zip = new ZipFile(recording)) {
            String slk = new String(zip.getInputStream(zip.entries().nextElement()).readAllBytes(), StandardCharsets.ISO_8859_1);
            List<SLKCell> cells = new ArrayList<>();
            for (SLKIterator it = new SLKIterator(CharBuffer.wrap(slk)); it.hasNext();) {
                cells.add((SLKCell) it.next());
            }
            return cells;
        }
    }

    /** Whether the recording has a column (after the time's) of the signal. */
    private static boolean hasColumn(File recording, String signal) throws Exception {
        return cells(recording).stream().anyMatch(cell -> cell.a > 1 && String.valueOf(cell.c).startsWith(signal));
    }

    @Test
    public void everyRecordingHoldsTheWatchedSignal() throws Exception {
        assertTrue(new ApplicationPackage(BluePackage.SMX_PRO).hasFaultCodes);
        assertFalse(new ApplicationPackage(BluePackage.SMX_LITE).hasFaultCodes);
        String home = System.getProperty("user.home");
        SSignalRecorder recorder = SSignalRecorder.getInstance();
        Trigger trigger = recorder.getTrigger();
        try (Simulation sim = new Simulation(Engines.i783)) {
            File dir = snapshots();
            assertEquals(tmp, dir.getParentFile().getParentFile());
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
            await(() -> speed.getValue() != null && ((Number) speed.getValue()).longValue() > 8 * 2400);
            await(() -> ((Number) speed.getValue()).longValue() < 8 * 2400);
            assertEquals("not armed", 0, recordings(dir).length);

            recorder.getArmAction().actionPerformed(null);
            for (int i = 1; i <= 2; i++) {
                int count = i;
                OnDisplay.await(() -> recordings(dir).length >= count, 20000);
            }
            Thread.sleep(500);
            File[] files = recordings(dir);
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

    /**
     * A recording stopped while points wait in the queue still ends with the point of the stop,
     * 1.5 s in: holding the engine holds the recording thread as it writes a point, since it asks
     * the engine for its info rows.
     */
    @Test
    public void aStoppedRecordingEndsWithThePointOfTheStop() throws Exception {
        String home = System.getProperty("user.home");
        SSignalRecorder recorder = SSignalRecorder.getInstance();
        try (Simulation sim = new Simulation(Engines.i783)) {
            File dir = snapshots();
            recordVin(sim, recorder);
            recorder.startRecording(true);
            Thread.sleep(500);
            synchronized (sim.engine) {
                Thread.sleep(1000);
                recorder.stopRecording();
            }
            awaitOneRecording(dir);
            double last = cells(recordings(dir)[0]).stream().filter(cell -> cell.a == 1 && cell.c instanceof Double).mapToDouble(cell -> (Double) cell.c).max().getAsDouble();
            assertTrue("last point at " + last + " s", last >= 1.4);
        } finally {
            recorder.setEngine(null);
            System.setProperty("user.home", home);
        }
    }

    /**
     * A trigger with a post-trigger time of 1 s that fires during Tools > Start recording (as
     * triggerFired does) leaves the manual recording running until it is stopped.
     */
    @Test
    public void aTriggerDuringAManualRecordingLeavesItRunning() throws Exception {
        String home = System.getProperty("user.home");
        SSignalRecorder recorder = SSignalRecorder.getInstance();
        Trigger trigger = recorder.getTrigger();
        int postTrigger = trigger.getPostTrigger();
        try (Simulation sim = new Simulation(Engines.i783)) {
            File dir = snapshots();
            recordVin(sim, recorder);
            trigger.setPostTrigger(1);
            recorder.startRecording(true);
            Thread.sleep(500);
            recorder.startRecording(false);
            Thread.sleep(2500);
            assertTrue("still recording", recorder.isRecording());
            recorder.stopRecording();
            awaitOneRecording(dir);
        } finally {
            if (recorder.isRecording()) {
                recorder.stopRecording();
            }
            trigger.setPostTrigger(postTrigger);
            recorder.setEngine(null);
            System.setProperty("user.home", home);
        }
    }

    /**
     * A trigger with a pre-trigger time of 1 s, saved in a session and read back, armed, that does
     * not fire: the recorder keeps in the queue the points of the last second (5 at 200 ms), and
     * only those.
     */
    @Test
    public void anArmedTriggerKeepsOnlyItsPreTrigger() throws Exception {
        SSignalRecorder recorder = SSignalRecorder.getInstance();
        SFSession saved = new SFSession();
        saved.setProperty("trigger", new Trigger(1, 1));
        StringWriter file = new StringWriter();
        saved.store(file);
        SFSession session = new SFSession();
        session.load(new StringReader(file.toString()));
        Trigger trigger = session.getProperty("trigger", (Trigger) null);
        assertEquals(1, trigger.getPreTrigger());
        Field queue = SSignalRecorder.class.getDeclaredField("dataPointQueue");
        queue.setAccessible(true);
        try {
            recorder.setSession(session);
            trigger.setArmed(true);
            Thread.sleep(4000);
            int queued = ((Collection<?>) queue.get(recorder)).size();
            assertTrue(queued + " points queued", queued >= 2 && queued <= 6);
        } finally {
            trigger.setArmed(false);
            trigger.setPreTrigger(0);
            recorder.setSession(null);
            ((Collection<?>) queue.get(recorder)).clear();
        }
    }
}
