package com.torriza.vei.quebec.jaxb;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Four optional strings, each null until its element is read or set.
 */
@XmlRootElement
public class VersionInformation {

	private String applicationVersion;

	private String applicationDownloadPath;

	private String jreVersion;

	private String jreDownloadPath;

	/**
	 * @return the applicationVersion
	 */
	public String getApplicationVersion() {
		return applicationVersion;
	}

	/**
	 * @param applicationVersion
	 *            the applicationVersion to set
	 */
	@XmlElement
	public void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

	/**
	 * @return the applicationDownloadPath
	 */
	public String getApplicationDownloadPath() {
		return applicationDownloadPath;
	}

	/**
	 * @param applicationDownloadPath
	 *            the applicationDownloadPath to set
	 */
	@XmlElement
	public void setApplicationDownloadPath(String applicationDownloadPath) {
		this.applicationDownloadPath = applicationDownloadPath;
	}

	/**
	 * @return the jreVersion
	 */
	public String getJreVersion() {
		return jreVersion;
	}

	/**
	 * @param jreVersion
	 *            the jreVersion to set
	 */
	@XmlElement
	public void setJreVersion(String jreVersion) {
		this.jreVersion = jreVersion;
	}

	/**
	 * @return the jreDownloadPath
	 */
	public String getJreDownloadPath() {
		return jreDownloadPath;
	}

	/**
	 * @param jreDownloadPath
	 *            the jreDownloadPath to set
	 */
	@XmlElement
	public void setJreDownloadPath(String jreDownloadPath) {
		this.jreDownloadPath = jreDownloadPath;
	}

}
