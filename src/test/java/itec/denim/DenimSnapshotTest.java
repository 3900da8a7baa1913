/*
 * Serves two small zip snapshots, of schema versions 4 and 5, over HTTP on a free local port, and
 * calls DenimSnapshot.downloadSnapshotAndVerifyVersion on each. serve() and stop() start a new
 * server around every test.
 */
package itec.denim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import itec.util.ProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Downloads snapshots from a server on this machine and checks their schema version.
 */
public class DenimSnapshotTest {

    /**
     * Never cancels and ignores progress, so downloads run to the end without output.
     */
    private static final ProgressListener QUIET = new ProgressListener() {
        public boolean isCanceled() {
            return false;
        }

        public void setProgress(String msg, double v) {
        }

        public void setRange(double min, double max) {
        }
    };

    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port; url() reads back the one it chose.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        for (String version : new String[] { "4", "5" }) {
            // Each zip is built once here and served unchanged on every request to its path.
            final byte[] zip = snapshot(version);
            server.createContext("/v" + version + "/denim.zip", exchange -> {
                // The length given is the exact body size, so the client gets a response of fixed
                // length.
                exchange.sendResponseHeaders(200, zip.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(zip);
                }
            });
        }
        server.start();
    }

    @After
    public void stop() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * A zip with one entry, schema.properties, that sets schema.version to the given version; "5"
     * gives the line schema.version=5.
     */
    private static byte[] snapshot(String version) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bytes)) {
            zos.putNextEntry(new ZipEntry("schema.properties"));
            zos.write(("schema.version=" + version + "\n").getBytes(StandardCharsets.US_ASCII));
            zos.closeEntry();
        }
        return bytes.toByteArray();
    }

    private URL url(String version) throws Exception {
        return new URL("http://localhost:" + server.getAddress().getPort() + "/v" + version + "/denim.zip");
    }

    @Test
    public void keepsSnapshotOfTheSameSchemaAndDropsAnOlderOne() throws Exception {
        File dest = File.createTempFile("denim", ".zip");
        // Version 5 is accepted, and the file is kept with content.
        DenimSnapshot.downloadSnapshotAndVerifyVersion(QUIET, url("5"), dest);
        assertTrue(dest.length() > 0);

        try {
            // The same destination is reused: the refused download must raise the exception
            // carrying both versions and must also remove the file kept before.
            DenimSnapshot.downloadSnapshotAndVerifyVersion(QUIET, url("4"), dest);
            fail("older schema accepted");
        } catch (DenimSnapshot.DenimSchemaVersionException e) {
            assertEquals(4, e.getDownloadedSchemaVersion());
            assertEquals(5, e.getSupportedSchemaVersion());
        }
        assertFalse(dest.exists());
    }
}
