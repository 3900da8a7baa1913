/*
 * Runs Session's main in child JVMs in three steps: a dump of the texts in English, an insert of
 * made-up German translations, and a second dump in German that must equal what was inserted.
 */
package itec.blue.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import itec.blue.OnDisplay;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The translation tool: Session -dump writes the texts of the stored sessions, -insert writes
 * their translations back into the store, in the Denim store that it makes in its folder. Writing
 * a session takes the program's scripted signals, from its window.
 */
@RunWith(OnDisplay.class)
public class SessionTest {

    /**
     * The working directory of every child run; the dump files, the translation file and the store
     * all live here.
     */
    private final File dir = new File("target/run-SessionTest/tool").getAbsoluteFile();

    private Properties run(String language, String... args) throws Exception {
        // user.language picks the language of the dump, and the empty user.country leaves the
        // locale at the language alone; tmpdir, home and class path are copied from this JVM.
        String[] java = { System.getProperty("java.home") + "/bin/java", "-Duser.language=" + language, "-Duser.country=",
            "-Djava.io.tmpdir=" + System.getProperty("java.io.tmpdir"), "-Duser.home=" + System.getProperty("user.home"), "-cp",
            System.getProperty("java.class.path"), Session.class.getName() };
        String[] command = Arrays.copyOf(java, java.length + args.length);
        System.arraycopy(args, 0, command, java.length, args.length);
        // The child's output goes to this console, and an exit code other than 0 fails the test.
        assertEquals(0, new ProcessBuilder(command).directory(dir).inheritIO().start().waitFor());
        Properties texts = new Properties();
        // Only -dump writes a file to read back; for any other command an empty Properties is
        // returned.
        if (args[0].equals("-dump")) {
            try (Reader in = new FileReader(new File(dir, args[1]))) {
                texts.load(in);
            }
        }
        return texts;
    }

    @Test
    public void textsAreDumpedAndTheirTranslationsInserted() throws Exception {
        // Starting from an empty folder means the store is made afresh, so translations inserted
        // by an earlier run cannot show up in the dumps.
        itec.util.Files.recursiveDelete(dir);
        dir.mkdirs();
        Properties english = run("en", "-dump", "en.properties");
        assertTrue(english.toString(), english.containsValue("Faults"));

        Properties german = new Properties();
        // Each German text is its English value with "de " in front, so "Faults" becomes "de
        // Faults", and the check can tell inserted texts from the originals.
        english.forEach((k, v) -> german.put(k, "de " + v));
        try (Writer out = new FileWriter(new File(dir, "de.properties"))) {
            german.store(out, null);
        }
        run("en", "-insert", "de", "de.properties", "jdbc:derby:" + new File(dir, "denim.derby"));
        // Equality of the whole maps shows that every key was translated and that none was added.
        assertEquals(german, run("de", "-dump", "de-again.properties"));
    }
}
