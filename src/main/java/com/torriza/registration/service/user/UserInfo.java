/*
 * Mutable bean of contact fields, each with a getter and a setter that store and return the value
 * unchanged, with no checks or trimming. Fields that are never set stay null.
 */
package com.torriza.registration.service.user;

/**
 * Contact details of a user asking for an account, sent as JSON to the licensing server's
 * registernewuser function. The country is its ISO 3166 three-letter code.
 */
public class UserInfo {

	/**
	 * Any text is accepted, so an address without "@" is kept as given.
	 */
	private String emailAddress;
	private String prefix;
	private String firstName;
	/**
	 * Nothing limits this to one character.
	 */
	private String middleInitial;
	private String lastName;
	private String suffix;
	private String companyName;
	private String streetAddress1;
	private String streetAddress2;
	private String city;
	private String state;
	/**
	 * Kept as text, so leading zeros and letters in a postal code survive.
	 */
	private String zipcode;
	/**
	 * A value from Country.getIso3 fits here, not Country.toString, which returns the display
	 * name.
	 */
	private String country;
	/**
	 * Kept as text, so a leading plus sign, spaces or dashes survive.
	 */
	private String phoneNumber;

	/**
	 * The constructor without arguments leaves every field null, letting JSON mappers create the
	 * object and fill it through the setters.
	 */
	public UserInfo() {
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleInitial() {
		return middleInitial;
	}

	public void setMiddleInitial(String middleInitial) {
		this.middleInitial = middleInitial;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getStreetAddress1() {
		return streetAddress1;
	}

	public void setStreetAddress1(String streetAddress1) {
		this.streetAddress1 = streetAddress1;
	}

	public String getStreetAddress2() {
		return streetAddress2;
	}

	public void setStreetAddress2(String streetAddress2) {
		this.streetAddress2 = streetAddress2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
