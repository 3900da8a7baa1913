package itec.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SSignal;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.blue.trigger.Condition;
import itec.blue.trigger.Criterion;
import itec.blue.trigger.Trigger;
import itec.v.StringValidator;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.nav.j1939.EngineFixture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.Test;

/**
 * An armed recurring trigger records each time its condition comes true, every recording with the
 * signals watched when it was armed.
 */
public class RecurringTriggerTest {
    private final List<IGlobal.Listener> listeners = new ArrayList<IGlobal.Listener>();
    private final Map<String, Object> speed = Fakes.answers("getId", 190, "getName", "Engine Speed", "getValue", 8000L,
            "getValueInfo", EngineFixture.valueInfo(IValueInfo.ValueType.U16, EngineFixture.range(0, 64255, 0.125, 0)));

    private void speed(long raw) {
        speed.put("getValue", raw);
        for (IGlobal.Listener l : new ArrayList<IGlobal.Listener>(listeners)) {
            l.update(null);
        }
    }

    private static File[] recordings(File dir) {
        File[] files = dir.listFiles((d, n) -> n.endsWith("-slk.zip"));
        return files == null ? new File[0] : files;
    }

    private static void await(File dir, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (recordings(dir).length < count) {
            assertTrue("no recording", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        Thread.sleep(300);
    }

    @Test
    public void everyRecordingHoldsTheWatchedSignal() throws Exception {
        String home = System.getProperty("user.home");
        File tmp = Files.createTempDirectory("recorder").toFile();
        System.setProperty("user.home", tmp.getPath());
        new File(tmp, "Desktop").mkdirs();
        File dir = SSignalRecorder.getSnapshotsPath();
        dir.mkdirs();
        int before = recordings(dir).length;
        SSignal rpm = Fakes.fake(SSignal.class, speed, listeners);
        SSignal vin = Fakes.fake(SSignal.class, Fakes.answers("getId", 237, "getName", "Vehicle Identification Number",
                "getValue", "1SIMULATED0000001", "isWatched", true,
                "getValueInfo", EngineFixture.valueInfo(IValueInfo.ValueType.CHAR, new StringValidator(17))), null);
        SEngine engine = Fakes.fake(SEngine.class, Fakes.answers("getSignals", Fakes.list(rpm, vin), "getSSignalById", rpm,
                "getInfoGlobals", Collections.emptyList()), null);
        SSignalRecorder recorder = SSignalRecorder.getInstance();
        recorder.setEngine(engine);
        Trigger trigger = recorder.getTrigger();
        try {
            Criterion over = new Criterion(engine);
            over.setSignalId(190);
            over.setOperator(Criterion.Operator.GREATER_THAN);
            over.setRight("2000");
            Condition condition = new Condition();
            condition.addCriterion(over);
            trigger.addCondition(condition);
            trigger.setPostTrigger(1);
            trigger.setRecurringTrigger(true);
            recorder.getArmAction().actionPerformed(null);
            for (int i = 1; i <= 2; i++) {
                speed(20000);
                await(dir, before + i);
                speed(8000);
            }
            File[] files = recordings(dir);
            assertEquals(before + 2, files.length);
            Arrays.sort(files);
            for (File f : Arrays.copyOfRange(files, before, files.length)) {
                try (ZipFile zip = new ZipFile(f)) {
                    ByteArrayOutputStream slk = new ByteArrayOutputStream();
                    zip.getInputStream(zip.entries().nextElement()).transferTo(slk);
                    assertTrue(f.getName(), slk.toString("ISO-8859-1").contains("Vehicle Identification Number"));
                }
            }
        } finally {
            trigger.setArmed(false);
            trigger.clear();
            recorder.setEngine(null);
            System.setProperty("user.home", home);
        }
    }
}
