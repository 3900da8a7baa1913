/*
 * Holds one user id, which stays null until something sets the private field, as no setter exists.
 */
package com.torriza.registration.service.user;

/**
 * Answer of the licensing server's registernewuser function: the user id created for the new
 * user.
 */
public class UserCredential {

	private String userId;

	public UserCredential() {
	}

	public String getUserId() {
		return userId;
	}
}
