/*
 * Contract for a clock device reached over a Bus: it reads status, serial and software id, reads
 * and sets date and time in a given time zone, checks accuracy against a date, and reports an
 * address.
 */
package itec.v.elec.engine.feature;

import itec.util.adapter.Bus;
import itec.v.elec.engine.EngineFeature;

import java.util.Date;
import java.util.TimeZone;

public interface SART extends EngineFeature
{
	public enum Status { UNKNOWN_ERROR, OSCILLATOR_STOPPED, ALL_OK, INITIALIZING, NOT_INSTALLED; }

	/**
	 * As an interface field this is implicitly public static final, so it cannot be reassigned;
	 * its unit is not stated.
	 */
	public static int TOLERANCE = 15; // tolerance between SART and target

	public void setBus(Bus bus);
	
	public Status getSARTStatus();

	public Date getSARTDateTime(TimeZone tz);

	public String getSerialNumber();

	public String getSoftwareID();

	public boolean isSARTAccurate(Date date);

	public boolean setSARTDateTime(Date d, TimeZone tz);

	public int getAddress();

}
