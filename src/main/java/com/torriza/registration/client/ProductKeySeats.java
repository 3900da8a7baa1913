/*
 * Immutable pair of seat counts, taken as given; nothing checks that the remaining count is
 * non-negative or at most the total.
 */
package com.torriza.registration.client;

/**
 * How many machines the active product key allows and how many are still free, as the licensing
 * server last reported them.
 */
public class ProductKeySeats {

	private final int totalSeats;
	private final int seatsRemaining;

	public ProductKeySeats(int totalSeats, int seatsRemaining) {
		this.totalSeats = totalSeats;
		this.seatsRemaining = seatsRemaining;
	}

	public int getTotalSeats() {
		return totalSeats;
	}

	public int getSeatsRemaining() {
		return seatsRemaining;
	}
}
