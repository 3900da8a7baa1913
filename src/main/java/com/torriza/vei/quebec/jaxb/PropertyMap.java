/*
 * Holds string properties as a JAXB root element and writes the map through MapAdapter. Lookups
 * fall back to a case-insensitive match.
 */
package com.torriza.vei.quebec.jaxb;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlRootElement
public class PropertyMap {

	private Map<String, String> properties = new HashMap<String, String>();

	/**
	 * @return the properties
	 */
	@XmlJavaTypeAdapter(MapAdapter.class)
	public Map<String, String> getProperties() {
		return properties;
	}

	/**
	 * @param properties
	 *            the properties to set
	 */
	private void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	public String getProperty(String propertyKey) {

		// An exact match wins. Otherwise the keys are scanned linearly, and if several differ only
		// in case, the first one the HashMap yields is returned. A key stored with a null value
		// also falls through to the scan.
		String result = properties.get(propertyKey);

		if (result != null) {
			return result;
		}

		for (String key : properties.keySet()) {
			if (key.equalsIgnoreCase(propertyKey)) {
				return properties.get(key);
			}
		}
		
		return null;
	}

}
