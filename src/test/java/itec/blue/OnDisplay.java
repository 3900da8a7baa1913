/*
 * A JUnit runner that runs its test class in two JVMs. In the test JVM it installs a copy of the
 * compiled classes and starts a child JVM, wrapped in xvfb-run when there is no display, that runs
 * the same class through JUnitCore with a system property set. It then turns the child's text
 * output back into started, failed and skipped events. Inside the child that property makes run
 * act as a plain runner that prints each assumption failure in a fixed line for the parent to
 * parse. The static helpers serve the tests themselves: polling, component and menu search, and
 * answering dialogs on the event thread.
 */
package itec.blue;

import itec.util.BluePackage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.AssumptionViolatedException;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;

/**
 * Runs a test class where the program's window can be made: in a JVM of its own, on this display
 * or else on a virtual one (xvfb-run, Debian's xvfb); without either the tests are skipped. That
 * JVM runs the program installed in target/run-(class) (its classes, so its own Denim store), with
 * its home and temporary folders there.
 */
public class OnDisplay extends BlockJUnit4ClassRunner {

    /**
     * The system property that tells a JVM it is the child, the one that actually runs the tests.
     */
    private static final String CHILD = "blue.test.display";

    /** How the JVM of the tests marks a skipped test in its output. */
    private static final String SKIPPED = "Skipped in the program's window: ";

    public OnDisplay(Class<?> c) throws InitializationError {
        super(c);
    }

    /**
     * Starts the program; an edition other than null is the one a validated key gives, whose
     * ApplicationPackage the program builds before its window is made.
     */
    public static Blue startBlue(BluePackage edition) throws Exception {
        // Locking on the class serializes callers of this method, so two of them cannot interleave
        // between getInstance and the edition being set.
        synchronized (Blue.class) {
            Blue blue = Blue.getInstance();
            if (edition != null) {
                // The setter is private, so it is reached by reflection; if that method is renamed
                // or its parameter changes, this fails at run time with NoSuchMethodException.
                Method setEdition = Blue.class.getDeclaredMethod("setApplicationPackage", BluePackage.class);
                setEdition.setAccessible(true);
                setEdition.invoke(blue, edition);
            }
            return blue;
        }
    }

    public static void await(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The condition is tested before the deadline, so it runs at least once and then about
        // every 100 ms; an exception it throws ends the wait and reaches the caller.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(100);
        }
    }

    /** The first component of the type in the container, or null. */
    public static <T> T find(Container c, Class<T> type) {
        return find(c, type, t -> true);
    }

    /** The first component of the type in the container that matches, or null. */
    public static <T> T find(Container c, Class<T> type, Predicate<? super T> match) {
        for (Component child : c.getComponents()) {
            // Depth-first in component order: a matching child wins over anything inside it, and a
            // non-matching container is searched completely before its later siblings.
            T found = type.isInstance(child) && match.test(type.cast(child)) ? type.cast(child)
                    : child instanceof Container ? find((Container) child, type, match) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Logs in at the login dialog (a user's name typed, or chosen among those who logged in here before). */
    public static void logIn(String user, String password) throws Exception {
        answer(null, JPasswordField.class, field -> {
            // The user's name goes into whichever sibling the dialog has: a plain text field (a
            // JPasswordField is also a JTextField, so it is excluded) or a combo box of earlier
            // users.
            for (Component c : field.getParent().getComponents()) {
                if (c instanceof JTextField && !(c instanceof JPasswordField)) {
                    ((JTextField) c).setText(user);
                } else if (c instanceof JComboBox) {
                    ((JComboBox<?>) c).setSelectedItem(user);
                }
            }
            field.setText(password);
            // Posting the action event acts as pressing Enter in the password field.
            field.postActionEvent();
        });
    }

    /**
     * Waits for a dialog (with the title, unless null) that shows a component of the type, and
     * answers it on the event thread.
     */
    public static <T> void answer(String title, Class<T> type, Consumer<T> answer) throws Exception {
        // The one-element array lets the polling lambda hand out the component it found, because a
        // lambda cannot assign a local variable.
        @SuppressWarnings("unchecked")
        T[] shown = (T[]) new Object[1];
        await(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && (title == null || title.equals(((Dialog) w).getTitle()))
                        && (shown[0] = find(w, type)) != null) {
                    return true;
                }
            }
            return false;
        }, 60000);
        // invokeAndWait returns only after the answer has run on the event thread, so the caller
        // sees its effects.
        SwingUtilities.invokeAndWait(() -> answer.accept(shown[0]));
    }

    /** The item of the window's menus with the text. */
    public static JMenuItem menuItem(MenuElement menu, String text) {
        // Searched depth-first through every submenu; the result is null when no item has exactly
        // this text.
        for (MenuElement e : menu.getSubElements()) {
            if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText())) {
                return (JMenuItem) e;
            }
            JMenuItem found = menuItem(e, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Installs the program in the folder (its classes, beside which it keeps its Denim store), with
     * empty home and temporary folders; returns the class path that runs it.
     */
    public static String install(Path dir) throws Exception {
        itec.util.Files.recursiveDelete(dir.toFile());
        Path classes = Path.of(Blue.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Files.createDirectories(dir);
        try (Stream<Path> files = Files.walk(classes)) {
            // Files.walk yields each directory before its contents, starting with the classes
            // folder itself, whose relative path is empty. Copying a directory creates it, so
            // every target folder exists before its files are copied in.
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, dir.resolve("classes").resolve(classes.relativize(f).toString()));
            }
        }
        Files.createDirectories(dir.resolve("tmp"));
        Files.createDirectories(dir.resolve("home"));
        // Only the original classes folder is swapped for the copy; the other class path entries,
        // such as libraries, stay as they are.
        return System.getProperty("java.class.path").replace(classes.toString(), dir.resolve("classes").toString());
    }

    @Override
    public void run(RunNotifier notifier) {
        if (Boolean.getBoolean(CHILD)) {
            // a test (or, as "null", the class) skipped here is told to the parent, where it counts as skipped, not passed
            notifier.addListener(new RunListener() {
                @Override
                public void testAssumptionFailure(Failure failure) {
                    // An assumption failure at class level has no method name and prints as
                    // "null"; the parent applies it to every test that has no line of its own.
                    System.out.println(SKIPPED + failure.getDescription().getMethodName() + " " + failure.getMessage());
                }
            });
            super.run(notifier);
            return;
        }
        List<String> command = new ArrayList<>();
        if (GraphicsEnvironment.isHeadless()) {
            // Without a display, the only way the child can get one is xvfb-run. When no PATH
            // entry holds an executable xvfb-run, every test is reported as skipped instead of
            // failed.
            if (Stream.of(System.getenv("PATH").split(File.pathSeparator)).noneMatch(d -> new File(d, "xvfb-run").canExecute())) {
                for (Description d : getDescription().getChildren()) {
                    skip(notifier, d, "no display, and no xvfb-run to make one (Debian's xvfb)");
                }
                return;
            }
            // -a picks a free display number; the server's screen is 1280x1024 at 24-bit depth.
            command.addAll(Arrays.asList("xvfb-run", "-a", "-s", "-screen 0 1280x1024x24"));
        }
        String name = getTestClass().getName();
        Set<String> failed = new HashSet<>();
        Map<String, String> skipped = new HashMap<>();
        String output;
        int status;
        try {
            Path dir = new File("target/run-" + getTestClass().getJavaClass().getSimpleName()).getAbsoluteFile().toPath();
            String classPath = install(dir);
            command.addAll(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-D" + CHILD + "=true", "-Djava.io.tmpdir=" + dir.resolve("tmp"),
                    "-Duser.home=" + dir.resolve("home"), "-cp", classPath, JUnitCore.class.getName(), name));
            File log = dir.resolve("output.txt").toFile();
            ProcessBuilder child = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log);
            // TMPDIR is set as well as java.io.tmpdir, so programs started with the child's
            // environment also use the installed temporary folder.
            child.environment().put("TMPDIR", dir.resolve("tmp").toString());
            Process p = child.start();
            // After five minutes the child is killed. Its descendants go first, since under
            // xvfb-run the test JVM is a descendant of p rather than p itself; the next waitFor
            // collects the exit status.
            if (!p.waitFor(5, TimeUnit.MINUTES)) {
                p.descendants().forEach(ProcessHandle::destroyForcibly);
                p.destroyForcibly();
            }
            status = p.waitFor();
            output = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
            // JUnitCore prints each failure as a numbered line of the form "1)
            // method(full.ClassName)"; the method names are collected from those lines.
            Matcher m = Pattern.compile("(?m)^\\d+\\) (\\w+)\\(" + Pattern.quote(name) + "\\)").matcher(output);
            while (m.find()) {
                failed.add(m.group(1));
            }
            // Only the rest of that line is taken as the reason, so a multi-line assumption
            // message keeps just its first line.
            for (m = Pattern.compile("(?m)" + Pattern.quote(SKIPPED) + "(\\w+) (.*)$").matcher(output); m.find();) {
                skipped.put(m.group(1), m.group(2));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (Description d : getDescription().getChildren()) {
            // A test without its own skip line falls back to the class-level reason, which is
            // stored under the key "null".
            String why = skipped.getOrDefault(d.getMethodName(), skipped.get("null"));
            if (why != null && !failed.contains(d.getMethodName())) {
                skip(notifier, d, why);
                continue;
            }
            notifier.fireTestStarted(d);
            // When no test is named as failed, but the child exited non-zero or never printed
            // JUnit's "OK (" line, the failure cannot be tied to a single test, so every test is
            // reported failed. For example, a child killed by the timeout fails them all. The
            // message carries at most the last 20000 characters of the output.
            if (failed.contains(d.getMethodName()) || failed.isEmpty() && (status != 0 || !output.contains("\nOK ("))) {
                notifier.fireTestFailure(new Failure(d, new AssertionError("Failed in the program's window:\n" + output.substring(Math.max(0, output.length() - 20000)))));
            }
            notifier.fireTestFinished(d);
        }
    }

    /**
     * Reports the test as started, failed by an assumption and finished, which is the sequence
     * JUnit listeners count as skipped.
     */
    private static void skip(RunNotifier notifier, Description d, String why) {
        notifier.fireTestStarted(d);
        notifier.fireTestAssumptionFailed(new Failure(d, new AssumptionViolatedException(why)));
        notifier.fireTestFinished(d);
    }
}
