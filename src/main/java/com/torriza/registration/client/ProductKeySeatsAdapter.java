/*
 * Serves as a JAXB XmlAdapter, and marshal and unmarshal are inverses, so 10 total seats with 4
 * remaining round-trip as 10/4.
 */
package com.torriza.registration.client;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Converts ProductKeySeats to and from a "total/remaining" string.
 */
public class ProductKeySeatsAdapter 
    extends XmlAdapter<String,ProductKeySeats> {
	private static transient String delimiter = "/";

	@Override
    public ProductKeySeats unmarshal(String pref) 
    throws Exception {
		// Splits at the first slash; with no slash, indexOf returns -1 and substring throws, and
		// that exception reaches the caller.
		int index = pref.indexOf(delimiter);
		String totalSeats = pref.substring(0, index);
		String seatsRemaining = pref.substring(index + 1);
		
		try {
			// Non-numeric parts such as 10/x print the stack trace and yield null instead of
			// throwing.
			int total = Integer.parseInt(totalSeats);
			int remaining = Integer.parseInt(seatsRemaining);
			return new ProductKeySeats(total, remaining);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		return null;
    }

    @Override
    public String marshal(ProductKeySeats seats) 
    throws Exception {
    	// Requires a non-null seats object, since a null argument throws NullPointerException.
    	return seats.getTotalSeats() + delimiter + seats.getSeatsRemaining();
    }
}
