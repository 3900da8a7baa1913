package com.torriza.registration.client.resources;

public class Constants {

	/**
	 * Password change address. It uses plain http, unlike the https registration calls.
	 */
	public static final String PASSWORD_CHANGE_URL = "http://password.example/";
}
