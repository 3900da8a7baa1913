/*
 * Sets up the store in two phases. The constructor works out which folder holds the Derby
 * database, acting on marker and snapshot files left by an earlier run. getEntityManager then
 * brings that folder's schema and data up to date and starts OpenJPA on it. The download and
 * delete methods only place or remove files in the install directory, so their effect shows at the
 * next construction. storeDirectory is fixed per instance, so the JDBC URL, the version lookup and
 * the opened store always name the same folder.
 */
package itec.v.data;

import com.torriza.vei.denim.DenimSchemaAndDataUpdate;

import itec.denim.DataAccess;
import itec.denim.DenimSnapshot;
import itec.util.Files;
import itec.util.ProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;

import org.apache.log4j.Logger;
import org.apache.openjpa.kernel.FinalizingBrokerImpl;
import org.apache.openjpa.kernel.StateManagerImpl;
import org.apache.openjpa.meta.ClassMetaData;
import org.apache.openjpa.persistence.OpenJPAPersistence;

/**
 * The Denim store of the program: an embedded Derby database "denim.derby" in the install
 * directory, opened through the JPA persistence unit "denim". A store that does not exist yet is
 * created and filled from the schema and data scripts that ship with the program. A snapshot
 * downloaded by the user is unpacked beside it at the next start and then used instead of it.
 */
public class BlueDataAccess extends DataAccess {

    private static final Logger LOG = Logger.getLogger(BlueDataAccess.class);

    /**
     * Folder name of the Derby database, looked up under either the user store or the install
     * directory.
     */
    static final String DATABASE = "denim.derby";

    /** The folder of the snapshot the user downloaded. */
    static final String USER_STORE = "denim-user";

    /** A downloaded snapshot that waits for the next start. */
    static final String DOWNLOADED_SNAPSHOT = "denim-update.zip";

    /** When present at start, the user's snapshot is deleted. */
    static final String DELETE_MARK = "denim-user.delete";

    static final String SNAPSHOT_NAME = "denim.zip";

    private final File directory;

    /**
     * Either the user store or the install directory, chosen once in the constructor; every later
     * path and URL is built from it.
     */
    private final File storeDirectory;

    private EntityManagerFactory entityManagerFactory;

    /**
     * One manager shared by all callers; null until the first getEntityManager call that gets
     * through the update.
     */
    private EntityManager entityManager;

    public BlueDataAccess(File directory) {
        this.directory = directory;
        File userStore = new File(directory, USER_STORE);
        File deleteMark = new File(directory, DELETE_MARK);
        // The delete mark is handled before the pending download, so a waiting snapshot still
        // replaces a user store removed on request.
        if (deleteMark.isFile()) {
            Files.recursiveDelete(userStore);
            deleteMark.delete();
        }
        File downloaded = new File(directory, DOWNLOADED_SNAPSHOT);
        // Any older user store is removed first so the snapshot is never unpacked on top of stale
        // files.
        if (downloaded.isFile()) {
            Files.recursiveDelete(userStore);
            try {
                Files.extractZip(downloaded, userStore);
            } catch (IOException e) {
                LOG.error("Unable to unpack the downloaded Denim snapshot " + downloaded, e);
                // A partial unpack is removed, so the check below falls back to the install
                // directory instead of opening a broken store.
                Files.recursiveDelete(userStore);
            }
            // Deleted whether or not the unpack worked, so a bad download is not retried at every
            // start.
            downloaded.delete();
        }
        // The user store is chosen only when it contains a denim.derby folder; an archive unpacked
        // without that folder leaves the install directory's store in use.
        storeDirectory = new File(userStore, DATABASE).isDirectory() ? userStore : directory;
    }

    /**
     * The JDBC address of the store; Derby creates the database when it is missing.
     */
    String getJdbcUrl() {
        // For store folder D this gives jdbc:derby:<absolute D>/denim.derby;create=true; the same
        // URL goes to the schema update and to OpenJPA, so both open one database.
        return "jdbc:derby:" + new File(storeDirectory, DATABASE).getAbsolutePath() + ";create=true";
    }

    @Override
    public synchronized EntityManager getEntityManager() {
        if (entityManager == null) {
            try {
                // The update runs before the factory is built; if it throws, entityManager stays
                // null and the next call runs the whole sequence again.
                new DenimSchemaAndDataUpdate().update(new ProgressListener() {
                    // The listener never cancels, logs each progress message at debug level and
                    // ignores the range.
                    @Override
                    public boolean isCanceled() {
                        return false;
                    }

                    @Override
                    public void setProgress(String msg, double v) {
                        LOG.debug(msg);
                    }

                    @Override
                    public void setRange(double min, double max) {
                    }
                }, getJdbcUrl());
            } catch (Exception e) {
                throw new IllegalStateException("Unable to open the Denim store in " + storeDirectory, e);
            }
            Map<String, String> properties = new HashMap<>();
            properties.put("openjpa.ConnectionURL", getJdbcUrl());
            properties.put("openjpa.ConnectionDriverName", "org.apache.derby.jdbc.EmbeddedDriver");
            // The entities implement PersistenceCapable themselves, so no runtime enhancement
            // agent is needed.
            properties.put("openjpa.DynamicEnhancementAgent", "false");
            properties.put("openjpa.BrokerImpl", OneLockBroker.class.getName());
            entityManagerFactory = OpenJPAPersistence.createEntityManagerFactory("denim", null, properties);
            entityManager = entityManagerFactory.createEntityManager();
        }
        return entityManager;
    }

    /**
     * The broker of the EntityManager that the program's threads share (openjpa.Multithreaded):
     * its records take the broker's one lock instead of a lock of their own, so that a thread that
     * loads a record's field and a thread that runs a query naming that record cannot each hold
     * the lock the other waits for.
     */
    public static class OneLockBroker extends FinalizingBrokerImpl {

        @Override
        protected StateManagerImpl newStateManagerImpl(Object oid, ClassMetaData meta) {
            return new StateManagerImpl(oid, meta, this) {
                @Override
                protected void lock() {
                    // OneLockBroker.this is the enclosing broker, not the state manager, so all
                    // records of one manager wait on the same lock.
                    OneLockBroker.this.lock();
                }

                @Override
                protected void unlock() {
                    OneLockBroker.this.unlock();
                }
            };
        }
    }

    /**
     * Every entity of the class in the given manager.
     */
    public static <T> List<T> getAll(EntityManager entityManager, Class<T> c) {
        // Selects every row with no condition or ordering, so the list order is up to the database
        // and an empty table gives an empty list.
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<T> query = cb.createQuery(c);
        query.select(query.from(c));
        return entityManager.createQuery(query).getResultList();
    }

    /**
     * Downloads the snapshot "denim.zip" from the folder at snapshotUrl and checks its schema; it is
     * unpacked at the next start.
     */
    @Override
    public void downloadUpdatedDatabaseThatWillBeUsedOnRestart(ProgressListener progressListener, URL snapshotUrl)
            throws MalformedURLException, IOException, DenimSnapshot.DenimSchemaVersionException {
        // Resolved against snapshotUrl: a base ending in a slash gets denim.zip appended, one
        // without it has its last segment replaced. The file is saved as denim-update.zip, which
        // the constructor unpacks.
        DenimSnapshot.downloadSnapshotAndVerifyVersion(progressListener, new URL(snapshotUrl, SNAPSHOT_NAME),
                new File(directory, DOWNLOADED_SNAPSHOT));
    }

    @Override
    public void markUserDownloadedDatabaseForDeletionOnRestart() throws FileNotFoundException, IOException {
        // createNewFile leaves an existing mark alone; removing the pending download stops the
        // next start from unpacking it right after the user store is deleted.
        new File(directory, DELETE_MARK).createNewFile();
        new File(directory, DOWNLOADED_SNAPSHOT).delete();
    }

    /**
     * The date of the snapshot in use, or the schema version of a store made from the shipped
     * scripts.
     */
    @Override
    public String getDenimDataVersionString() {
        // Looked up in the store folder in use, so a store built from the shipped scripts, which
        // lacks this file, reports the schema version.
        File version = new File(storeDirectory, "denim.version");
        try {
            if (version.isFile()) {
                return new String(java.nio.file.Files.readAllBytes(version.toPath()), StandardCharsets.US_ASCII).trim();
            }
            Properties schema = new Properties();
            try (InputStream is = DenimSnapshot.class.getResourceAsStream("schema.properties")) {
                schema.load(is);
            }
            return "schema " + schema.getProperty("schema.version");
        } catch (IOException e) {
            LOG.warn("Unable to read the data version.", e);
            // An unreadable file or resource gives null rather than an exception.
            return null;
        }
    }
}
