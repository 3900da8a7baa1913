/*
 * Compiles the Java sources of one folder under stubs/ against the test class path and runs them
 * as a separate JVM that serves a local port. The constructor blocks until that port accepts a
 * connection or the process has died, and it throws in the second case. Both close() and a
 * shutdown hook end the process, so a test should open it in try-with-resources.
 */
package itec.blue;

import java.io.File;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

/**
 * A stand-in of stubs/ (a server that the program talks to), compiled here against the program's
 * classes and run in a process of its own on this machine, as the README starts it; it ends when
 * it is closed or this JVM ends.
 */
public final class StandIn implements AutoCloseable {

    /**
     * The server JVM; close() or the shutdown hook registered in the constructor destroys it.
     */
    private final Process process;

    /**
     * @param folder the stand-in's folder under stubs/
     * @param main its class
     * @param port the port it serves, its first argument
     * @param args its further arguments
     */
    public StandIn(String folder, String main, int port, String... args) throws Exception {
        File classes = new File("target/run-stubs/" + folder).getAbsoluteFile();
        classes.mkdirs();
        String classPath = System.getProperty("java.class.path");
        // javac gets the test class path so that the stub sources can refer to the program's
        // classes; -d puts their classes in the target/run-stubs folder that mkdirs created.
        List<String> javac = new ArrayList<>(Arrays.asList("-nowarn", "-d", classes.getPath(), "-cp", classPath));
        for (File f : new File("stubs", folder).listFiles((d, n) -> n.endsWith(".java"))) {
            javac.add(f.getPath());
        }
        // JavaCompiler.run returns 0 only when every source compiled; the null streams leave the
        // compiler's messages on the console.
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0) {
            throw new IllegalStateException("stubs/" + folder + " does not compile");
        }
        // The compiled stubs come first on the class path, so they are found before any class of
        // the same name from the test class path; the port is always the first program argument.
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
                classes + File.pathSeparator + classPath, main, String.valueOf(port)));
        command.addAll(Arrays.asList(args));
        // Standard error is merged into standard output, and both go to output.txt beside the
        // classes, the file that the start failure below names.
        process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(classes, "output.txt")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // The probe answers true as soon as a connection succeeds, and also once the process has
        // exited, so a server that crashed ends the wait early instead of running to the 30000
        // limit.
        OnDisplay.await(() -> {
            try (Socket s = new Socket("localhost", port)) {
                return true;
            } catch (Exception notYet) {
                return !process.isAlive();
            }
        }, 30000);
        // The wait can end in either way; a dead process here means it ended because of the exit,
        // not because of a connection.
        if (!process.isAlive()) {
            throw new IllegalStateException("stubs/" + folder + " did not start: " + new File(classes, "output.txt"));
        }
    }

    @Override
    public void close() {
        process.destroy();
    }
}
