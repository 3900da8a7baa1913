/*
 * Starts the update web app in Jetty on a free port, with a temporary download folder laid over
 * src/main/webapp. The tests then check the settings documents its servlets publish and drive the
 * auto-updater against them. Before any test runs, the class setup writes a one-entry zip archive
 * and a version document whose archive is missing. It also points the download path and JRE
 * version settings at this server and the running Java. All tests share the static server, base
 * URL and archive, and the unpacked temp folder is removed after each test.
 */
package com.torriza.vei.quebec.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torriza.vei.quebec.jaxb.PropertyMap;
import com.torriza.vei.quebec.jaxb.VersionInformation;
import com.torriza.vei.quebec.quebecsettings.QNLP;
import com.torriza.vei.quebec.updater.QuebecUpdater;
import com.torriza.vei.quebec.updater.QuebecUpdater.UpdateListener.UpdateState;

import itec.util.servlet.EnvProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.bind.JAXB;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The update server (src/main/webapp with its web.xml and q.properties) in Jetty, with the
 * update archive in a download/ folder laid over the web app, and the auto-updater against it.
 */
public class UpdateServerTest {
    /**
     * As a class rule the folder lasts for all tests, so the www tree and the archive exist for
     * every test and are deleted after the class.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static Server server;
    private static WebAppContext app;
    private static String base;
    private static File zip;

    @BeforeClass
    public static void start() throws Exception {
        // Creates www/download under the temporary root; since www is searched first, a request
        // for /download/blue-update.zip resolves to this folder.
        File download = tmp.newFolder("www", "download");
        zip = new File(download, "blue-update.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("lib/blue.jar"));
            out.write("new build".getBytes(StandardCharsets.UTF_8));
        }

        app = new WebAppContext();
        app.setContextPath("/");
        // The collection is searched in order, so the files under download/ come from the
        // temporary www while web.xml and q.properties come from src/main/webapp.
        app.setBaseResource(new ResourceCollection(new String[] {new File(tmp.getRoot(), "www").getPath(), "src/main/webapp"}));
        // Port 0 lets the system pick a free port; the real port is known only after start, which
        // is why base is built from the first connector afterwards.
        server = new Server(0);
        server.setHandler(app);
        server.start();
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
        // the shipped settings name port 8080; the archive is the one served here, and the running
        // Java is taken as the JRE of the update so that no JRE is unpacked beside the build
        EnvProperties.put("q.ApplicationDownloadPath", base + "download/blue-update.zip");
        EnvProperties.put("q.JreVersion", System.getProperty("java.version"));
        // a version document whose archive is missing
        Files.write(new File(download, "missing.version").toPath(), ("<propertyMap><properties>"
                + "<item key='ApplicationVersion' value='9'/><item key='JreVersion' value='" + System.getProperty("java.version")
                + "'/><item key='ApplicationDownloadPath' value='" + base + "download/none.zip'/>"
                + "</properties></propertyMap>").getBytes(StandardCharsets.UTF_8));
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @After
    public void removeUnpackedUpdate() throws Exception {
        // An updater is built here only to learn its installation directory, under which the
        // update is unpacked to temp.
        File temp = new File(new QuebecUpdater(base, "x").getInstallationDirectory(), "temp");
        if (temp.exists()) {
            // Reverse order puts each path after everything inside it, so files are deleted before
            // the folders holding them.
            Files.walk(temp.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    private static List<UpdateState> runUpdater(QuebecUpdater up) {
        List<UpdateState> states = new ArrayList<>();
        // The listener records every reported state in order, and the tests take the last one as
        // the outcome; run() is called directly, so the list is read after it returns.
        up.setListener((message, progress, state) -> states.add(state));
        up.run();
        return states;
    }

    @Test
    public void serverPublishesTheSettings() throws Exception {
        PropertyMap pm = JAXB.unmarshal(new URL(base + "version"), PropertyMap.class);
        assertEquals("1.0.0", pm.getProperty("ApplicationVersion"));
        assertEquals("Blue", pm.getProperties().get("title"));
        // The published map has title but not q.title or jreVersion, so the prefixed setting names
        // don't appear in it.
        assertFalse(pm.getProperties().containsKey("q.title"));
        assertFalse(pm.getProperties().containsKey("jreVersion"));

        VersionInformation vi = JAXB.unmarshal(new URL(base + "update"), VersionInformation.class);
        assertEquals("1.0.0", vi.getApplicationVersion());
        // Still port 8080, because start overrides only the application download path and the JRE
        // version.
        assertEquals("http://localhost:8080/download/jre.zip", vi.getJreDownloadPath());
    }

    @Test
    public void updaterComparesTheVersionAndUnpacksTheUpdate() throws Exception {
        // Version 1.0.0 equals the server's, so the run ends without downloading; 0.9.0 differs,
        // so the archive is downloaded and unpacked under temp.
        List<UpdateState> same = runUpdater(new QuebecUpdater(base + "version", "1.0.0"));
        assertEquals(UpdateState.FINISHED_NO_UPDATE, same.get(same.size() - 1));
        assertFalse(same.contains(UpdateState.DOWNLOADING_UPDATE));

        QuebecUpdater up = new QuebecUpdater(base + "version", "0.9.0");
        List<UpdateState> other = runUpdater(up);
        assertEquals(UpdateState.FINISHED_UPDATED, other.get(other.size() - 1));
        File unpacked = new File(up.getInstallationDirectory(), "temp/lib/blue.jar");
        assertEquals("new build", new String(Files.readAllBytes(unpacked.toPath()), StandardCharsets.UTF_8));
        assertFalse("the downloaded archive is removed", new File("blue-update.zip").exists());
    }

    @Test
    public void updaterReportsErrors() {
        // Nothing listens on port 1, so fetching the version document fails and the run must end
        // in ERROR.
        List<UpdateState> noServer = runUpdater(new QuebecUpdater("http://localhost:1/version", "1.0.0"));
        assertEquals(UpdateState.ERROR, noServer.get(noServer.size() - 1));

        // missing.version names version 9, so an update is wanted, but download/none.zip does not
        // exist on the server.
        List<UpdateState> noArchive = runUpdater(new QuebecUpdater(base + "download/missing.version", "1.0.0"));
        assertEquals(UpdateState.ERROR, noArchive.get(noArchive.size() - 1));
        assertFalse(noArchive.contains(UpdateState.FINISHED_UPDATED));
    }

    @Test
    public void qnlpIsBuiltFromTheSettings() throws Exception {
        QNLP.INFO info = JAXB.unmarshal(new URL(base + "launcher.qnlp"), QNLP.class).getInformation();
        assertEquals("http://localhost:8080/launcher.qnlp", info.getNextQNLP());
        assertEquals("http://localhost:8080/download/blue-update.zip", info.getExecutableAddress());
        assertEquals("Blue.exe", info.getExecutableName());
        assertEquals("1000000", info.getExecutableVersion());
        StringBuilder sha1 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(zip.toPath()))) {
            // Two uppercase hex digits per byte, so the 20-byte SHA-1 digest becomes a
            // 40-character string.
            sha1.append(String.format("%02X", b));
        }
        assertEquals(sha1.toString(), info.getExecutableHash());
        assertEquals("http://localhost:8080/", info.getFailAddress());
        assertNull(info.getACLLocation());
        assertTrue(info.getJreAddress().endsWith("/download/jre.zip"));
    }

    @Test
    public void qnlpKeepsAVersionFromThreeOn() throws Exception {
        // a servlet of its own, as the one at /launcher.qnlp keeps the first document it built
        String was = EnvProperties.get("q.version", "");
        EnvProperties.put("q.version", "3.0.0.0");
        try {
            // Adds a second servlet instance to the running context at a new path, so it builds
            // its document from the changed q.version.
            app.addServlet(QNLPServlet.class, "/three.qnlp");
            QNLP.INFO info = JAXB.unmarshal(new URL(base + "three.qnlp"), QNLP.class).getInformation();
            assertEquals("3000000000", info.getExecutableVersion());
        } finally {
            EnvProperties.put("q.version", was);
        }
    }
}
