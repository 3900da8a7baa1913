/*
 * Serves the application and JRE versions and download paths, read from four environment
 * properties, as JAXB-marshalled XML on GET. init builds the VersionInformation once. A missing
 * property makes requireNonNull throw a NullPointerException naming it, so init fails instead of
 * serving partial data.
 */
package com.torriza.vei.quebec.servlet;

import com.torriza.vei.quebec.jaxb.VersionInformation;

import itec.util.servlet.EnvProperties;

import java.io.IOException;
import java.util.Objects;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXB;

public class UpdateServlet extends HttpServlet {
	/**
	 * Built once in init and only read by doGet, so concurrent requests share it.
	 */
	private VersionInformation versionInformation;

	@Override
	public void init() throws ServletException {
		versionInformation = new VersionInformation();
		versionInformation
				.setApplicationVersion(Objects.requireNonNull(EnvProperties.get("applicationVersion"),
						"applicationVersion not set"));
		versionInformation.setApplicationDownloadPath(
				Objects.requireNonNull(EnvProperties.get("applicationDownloadPath"), "applicationDownloadPath not set"));
		versionInformation.setJreVersion(Objects.requireNonNull(EnvProperties.get("jreVersion"), "jreVersion not set"));
		versionInformation
				.setJreDownloadPath(Objects.requireNonNull(EnvProperties.get("jreDownloadPath"), "jreDownloadPath not set"));
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) {
		try {
			JAXB.marshal(versionInformation, response.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
			response.setStatus(500);
		}
	}
}
