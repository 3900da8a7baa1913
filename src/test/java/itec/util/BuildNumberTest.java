/*
 * Tests the update and verify commands of the BuildNumber tool. update rewrites a build.properties
 * in place. verify runs in a separate JVM on a class path of jars that each carry a
 * build.properties, and exits with 0 or 1 depending on whether the recorded dependency builds are
 * met. Temporary files go under target.
 */
package itec.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BuildNumberTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder(new File("target"));

    /** The job: "update dir file" rewrites a build.properties (without depends) in the dump form, keeping its exact mark. */
    @Test
    public void updateRewritesBuildProperties() throws Exception {
        File dir = tmp.getRoot();
        File f = new File(dir, "build.properties");
        // Input without build or depends: the tool must add build from the last part of
        // build.number (345) and keep exact.
        Files.write(f.toPath(), "build.number=1.2.345\nexact=true\n".getBytes());
        BuildNumber.main(new String[] { "update", dir.getPath(), "build.properties" });
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(f)) {
            p.load(in);
        }
        assertEquals("345", p.getProperty("build"));
        assertEquals("1.2.345", p.getProperty("build.number"));
        assertEquals("true", p.getProperty("exact"));
    }

    /**
     * Writes a jar holding name/build.properties in ISO-8859-1, the encoding that Properties.load
     * reads from a stream.
     */
    private File jar(String name, String properties) throws Exception {
        File jar = new File(tmp.getRoot(), name + ".jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new ZipEntry(name + "/build.properties"));
            out.write(properties.getBytes(StandardCharsets.ISO_8859_1));
        }
        return jar;
    }

    /** "verify" run on a class path of jars: the exit status. */
    private static int verify(File... jars) throws Exception {
        // target/classes comes first so the child JVM finds BuildNumber; the jars follow in the
        // order given.
        StringBuilder cp = new StringBuilder("target/classes");
        for (File jar : jars) {
            cp.append(File.pathSeparator).append(jar);
        }
        // Runs BuildNumber verify in the same Java installation, shares this process's console,
        // and returns the exit status.
        return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp.toString(), BuildNumber.class.getName(), "verify")
                .inheritIO().start().waitFor();
    }

    /** "verify": each jar's build must be at least the one that the others record as their dependency, or that one if exact. */
    @Test
    public void verifyFailsWhenADependencyIsOlderThanRecorded() throws Exception {
        File a = jar("a", "build.number=1.0.5\n");
        // b records a dependency on build 3 of a; a is build 5, so verify exits with 0.
        File b = jar("b", "build.number=2.0.7\ndepends=1.0.3##3##a/build.properties\n");
        assertEquals(0, verify(a, b));
        // c needs build 9 of a, but a is 5, so verify exits with 1.
        assertEquals(1, verify(a, jar("c", "build.number=2.0.7\ndepends=1.0.9##9##a/build.properties\n")));
        // Rewrites a.jar with exact=true: b's recorded 3 must now equal a's 5, and it doesn't, so
        // verify exits with 1.
        assertEquals(1, verify(jar("a", "build.number=1.0.5\nexact=true\n"), b));
    }
}
