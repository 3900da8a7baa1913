package itec.util.ant.derby;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.taskdefs.JDBCTask;

/**
 * This is a JDBC Task to stop a derby database embedded in the jvm.
 * 
 */
public class StopDerbyTask extends JDBCTask {

    /**
     * Defaults aim the task at the embedded driver's system-wide shutdown URL, with empty
     * credentials, so a build file needs no attributes.
     */
    public StopDerbyTask() {
	super();
	setUserid("");
	setPassword("");
	setUrl("jdbc:derby:;shutdown=true");
	setDriver("org.apache.derby.jdbc.EmbeddedDriver");
    }

    public void execute() throws BuildException {
	try {
	    getConnection();
	} catch (Exception e) {
	    // a failed connection to the shutdown URL is taken as the database having stopped
	    e.printStackTrace();
	    log("Derby stopped");
	}
    }
}
