/*
 * Zips the live database into a snapshot and downloads snapshots from a URL, rejecting any whose
 * schema version differs from the bundled schema.properties. createSnapshot backs up into a
 * temporary directory, adds the schema and timestamp files, and zips all three. The download paths
 * fetch first and then verify; a mismatch deletes the downloaded file. main wraps this for the
 * command line.
 */
package itec.denim;

import itec.swing.BasicAuthenticator;
import itec.swing.ProgressListenerMonitor;
import itec.util.Files;
import itec.util.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.Authenticator;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.persistence.EntityManager;

public class DenimSnapshot
{
    /**
     * The constructor takes the supported version first, then the downloaded one, and both stay
     * readable for reporting.
     */
    public static class DenimSchemaVersionException extends Exception
    {
        private final int downloadedSchemaVersion;
        private final int supportedSchemaVersion;
        public DenimSchemaVersionException(int supportedSchemaVersion, int downloadedSchemaVersion) {
            super(String.format("The supported schema version '%d' does not match the downloaded schema version '%d'.", supportedSchemaVersion, downloadedSchemaVersion));
            this.supportedSchemaVersion = supportedSchemaVersion;
            this.downloadedSchemaVersion = downloadedSchemaVersion;
        }
        public int getDownloadedSchemaVersion() { return downloadedSchemaVersion; }
        public int getSupportedSchemaVersion() { return supportedSchemaVersion; }
    }

    /**
     * Gives denim.version a 12-digit stamp running from year to minute.
     */
    public static final SimpleDateFormat DATA_VERSION_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmm");

    public static void createSnapshot(EntityManager entityManager, File dest) throws IOException {
        // createTempFile only reserves a unique name; the file is deleted and remade as a
        // directory, and if either step fails the method stops before the backup.
        File backupDirectory = File.createTempFile("denim-", ".dir");
        if (!backupDirectory.delete() || !backupDirectory.mkdir())
            throw new IllegalStateException("Unable to create temporary directory for database backup.");

        // Derby's backup procedure copies the database into this directory, and the zip below
        // expects that copy under denim.derby.
        entityManager.createNativeQuery("CALL SYSCS_UTIL.SYSCS_BACKUP_DATABASE(?)").setParameter(1, backupDirectory.getAbsolutePath()).executeUpdate();
        File schemaProperties = new File(backupDirectory, "schema.properties");
        // The bundled schema file goes into the snapshot so that verifySchemaVersion can later
        // compare its schema.version against the reader's copy.
        InputStream is = DenimSnapshot.class.getResourceAsStream("schema.properties");
        Files.copy(is, schemaProperties);
        is.close();
        File denimVersion = new File(backupDirectory, "denim.version");
        Writer writer = new FileWriter(denimVersion);
        writer.write(DATA_VERSION_DATE_FORMAT.format(new Date()));
        writer.close();

        // Overwrites dest and writes exactly three entries: the database copy, schema.properties
        // and denim.version.
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(dest));
        Files.addToZip(new File(backupDirectory, "denim.derby"), zos);
        Files.addToZip(schemaProperties, zos);
        Files.addToZip(denimVersion, zos);
        zos.close();

        Files.recursiveDelete(backupDirectory);
    }

    /**
     * Reports 0.0 on a 0.0 to 1.0 range before copying; verifySchemaVersion later reports 1.0.
     */
    private static void downloadSnapshot(ProgressListener progressListener, URL snapshotUrl, File destination) throws IOException {
        progressListener.setRange(0.0, 1.0);
        progressListener.setProgress("Downloading new DB.", 0.0);
        FileOutputStream os = new FileOutputStream(destination);
        Files.copy(snapshotUrl.openStream(), os);
        os.close();
    }

    /**
     * Overwrites any file at destination; on a version mismatch the file is deleted and
     * DenimSchemaVersionException is thrown.
     */
    public static void downloadSnapshotAndVerifyVersion(ProgressListener progressListener, URL snapshotUrl, File destination)
            throws IOException, DenimSchemaVersionException
    {
        downloadSnapshot(progressListener, snapshotUrl, destination);
        verifySchemaVersion(progressListener, destination);
    }

    public static void main(String[] args) throws Throwable {
        // The check is skipped only with three arguments whose third is exactly --no-schema-check.
        // With three arguments and any other third value, checkSchema stays true and the length is
        // not 2, so the program prints usage and exits with -1. One or four arguments also exit.
        boolean checkSchema = (args.length != 3 || !args[2].equals("--no-schema-check"));
        if (args.length != 2 && checkSchema) {
            System.err.println("Usage: DenimSnapshot dbsnapshot_url dest_zip [--no-schema-check]");
            System.exit(-1);
        }
        System.err.println("checking schema:" + checkSchema);

        // Installs a JVM-wide default Authenticator, which URL connections consult when a server
        // asks for credentials.
        Authenticator.setDefault(new BasicAuthenticator(null));

        ProgressListenerMonitor progressListener = new ProgressListenerMonitor(null, "DenimSnapshot") {
            @Override
            public void setProgress(String msg, double progress) {
                System.err.println(msg);
            }
        };
        try {
            File destination = new File(args[1]);
            downloadSnapshot(progressListener, new URL(args[0]), destination);
            if (checkSchema)
                verifySchemaVersion(progressListener, destination);
        } catch (Throwable t) {
            t.printStackTrace();
            throw t;
        } finally {
            progressListener.close();
        }

        System.exit(0);
    }

    private static void verifySchemaVersion(ProgressListener progressListener, File destination)
            throws IOException, ZipException, DenimSchemaVersionException
    {
        progressListener.setProgress("Verifying schema version.", 1.0);
        InputStream is = DenimSnapshot.class.getResourceAsStream("schema.properties");
        Properties expectedSchemaProperties = new Properties();
        expectedSchemaProperties.load(is);
        is.close();

        // Snapshots without a schema.properties entry are treated as schema version 1.
        int actualVersion = 1;
        // getProperty returns null if the key is missing, and parseInt then throws
        // NumberFormatException.
        int expectedVersion = Integer.parseInt(expectedSchemaProperties.getProperty("schema.version"));

        ZipFile zipFile = new ZipFile(destination);
        ZipEntry zipEntry = zipFile.getEntry("schema.properties");
        if (zipEntry != null) {
            is = zipFile.getInputStream(zipEntry);
            Properties schemaProperties = new Properties();
            schemaProperties.load(is);
            is.close();

            actualVersion = Integer.parseInt(schemaProperties.getProperty("schema.version"));
        }
        zipFile.close();

        // Example: a bundled version of 3 and a zip with no schema.properties give an actual
        // version of 1. The download is deleted, and the exception reports supported 3 and
        // downloaded 1.
        if (expectedVersion != actualVersion) {
            destination.delete();
            throw new DenimSchemaVersionException(expectedVersion, actualVersion);
        }
    }
}
