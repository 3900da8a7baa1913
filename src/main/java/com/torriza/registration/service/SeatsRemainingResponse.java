/*
 * Holds the two seat counts of one answer. The constructor without arguments leaves both at 0
 * until something fills the private fields, as no setters exist.
 */
package com.torriza.registration.service;

/**
 * Answer of the licensing server's getseatsremaining function: how many machines a product key
 * allows and how many of them are still free.
 */
public class SeatsRemainingResponse {

	private int totalSeats;
	private int totalSeatsRemaining;

	public SeatsRemainingResponse() {
	}

	public SeatsRemainingResponse(int totalSeats, int totalSeatsRemaining) {
		this.totalSeats = totalSeats;
		this.totalSeatsRemaining = totalSeatsRemaining;
	}

	public int getTotalSeats() {
		return totalSeats;
	}

	public int getTotalSeatsRemaining() {
		return totalSeatsRemaining;
	}
}
