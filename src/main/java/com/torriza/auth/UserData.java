/*
 * Immutable holder for a user's account name, email and display name, with short and long labels.
 */
package com.torriza.auth;

public class UserData {
	private String user;
	private String email;
	private String name;
	
	public UserData(String user, String email, String name) {
		this.user = user;
		this.email = email;
		this.name = name;
	}
	
	public String getUser() {
		return this.user;
	}
	
	public String getEmail() {
		return this.email;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getShortUserReadableInfo() {
		return email;
	}
	
	public String getLongUserReadableInfo() {
		return this.user.equals(this.email) ? this.getShortUserReadableInfo() : this.email + " (" + this.name + ")";
	}
}
