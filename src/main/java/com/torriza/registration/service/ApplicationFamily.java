package com.torriza.registration.service;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Application families represent core groupings of Applications/Process's
 * identifying names and location for resources and support.
 * 
 */
@Entity
public class ApplicationFamily {

	@Id
	private int uniqueId;

	@Column(unique = true)
	private String name;
	/**
	 * Public but final, so it is set only by the constructors.
	 */
	public final String supportPage;

	/**
	 * No-argument constructor for the persistence provider. The final supportPage must still be
	 * assigned.
	 */
	private ApplicationFamily() {
		uniqueId = 0;
		name = "";
		supportPage = "";
	}

	/**
	 * uniqueId is left at its default of 0.
	 */
	private ApplicationFamily(String name, String supportPage) {
		this.name = name;
		this.supportPage = supportPage;
	}

	public String getName() {
		return name;
	}

	public String getSupportPage() {
		return supportPage;
	}

	@Override
	public String toString() {
		return getName();
	}
}
