/*
 * Ant task that writes a VBScript launcher named launcher.vbs into vbsPath. The script starts
 * executableName through Wscript.Shell without waiting for it. If that start raises an error, it
 * shows a Yes/No box titled applicationName and, on Yes, opens applicationWebsite. Ant calls the
 * setters from the task's attributes before execute. Any write failure is rethrown as a
 * BuildException, which fails the build.
 */
package com.torriza.vei.quebec.ant;

import java.io.File;
import java.io.FileWriter;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class GenerateVBS extends Task {

	private String executableName, applicationName, applicationWebsite, vbsPath;

	public static final String launchFileName = "launcher.vbs";

	@Override
	public void execute() {
		// A vbsPath that was never set is concatenated as the text "null", giving a relative path.
		File f = new File(vbsPath + File.separator + launchFileName);

		try {
			FileWriter out = new FileWriter(f);
			// Without this line, a failed Run would stop the script and the Err.Number check below
			// would never run.
			out.write("On Error resume next\r\n");
			// In VBScript a doubled quote inside a string is a literal quote, so the name is
			// wrapped in quotes and a path with spaces stays one command; 1 shows a normal window
			// and False does not wait.
			out.write("CreateObject(\"Wscript.Shell\").Run \"\"\"" + executableName + "\"\"\", 1, False\r\n");
			out.write("if  Err.Number <> 0  then\r\n");
			out.write("result = Msgbox(\"There was an error launching the application.  Would you like to go to the website?\",vbYesNo+vbQuestion, \"" + applicationName + "\")\r\n");
			// 6 is the value Msgbox returns when the user clicks Yes.
			out.write("if result = 6 then\r\n");
			out.write("CreateObject(\"Wscript.Shell\").Run \"" + applicationWebsite + "\", 1, False\r\n");
			out.write("End If\r\n");
			out.write("Err.Clear\r\n");
			out.write("End If\r\n");
			out.flush();
			out.close();
		} catch (Exception e) {
			System.out.println("Failed to update launch.bat\n" + e.getMessage());
			throw new BuildException("Failed to write " + f.getAbsolutePath(), e);
		}
		// Printed only when writing the file succeeded.
		System.out.println("Saving launch file to: " + f.getAbsolutePath());
	}

	/**
	 * Set vbsPath.
	 * 
	 * @param vbsPath
	 *            the vbsPath to set
	 */
	public void setVbsPath(String vbsPath) {
		this.vbsPath = vbsPath;
	}

	/**
	 * Set executableName.
	 * 
	 * @param executableName
	 *            the executableName to set
	 */
	public void setExecutableName(String executableName) {
		this.executableName = executableName;
	}

	/**
	 * Set applicationName.
	 * 
	 * @param applicationName
	 *            the applicationName to set
	 */
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	/**
	 * Set applicationWebsite.
	 * 
	 * @param applicationWebsite
	 *            the applicationWebsite to set
	 */
	public void setApplicationWebsite(String applicationWebsite) {
		this.applicationWebsite = applicationWebsite;
	}

}
