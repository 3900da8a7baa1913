package com.torriza.registration.client.resources;

/**
 * Final with a private constructor, so it cannot be extended or instantiated.
 */
public final class Resources
{
	/**
	 * Make constructor private to prevent instantiation.
	 */
	private Resources()
	{
	}
}
