/*
 * Describes one calibration or module-flash event as a JAXB XML document. The root carries a
 * Timestamp attribute, and child elements hold the event type, user, vehicle, update info, a
 * wrapped list of updated modules, a wrapped list of key strokes, and a computed WAC code from
 * getWac. Nested types map their fields to XML attributes. Calendars go through
 * WacCalendarAdapter. The lists only grow through the add overloads, and their getters return
 * read-only views.
 */
package com.torriza.vei.blue.wac;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.gordon.DEngine;

import itec.util.Messages;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "WacDataFile")
public class WacDataFile implements Serializable {
	public static class WacCalendarAdapter extends XmlAdapter<String, Calendar> {
		/**
		 * The pattern uses an unpadded month and day, 24-hour time and no zone or milliseconds, so
		 * values are read and written in the JVM's default time zone and sub-second parts are
		 * lost.
		 */
		public static final SimpleDateFormat dateFormat = new SimpleDateFormat("M/d/yyyy HH:mm:ss");

		@Override
		public String marshal(Calendar calendar) throws Exception {
			return dateFormat.format(calendar.getTime());
		}

		@Override
		public Calendar unmarshal(String s) throws Exception {
			// A new calendar per value; parse failures throw and abort the unmarshal.
			final Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateFormat.parse(s));
			return calendar;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class User implements Serializable {
		@XmlAttribute(name = "Login")
		private String login;

		@XmlAttribute(name = "DealerLocation")
		private String dealerLocation;

		@XmlAttribute(name = "DealerAccount")
		private String dealerAccount;

		/**
		 * JAXB needs these no-argument constructors to create instances before filling fields
		 * during unmarshalling.
		 */
		public User() {
		}

		public User(String login, String dealerLocation, String dealerAccount) {
			this.login = login;
			this.dealerLocation = dealerLocation;
			this.dealerAccount = dealerAccount;
		}

		public String getLogin() {
			return login;
		}

		public String getDealerLocation() {
			return dealerLocation;
		}

		public String getDealerAccount() {
			return dealerAccount;
		}
	}


	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Vehicle implements Serializable {
		@XmlAttribute(name = "Mileage")
		private long mileage;

		@XmlAttribute(name = "EngineSerialNo")
		private String engineSerialNumber;

		@XmlAttribute(name = "Chassis")
		private String chassis;

		@XmlAttribute(name = "VIN")
		private String vin;

		public Vehicle() {
		}

		public Vehicle(String vin, String chassis, String engineSerialNumber, long mileage) {
			this.mileage = mileage;
			this.engineSerialNumber = engineSerialNumber;
			this.chassis = chassis;
			this.vin = vin;
		}

		public long getMileage() {
			return mileage;
		}

		public String getEngineSerialNumber() {
			return engineSerialNumber;
		}

		public String getChassis() {
			return chassis;
		}

		public String getVin() {
			return vin;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class UpdateInfo implements Serializable {
		@XmlAttribute(name = "End")
		@XmlJavaTypeAdapter(WacCalendarAdapter.class)
		private Calendar end;

		@XmlAttribute(name = "Start")
		@XmlJavaTypeAdapter(WacCalendarAdapter.class)
		private Calendar start;

		@XmlAttribute(name = "ToolId")
		private String toolId;

		public UpdateInfo() {
		}

		public UpdateInfo(String toolId, Calendar start, Calendar end) {
			this.toolId = toolId;
			this.start = start;
			this.end = end;
		}

		public Calendar getEnd() {
			return end;
		}

		public Calendar getStart() {
			return start;
		}

		public String getToolId() {
			return toolId;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class WacModule implements Serializable {
		/**
		 * Written to XML as the constant names "Cal" and "Strategy".
		 */
		public enum CalibrationType {Cal, Strategy}

		@XmlAttribute(name = "NewCal")
		private String newCalibration;

		@XmlAttribute(name = "OldCal")
		private String oldCalibration;

		@XmlAttribute(name = "Status")
		private String status;

		@XmlAttribute(name = "CalType")
		private CalibrationType calibrationType;

		@XmlAttribute(name = "ModuleType")
		private DEngine.ModuleType moduleType;

		public WacModule() {
		}

		public WacModule(DEngine.ModuleType moduleType, CalibrationType calibrationType, String status, String oldCalibration, String newCalibration) {
			this.moduleType = moduleType;
			this.calibrationType = calibrationType;
			this.status = status;
			this.oldCalibration = oldCalibration;
			this.newCalibration = newCalibration;
		}

		public String getNewCalibration() {
			return newCalibration;
		}

		public String getOldCalibration() {
			return oldCalibration;
		}

		public String getStatus() {
			return status;
		}

		public CalibrationType getCalibrationType() {
			return calibrationType;
		}

		public DEngine.ModuleType getModuleType() {
			return moduleType;
		}
	}

	/**
	 * JAXB stores the constant name (for example CALUPD) in XML; the localized friendly name is
	 * only what toString returns for display.
	 */
	public enum EventType {
		CALUPD(messages.msg("WacDataFile.EventType.calibration_update")),
		NEWECM(messages.msg("WacDataFile.EventType.blank_module_flash")),
		PRMUPG(messages.msg("WacDataFile.EventType.parameter_upgrade")),
		DOCREP(messages.msg("WacDataFile.EventType.doc_replacement"));

		private final String friendlyName;

		private EventType(String friendlyName) {
			this.friendlyName = friendlyName;
		}

		@Override
		public String toString() {
			return friendlyName;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class KeyStroke implements Serializable {
		public enum KeyStrokeType {
			On, Off
		}

		@XmlAttribute(name = "Timestamp")
		@XmlJavaTypeAdapter(WacCalendarAdapter.class)
		private Calendar timestamp = Calendar.getInstance();

		@XmlAttribute(name = "Type")
		private KeyStrokeType keyStrokeType;

		public KeyStroke() {
		}

		public KeyStroke(KeyStrokeType keyStrokeType) {
			this.keyStrokeType = keyStrokeType;
		}

		public KeyStrokeType getKeyStrokeType() {
			return keyStrokeType;
		}

		public Calendar getTimestamp() {
			return timestamp;
		}
	}

	private static final Messages messages = Messages.getMessages(Resources.class);
	@XmlAttribute(name = "Timestamp")
	@XmlJavaTypeAdapter(WacCalendarAdapter.class)
	private Calendar timestamp;

	@XmlElement(name = "EventType")
	private EventType eventType;
	@XmlElement(name = "User")
	private User user;
	@XmlElement(name = "Vehicle")
	private Vehicle vehicle;
	@XmlElement(name = "UpdateInfo")
	private UpdateInfo updateInfo;

	@XmlElement(name = "Module")
	@XmlElementWrapper(name = "UpdatedModules")
	private List<WacModule> updatedModules = new ArrayList<>();

	@XmlElement(name = "KeyStroke")
	@XmlElementWrapper(name = "KeyStrokes")
	private List<KeyStroke> keyStrokes = new ArrayList<>();

	public WacDataFile() {
	}

	public WacDataFile(Calendar timestamp, EventType eventType, User user, Vehicle vehicle, UpdateInfo updateInfo) {
		this.timestamp = timestamp;
		this.eventType = eventType;
		this.user = user;
		this.vehicle = vehicle;
		this.updateInfo = updateInfo;
	}

	public EventType getEventType() {
		return eventType;
	}

	@XmlElement(name = "WAC")
	public String getWac() {
		// Builds "chassis_minutes_account_status_" from the first module's status (the text "null"
		// when there are no modules), then appends the sum of all character codes modulo 256 as
		// three digits. It requires vehicle, user and timestamp to be set. E.g.
		// "X_00000001_000042_OK_" sums to 1301, and 1301 % 256 = 21, giving
		// "X_00000001_000042_OK_021".
		Iterator<WacModule> iterator = updatedModules.iterator();
		String calibrationStatus = iterator.hasNext() ? iterator.next().status : null;
		String input = String.format("%s_%s_%s_%s_", vehicle.chassis, toUniqueTimestampString(timestamp), user.dealerAccount, calibrationStatus);
		int sum = 0;
		for (char c : input.toCharArray())
			sum += c;
		return String.format("%s%03d", input, sum % 256);
	}

	/**
	 * Returns the minutes since the epoch.
	 * @param date  The date from which to compute the minutes since the epoch
	 * @return The minutes since the epoch.
	 */
	private static String toUniqueTimestampString(Calendar date) {
		// toMinutes truncates, so timestamps within the same minute give the same string; %08d
		// pads to at least eight digits but never cuts longer values.
		long minutesSinceEpoch = TimeUnit.MILLISECONDS.toMinutes(date.getTimeInMillis());
		return String.format("%08d", minutesSinceEpoch);
	}

	public Calendar getTimestamp() {
		return timestamp;
	}

	public User getUser() {
		return user;
	}

	public Vehicle getVehicle() {
		return vehicle;
	}

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public List<WacModule> getUpdatedModules() {
		// Read-only views, so callers must use the add methods to change the lists.
		return Collections.unmodifiableList(updatedModules);
	}

	public List<KeyStroke> getKeyStrokes() {
		return Collections.unmodifiableList(keyStrokes);
	}

	/**
	 * Returns the result of List.add, which for an ArrayList is always true; duplicates and nulls
	 * are kept.
	 */
	public boolean add(WacModule module) {
		return updatedModules.add(module);
	}

	public boolean add(KeyStroke keyStroke) {
		return keyStrokes.add(keyStroke);
	}
}
