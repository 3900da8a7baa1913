package itec.denim;

import static org.junit.Assert.assertEquals;

import com.torriza.vei.denim.DenimSchemaAndDataUpdate;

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

public class StripEnginesTest {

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

    private static int count(String url, String sql) throws SQLException {
        try (Connection cn = DriverManager.getConnection(url); ResultSet rs = cn.createStatement().executeQuery(sql)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    /** Only the named engines stay, with the parameters, signals and faults they use; data of no kept engine goes. */
    @Test
    public void keepsTheNamedEnginesAndTheirData() throws Exception {
        String url = "jdbc:derby:" + new File(tmp.getRoot(), "denim.derby") + ";create=true";
        new DenimSchemaAndDataUpdate().update(new ProgressListener() {
            public boolean isCanceled() {
                return false;
            }

            public void setProgress(String msg, double v) {
            }

            public void setRange(double min, double max) {
            }
        }, url);
        int parameters = count(url, "select count(*) from ENGINE_PARAMETER");
        int points = count(url, "select count(*) from SIGNAL_POINT");

        StripEngines.main(new String[] { url, "org.apache.derby.jdbc.EmbeddedDriver", "i783", "b786" });
        assertEquals(2, count(url, "select count(*) from ENGINE"));
        assertEquals(parameters, count(url, "select count(*) from ENGINE_PARAMETER"));
        assertEquals(points, count(url, "select count(*) from SIGNAL_POINT"));

        StripEngines.main(new String[] { url, "org.apache.derby.jdbc.EmbeddedDriver", "b786" });
        assertEquals(0, count(url, "select count(*) from ENGINE_PARAMETER"));
        assertEquals(0, count(url, "select count(*) from SIGNAL_POINT"));
        assertEquals(0, count(url, "select count(*) from J1939_DATA_FAULT"));
    }
}
