/*
 * Runs DenimSchemaAndDataUpdate against an embedded Derby store in a temporary folder under
 * target/, then runs StripEngines on the store it built. Each test makes its own store under the
 * same name and checks it with single-value queries through count. Derby is shut down after each
 * test.
 */
package com.torriza.vei.denim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import itec.denim.StripEngines;
import itec.util.ProgressListener;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The command-line tools of the Denim store: DenimSchemaAndDataUpdate makes it, StripEngines strips it. */
public class DenimSchemaAndDataUpdateTest {

    /** The stores of the test are made under target/ and go with it. */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder(new File("target"));

    @After
    public void shutDown() {
        try {
            DriverManager.getConnection("jdbc:derby:" + new File(tmp.getRoot(), "denim.derby") + ";shutdown=true");
        } catch (SQLException down) {
            // Derby tells of the shutdown with an exception
        }
    }

    /**
     * Never asks to cancel, and ignores every progress report.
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

    /**
     * Returns the first column of the first row, so every query passed here selects a single
     * number; the connection and the result set are closed on return.
     */
    private static int count(String url, String sql) throws SQLException {
        try (Connection cn = DriverManager.getConnection(url); ResultSet rs = cn.createStatement().executeQuery(sql)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    /** A new store gets the schema and the seed rows once; a second run finds version 5 and adds nothing. */
    @Test
    public void createsStoreThenLeavesItAlone() throws Exception {
        // create=true makes Derby create the database if it is missing, so the same URL serves
        // both the first run on an empty store and the rerun that must leave it alone.
        String url = "jdbc:derby:" + new File(tmp.getRoot(), "denim.derby") + ";create=true";
        new DenimSchemaAndDataUpdate().update(QUIET, url);
        assertEquals(5, count(url, "select VERSION from DATA_SCHEMA_VERSION"));
        int engines = count(url, "select count(*) from ENGINE");
        assertEquals(1, count(url, "select count(*) from ENGINE where NAME = 'j1939SIM' and SIMULATED = 1"));

        new DenimSchemaAndDataUpdate().update(QUIET, url);
        assertEquals(engines, count(url, "select count(*) from ENGINE"));
    }

    /** A script that fails part way leaves no part of the schema behind, so the next run starts over. */
    @Test
    public void aFailedUpdateLeavesNoHalfSchema() throws Exception {
        String url = "jdbc:derby:" + new File(tmp.getRoot(), "denim.derby") + ";create=true";
        // A table the script itself creates is made first, so the update meets a conflict part way
        // through its script.
        try (Connection cn = DriverManager.getConnection(url)) {
            cn.createStatement().execute("CREATE TABLE ACCESS_LEVEL (name VARCHAR(255) NOT NULL)");
        }
        try {
            new DenimSchemaAndDataUpdate().update(QUIET, url);
            fail();
        } catch (SQLException expected) {
            // the script's own CREATE TABLE ACCESS_LEVEL fails
        }
        try (Connection cn = DriverManager.getConnection(url)) {
            // Derby keeps unquoted names in upper case, so the table pattern is upper case too; a
            // missing version table shows that the statements before the failure were undone as
            // well.
            assertFalse(cn.getMetaData().getTables(null, null, "DATA_SCHEMA_VERSION", null).next());
        }
    }

    /** Only the named engines stay, with the parameters, signals and faults they use; data of no kept engine goes. */
    @Test
    public void stripEnginesKeepsTheNamedEnginesAndTheirData() throws Exception {
        String url = "jdbc:derby:" + new File(tmp.getRoot(), "denim.derby") + ";create=true";
        new DenimSchemaAndDataUpdate().update(QUIET, url);
        int parameters = count(url, "select count(*) from ENGINE_PARAMETER");
        int points = count(url, "select count(*) from SIGNAL_POINT");

        // The arguments are the store URL, the JDBC driver class and then the names of the engines
        // to keep.
        StripEngines.main(new String[] { url, "org.apache.derby.jdbc.EmbeddedDriver", "i783", "b786" });
        assertEquals(2, count(url, "select count(*) from ENGINE"));
        // Unchanged counts mean every seeded parameter and signal point is used by i783 or b786.
        assertEquals(parameters, count(url, "select count(*) from ENGINE_PARAMETER"));
        assertEquals(points, count(url, "select count(*) from SIGNAL_POINT"));

        StripEngines.main(new String[] { url, "org.apache.derby.jdbc.EmbeddedDriver", "b786" });
        // Keeping b786 alone empties the parameters, signal points and faults, so b786 uses none
        // of them.
        assertEquals(0, count(url, "select count(*) from ENGINE_PARAMETER"));
        assertEquals(0, count(url, "select count(*) from SIGNAL_POINT"));
        assertEquals(0, count(url, "select count(*) from J1939_DATA_FAULT"));
    }
}
