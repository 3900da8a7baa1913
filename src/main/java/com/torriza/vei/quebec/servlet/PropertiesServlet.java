/*
 * Publishes every environment property whose key starts with "q." as JAXB-marshalled XML on GET,
 * keyed without that prefix. The map is built once in init and reused for each request.
 */
package com.torriza.vei.quebec.servlet;

import com.torriza.vei.quebec.jaxb.PropertyMap;

import itec.util.servlet.EnvProperties;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXB;

public class PropertiesServlet extends HttpServlet {
	private PropertyMap propertyMap;

	@Override
	public void init() throws ServletException {
		propertyMap = new PropertyMap();

		for (String k : EnvProperties.getMap().keySet()) {
			if (k.startsWith("q.")) {
				// substring(2) drops the two-character "q." prefix, so a key q.title is stored as
				// title.
				String sansPrefix = k.substring(2);
				propertyMap.getProperties().put(sansPrefix, EnvProperties.get(k));
			}
		}
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) {
		try {
			JAXB.marshal(propertyMap, response.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
			response.setStatus(500);
		}
	}
}
