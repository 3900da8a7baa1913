/*
 * Runs the Ant tasks from a build file written into a temporary folder, the way a build would, and
 * checks their output files. The release target drives the property, QNLP, VBS and image tasks,
 * plus an SQL run on an in-memory Derby database and its shutdown. The qnlp target runs the QNLP
 * task with fewer attributes, and the crypt target encrypts and decrypts a file. writeBuildFile
 * must run before ant, which reads build.xml from the folder.
 */
package com.torriza.vei.quebec.ant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torriza.vei.quebec.jaxb.PropertyMap;
import com.torriza.vei.quebec.quebecsettings.QNLP;

import itec.util.servlet.EnvProperties;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.xml.bind.JAXB;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The build-time tasks, each declared and run from an Ant build file as a build would.
 */
public class AntTasksTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File dir;

    /**
     * ${dir} comes from the ant helper, while ${no.jnlp} and ${no.alt} are never set, so Ant
     * passes them on as literal text; encrypt and decrypt are the same class under two names.
     */
    private static final String BUILD = "<project name='t'>"
            + "<taskdef name='generateProperties' classname='com.torriza.vei.quebec.ant.GenerateProperties'/>"
            + "<taskdef name='generateQNLP' classname='com.torriza.vei.quebec.ant.GenerateQNLP'/>"
            + "<taskdef name='generateVBS' classname='com.torriza.vei.quebec.ant.GenerateVBS'/>"
            + "<taskdef name='imageConverter' classname='com.torriza.vei.quebec.ant.ImageConverter'/>"
            + "<taskdef name='encrypt' classname='itec.util.ant.CryptTask'/>"
            + "<taskdef name='decrypt' classname='itec.util.ant.CryptTask'/>"
            + "<taskdef name='stopDerby' classname='itec.util.ant.derby.StopDerbyTask'/>"
            + "<target name='release'>"
            + " <generateProperties propertyPrefix='anttest.' outputFile='${dir}/app.version'/>"
            + " <generateQNLP qnlpPath='${dir}' applicationTitle='Blue' executableName='Blue.exe'"
            + "  executableAddress='http://localhost/download/app.zip' pathToExecutable='${dir}/Blue.exe'"
            + "  executableVersion='1.2.3' jreAddress='http://localhost/download/jre.zip' pathToJre='${dir}/jre'"
            + "  jreVersion='17' nextQnlpAddress='http://localhost/launcher.qnlp' failAddress='http://localhost/'"
            + "  jnlpAddress='${no.jnlp}' ACLPath='http://localhost/acl' alternateDownloadLocation='${no.alt}'/>"
            + " <generateVBS vbsPath='${dir}' executableName='Blue.exe' applicationName='Blue' applicationWebsite='http://localhost/'/>"
            + " <imageConverter inputFile='${dir}/logo.png' outputFile='${dir}/logo.bmp' outputFormat='bmp'/>"
            + " <sql driver='org.apache.derby.jdbc.EmbeddedDriver' url='jdbc:derby:memory:anttest;create=true' userid='' password=''>values 1</sql>"
            + " <stopDerby url='jdbc:derby:memory:anttest;shutdown=true'/>"
            + "</target>"
            + "<target name='qnlp'>"
            + " <generateQNLP qnlpPath='${dir}' applicationTitle='Blue' executableName='Blue.exe' pathToExecutable='${dir}/Blue.exe'"
            + "  executableVersion='3.0.0.0' pathToJre='${dir}/jre'/>"
            + "</target>"
            + "<target name='crypt'>"
            + " <encrypt infile='${dir}/plain.txt' outfile='${dir}/plain.enc' password='${pw}'/>"
            + " <decrypt infile='${dir}/plain.enc' outfile='${dir}/plain.dec' password='${pw2}'/>"
            + "</target></project>";

    @Before
    public void writeBuildFile() throws Exception {
        dir = tmp.getRoot();
        Files.write(new File(dir, "build.xml").toPath(), BUILD.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Properties come as name, value pairs, so an odd count runs past the array. They are set as
     * user properties before configureProject reads the file, so the build file sees them and
     * cannot override them; dir is set last and wins over a pair of the same name.
     */
    private void ant(String target, String... properties) {
        Project p = new Project();
        p.init();
        for (int i = 0; i < properties.length; i += 2) {
            p.setUserProperty(properties[i], properties[i + 1]);
        }
        File build = new File(dir, "build.xml");
        p.setUserProperty("dir", dir.getAbsolutePath());
        ProjectHelper.configureProject(p, build);
        p.executeTarget(target);
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void releaseBuildRunsTheTasks() throws Exception {
        Files.write(new File(dir, "Blue.exe").toPath(), "exe".getBytes(StandardCharsets.UTF_8));
        new File(dir, "jre/bin").mkdirs();
        Files.write(new File(dir, "jre/bin/java").toPath(), "java".getBytes(StandardCharsets.UTF_8));
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "logo.png"));
        // With propertyPrefix 'anttest.', this entry is expected back as the only property in
        // app.version, named ApplicationVersion with the prefix dropped.
        EnvProperties.put("anttest.ApplicationVersion", "2.0");

        ant("release");

        PropertyMap pm = JAXB.unmarshal(new File(dir, "app.version"), PropertyMap.class);
        assertEquals(1, pm.getProperties().size());
        assertEquals("2.0", pm.getProperty("ApplicationVersion"));

        QNLP.INFO info = JAXB.unmarshal(new File(dir, "launcher.qnlp"), QNLP.class).getInformation();
        assertEquals("1002003", info.getExecutableVersion());
        assertEquals(40, info.getExecutableHash().length());
        assertEquals(40, info.getJreHash().length());
        assertEquals("http://localhost/acl", info.getACLLocation());
        assertNull("an unset Ant property leaves the entry out", info.getJNLPLocation());

        // The line must end in CR LF, and the tripled quotes make the VBScript string hold the
        // executable name in quotes.
        assertTrue(read("launcher.vbs").contains("CreateObject(\"Wscript.Shell\").Run \"\"\"Blue.exe\"\"\", 1, False\r\n"));
        assertEquals(4, ImageIO.read(new File(dir, "logo.bmp")).getWidth());
    }

    @Test
    public void qnlpKeepsAVersionFromThreeOn() throws Exception {
        ant("qnlp");

        QNLP.INFO info = JAXB.unmarshal(new File(dir, "launcher.qnlp"), QNLP.class).getInformation();
        assertEquals("3000000000", info.getExecutableVersion());
    }

    @Test
    public void cryptTaskRoundTrip() throws Exception {
        byte[] plain = "engine data, longer than one sixteen-byte block".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(dir, "plain.txt").toPath(), plain);

        ant("crypt", "pw", "secret", "pw2", "secret");
        byte[] enc = Files.readAllBytes(new File(dir, "plain.enc").toPath());
        // Output is padded up to a multiple of 16 with a full extra block when already a multiple:
        // the 47-byte text gives (47 / 16 + 1) * 16 = 48.
        assertEquals((plain.length / 16 + 1) * 16, enc.length);
        // ISO-8859-1 maps every byte to one character, so the search runs over the raw encrypted
        // bytes.
        assertFalse(new String(enc, StandardCharsets.ISO_8859_1).contains("engine"));
        assertArrayEquals(plain, Files.readAllBytes(new File(dir, "plain.dec").toPath()));

        // Removes the first run's output so that nothing from it is left when the second run is
        // checked.
        new File(dir, "plain.enc").delete();
        new File(dir, "plain.dec").delete();
        try {
            // Decrypting with a password other than the one used to encrypt must fail the build
            // with a BuildException.
            ant("crypt", "pw", "secret", "pw2", "wrong");
            fail("a wrong password decrypts");
        } catch (BuildException expected) {
        }
    }
}
