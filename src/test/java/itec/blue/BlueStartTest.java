/*
 * Starts the program's main class in a separate JVM against a freshly installed copy, then checks
 * its exit status, its error output and the last-start time it keeps in the user preferences.
 * install runs once before the tests and sets the shared folder and class path that start and
 * lastLaunched read. start puts a build folder before that class path, so resources placed there
 * are found first. Each start points the home folder into the installed folder, so the preferences
 * file the tests read and write is the one the child process uses.
 */
package itec.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start of the program (Blue's main) in a process of its own, the program installed in
 * target/run-BlueStartTest. Without a display the program ends at the first dialog it shows.
 */
public class BlueStartTest {

    private static Path dir;
    private static String classPath;

    @BeforeClass
    public static void install() throws Exception {
        dir = new File("target/run-BlueStartTest").getAbsoluteFile().toPath();
        classPath = OnDisplay.install(dir);
    }

    /** Runs the program with the arguments, the build's folder first on the class path; its error output. */
    private static String start(int status, Path build, String... args) throws Exception {
        // Only standard error goes to this file, and each start overwrites it, so the returned
        // text belongs to this run alone.
        File err = dir.resolve("err.txt").toFile();
        String[] java = { System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true", "-Djava.io.tmpdir=" + dir.resolve("tmp"),
            "-Duser.home=" + dir.resolve("home"), "-cp", build + File.pathSeparator + classPath, Blue.class.getName() };
        // The program's own arguments follow the fixed JVM options and the main class; for the
        // usage test the command ends with Blue's class name and then "-x".
        String[] command = Arrays.copyOf(java, java.length + args.length);
        System.arraycopy(args, 0, command, java.length, args.length);
        assertEquals(status, new ProcessBuilder(command).redirectError(err).start().waitFor());
        return new String(Files.readAllBytes(err.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void anUnknownOptionPrintsTheUsageAndEnds() throws Exception {
        assertTrue(start(1, dir, "-x").contains("Usage: itec.blue.Blue"));
    }

    private static final Path PREFERENCES = Path.of("home/.java/.userPrefs/itec/blue/prefs.xml");

    /**
     * The current time shifted by whole days, so date(365) is a year ahead and date(-1) a day
     * back; the same format is written into both the expiration resource and the preferences.
     */
    private static String date(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm a Z").format(c.getTime());
    }

    /** The time of the last start that the program recorded, or null. */
    private static String lastLaunched() throws Exception {
        Path prefs = dir.resolve(PREFERENCES);
        // A missing preferences file is matched as empty text, so having no preferences at all
        // gives null rather than an exception.
        Matcher m = Pattern.compile("key=\"last.launched\" value=\"([^\"]*)\"").matcher(prefs.toFile().isFile() ? Files.readString(prefs) : "");
        return m.find() ? m.group(1) : null;
    }

    /** A build with an expiration date: started in time it records its start; expired, or with the clock set back since, it refuses. */
    @Test
    public void anExpiredBuildOrAClockSetBackRefuses() throws Exception {
        Path build = dir.resolve("expiring");
        Path expiration = build.resolve("com/torriza/vei/blue/expiration.properties");
        Files.createDirectories(expiration.getParent());
        // The resource goes into the build folder, which start puts first on the class path, so
        // the program sees this expiration date. Every start here ends with status 1 because no
        // dialog can show, so only the preferences tell the cases apart.
        Files.writeString(expiration, "expiration.date=" + date(365) + "\n");
        start(1, build);
        assertNotNull(lastLaunched());

        String later = date(1);
        // A recorded last start one day in the future makes the current clock look set back; the
        // program must then refuse and leave this entry exactly as written.
        Files.writeString(dir.resolve(PREFERENCES), "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n"
                + "<!DOCTYPE map SYSTEM \"http://java.sun.com/dtd/preferences.dtd\">\n<map MAP_XML_VERSION=\"1.0\">\n"
                + "<entry key=\"last.launched\" value=\"" + later + "\"/>\n</map>\n");
        start(1, build);
        assertEquals("the clock was set back", later, lastLaunched());

        // The preferences are removed first, so any value found afterwards could only have come
        // from the expired start.
        Files.delete(dir.resolve(PREFERENCES));
        Files.writeString(expiration, "expiration.date=" + date(-1) + "\n");
        start(1, build);
        assertNull("expired", lastLaunched());
    }
}
