package com.torriza.registration.client.resources;

public class Constants {

	/**
	 * Password change address. It uses https, like the registration calls.
	 */
	public static final String PASSWORD_CHANGE_URL = "https://password.example/";
}
