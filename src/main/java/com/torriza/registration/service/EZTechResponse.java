/*
 * Carries a map of license entries in a response. The constructor and setter keep the given map
 * itself.
 */
package com.torriza.registration.service;

import java.util.Map;

public class EZTechResponse {
	Map<String, String> licenses;

	public EZTechResponse(Map<String, String> licenses) {
		this.licenses = licenses;

	}

	public Map<String, String> getLicenses() {
		return licenses;
	}

	public void setLicenses(Map<String, String> licenses) {
		this.licenses = licenses;
	}
}
