/*
 * Value type for a country choice. Equality and hashing go by the iso3 code ignoring case, while
 * sorting and display go by the name, so two entries that share a name but not a code compare as 0
 * yet are unequal.
 */
package com.torriza.registration.client;

/**
 * A country of the user registration form: shown by name, sorted by name, and equal to another
 * country with the same ISO 3166 three-letter code.
 */
public class Country implements Comparable<Country> {

	private final String iso3;
	private final String countryCode;
	private final String name;

	public Country(String iso3, String countryCode, String name) {
		this.iso3 = iso3;
		this.countryCode = countryCode;
		this.name = name;
	}

	public String getIso3() {
		return iso3;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Country && iso3.equalsIgnoreCase(((Country) o).iso3);
	}

	@Override
	public int hashCode() {
		// Upper-casing keeps the hash in line with the case-insensitive equals, so "abc" and "ABC"
		// hash alike.
		return iso3.toUpperCase().hashCode();
	}

	@Override
	public int compareTo(Country o) {
		return name.compareToIgnoreCase(o.name);
	}

	@Override
	public String toString() {
		return name;
	}
}
