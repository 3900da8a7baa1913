/*
 * JPA entity keyed by an integer id with a unique name; only the name is readable, and it starts
 * empty rather than null.
 */
package com.torriza.registration.service;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * The category under which product keys are created, recorded on each subscription and key.
 */
@Entity
public class ProductKeyCreationCategory {

	@Id
	private int uniqueId;

	@Column(unique = true)
	private String name;

	public ProductKeyCreationCategory() {
		name = "";
	}

	public String getName() {
		return name;
	}
}
