package com.torriza.vei.quebec.ant;

import com.torriza.vei.quebec.checker.GenerateChecksum;
import com.torriza.vei.quebec.quebecsettings.QNLP;

import java.io.File;
import java.io.FileWriter;

import javax.xml.bind.JAXB;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Ant task that writes launcher.qnlp into qnlpPath as JAXB XML, including checksums of the
 * executable and the JRE.
 */
public class GenerateQNLP extends Task {

	private String executableAddress, pathToExecutable, executableVersion, executableName, jreAddress, pathToJre, jreVersion, nextQnlpAddress, failAddress, jnlpAddress, applicationTitle,
			qnlpPath, aclPath, alternateDownloadLocation;

	@Override
	public void execute() {
		QNLP qnlp = new QNLP();
		QNLP.INFO qnlpInfo = new QNLP.INFO();

		// Any exception, such as a null path or version, is rethrown as a BuildException so the
		// build fails when no launcher file was written.
		try {

			qnlpInfo.setNextQNLP(nextQnlpAddress);

			qnlpInfo.setExecutableAddress(executableAddress);
			qnlpInfo.setExecutableName(executableName);

			// If the version string is not a plain integer, each numeric part
			// is padded to three digits and the parts are joined into a single
			// long.
			String executableHash = GenerateChecksum.generateFileSystemChecksum(pathToExecutable);
			qnlpInfo.setExecutableHash(executableHash);
			long version = -1;
			try {
				version = Long.parseLong(executableVersion);
			} catch (NumberFormatException e) {
				String[] split = executableVersion.split("[\\D]+");
				String total = "";
				for (String part : split) {
					try {
						total += String.format("%03d", Integer.parseInt(part));
						Integer.parseInt(part);
					} catch (NumberFormatException numberFormatException) {
					}
				}
				try {
					version = Long.parseLong(total);
				} catch (NumberFormatException numberFormatException) {
					System.out.println("Could not format \"" + executableVersion + "\" to a integer.");
				}
			}
			// Written as "-1" when neither parse succeeds.
			qnlpInfo.setExecutableVersion("" + version);

			qnlpInfo.setJreAddress(jreAddress);
			String jreHash = GenerateChecksum.generateFileSystemChecksum(pathToJre);
			qnlpInfo.setJreHash(jreHash);
			qnlpInfo.setJreVersion(jreVersion);

			qnlpInfo.setFailAddress(failAddress);
			qnlpInfo.setTitle(applicationTitle);
			if (jnlpAddress != null) {
				qnlpInfo.setJNLPLocation(jnlpAddress);

			}
			if (aclPath != null) {
				qnlpInfo.setACLLocation(aclPath);
			}
			if (alternateDownloadLocation != null) {
				qnlpInfo.setAlternateDownloadLocation(alternateDownloadLocation);
			}
			qnlp.setInformation(qnlpInfo);
			// The file name is fixed, and an existing launcher.qnlp is replaced.
			String file = qnlpPath + File.separator + "launcher.qnlp";
			FileWriter out = new FileWriter(file);
			System.out.println("Saving QNLP file to: " + file);
			JAXB.marshal(qnlp, out);
			out.close();

		} catch (Exception e) {
			throw new BuildException(e);
		}
	}

	/**
	 * Set executableAddress.
	 * 
	 * @param executableAddress
	 *            the executableAddress to set
	 */
	public void setExecutableAddress(String executableAddress) {
		this.executableAddress = executableAddress;
	}

	/**
	 * Set pathToExecutable.
	 * 
	 * @param pathToExecutable
	 *            the pathToExecutable to set
	 */
	public void setPathToExecutable(String pathToExecutable) {
		this.pathToExecutable = pathToExecutable;
	}

	/**
	 * Set executableVersion.
	 * 
	 * @param executableVersion
	 *            the executableVersion to set
	 */
	public void setExecutableVersion(String executableVersion) {
		this.executableVersion = executableVersion;
	}

	/**
	 * Set jreAddress.
	 * 
	 * @param jreAddress
	 *            the jreAddress to set
	 */
	public void setJreAddress(String jreAddress) {
		this.jreAddress = jreAddress;
	}

	/**
	 * Set pathToJre.
	 * 
	 * @param pathToJre
	 *            the pathToJre to set
	 */
	public void setPathToJre(String pathToJre) {
		this.pathToJre = pathToJre;
	}

	/**
	 * Set jreVersion.
	 * 
	 * @param jreVersion
	 *            the jreVersion to set
	 */
	public void setJreVersion(String jreVersion) {
		this.jreVersion = jreVersion;
	}

	/**
	 * Set nextQnlpAddress.
	 * 
	 * @param nextQnlpAddress
	 *            the nextQnlpAddress to set
	 */
	public void setNextQnlpAddress(String nextQnlpAddress) {
		this.nextQnlpAddress = nextQnlpAddress;
	}

	/**
	 * Set failAddress.
	 * 
	 * @param failAddress
	 *            the failAddress to set
	 */
	public void setFailAddress(String failAddress) {
		this.failAddress = failAddress;
	}

	/**
	 * Set jnlpAddress.
	 * 
	 * @param jnlpAddress
	 *            the jnlpAddress to set
	 */
	public void setJnlpAddress(String jnlpAddress) {
		// A value still holding "$" is treated as an unexpanded Ant property such as "${jnlp}". It
		// is stored as null, so execute leaves the element out. A null argument throws
		// NullPointerException.
		if (jnlpAddress.contains("$")) {
			this.jnlpAddress = null;
		} else {
			this.jnlpAddress = jnlpAddress;
		}
	}

	/**
	 * Set applicationTitle.
	 * 
	 * @param applicationTitle
	 *            the applicationTitle to set
	 */
	public void setApplicationTitle(String applicationTitle) {
		this.applicationTitle = applicationTitle;
	}

	/**
	 * Set qnlpPath.
	 * 
	 * @param qnlpPath
	 *            the qnlpPath to set
	 */
	public void setQnlpPath(String qnlpPath) {
		this.qnlpPath = qnlpPath;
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
	 * Set acl path
	 * 
	 * @param aclPath
	 */
	public void setACLPath(String aclPath) {
		if (aclPath.contains("$")) {
			this.aclPath = null;
		} else {
			this.aclPath = aclPath;
		}
	}

	/**
	 * The Alternate Download Location for the application.
	 * 
	 * @param alternateDownload
	 */
	public void setAlternateDownloadLocation(String alternateDownload) {
		if (alternateDownload.contains("$")) {
			alternateDownloadLocation = null;
		} else {
			alternateDownloadLocation = alternateDownload;
		}
	}
}
