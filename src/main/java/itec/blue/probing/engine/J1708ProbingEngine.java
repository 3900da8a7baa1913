package itec.blue.probing.engine;

import itec.util.adapter.Bus;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.util.adapter.SAEString;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

public class J1708ProbingEngine implements ProbingEngine {

	private static final int sourceAddress = 0x80;
	private static final Logger logger = Logger
			.getLogger(J1708ProbingEngine.class);


	/**
	 * This method attempts to query an engine module's serial number on the
	 * J1708 bus to determine the engine type.
	 *
	 * @param bus
	 */
	@Override
	public String findEngine(final Bus bus) {
		// Lookup order: serial number first, then software id only when the serial number gives no
		// match. The rating code is read only when the result so far is "3box". A null bus returns
		// null without any traffic.
		if (bus == null)
			return null;
		String et = null;
		final String sn = this.getParameter(bus, 0x58, 0);
		et = J1708EngineTables.findEngineBySerialNumber(sn);

		if (et == null) { // unknown engine type via serial number
			// fall back on software id if serial number is showing up empty
			//lets look up software id
			final String softwareID = this.getSoftwareID(bus);
			et = J1708EngineTables.findEngineBySoftwareId(softwareID);
		}

		// "3box" is never returned as is. It is replaced by the rating-code result, which may
		// itself be null.
		if (et != null && et.equals("3box")) {
			//get the rating code to determine the engine
			final String ratingCode = this.getParameter(bus, 0x52, 0x01);
			et = J1708EngineTables.findEngineByRatingCode(ratingCode);
		}

		return et;
	}

	/**
	 * Reads a parameter from the engine module in PP mode and returns its text,
	 * or null if the module did not answer.
	 *
	 * @param bus
	 * @param block
	 *            The parameter block
	 * @param recordNumber
	 *            The record number
	 */
	protected String getParameter(final Bus bus, final int block,
			final int recordNumber) {
		// We need 3 Packets:
		// The PP mode Start, the PIP query, and the PP mode end

		final J1708RequestPacket ppModeStart = this.buildPPModePacket(true);
		final J1708RequestPacket ppModeEnd = this.buildPPModePacket(false);
		// With the leading 0x80 added, this sends 80 04 72 block rec rec. The response filter
		// therefore checks that 0x72 and the block number are echoed in data bytes 2 and 3.
		final J1708RequestPacket parameterRequest = new J1708RequestPacket(
				new byte[] { 0x04, 0x72, (byte) block,
						(byte) recordNumber, (byte) recordNumber });
		//1 we send a packet to enter PP mode.
		final Packet ppModeEnterResponse = bus.sendAndWait(ppModeStart,
				ppModeStart.getResponseFilter(), 200, 2);

		// if the response is null or if the response is negative

		if (ppModeEnterResponse == null || ppModeEnterResponse.getData()[4] != 0x00) {
			// When entry is not confirmed, neither the parameter query nor the exit request is
			// sent. Entry is confirmed only by 0x00 in data byte 4.
			if (ppModeEnterResponse == null) {
				logger.info("Did not recieve a response to enter PP Mode");
			}
			if (ppModeEnterResponse != null && ppModeEnterResponse.getData()[4] != 0x00) {
				logger.warn("Failed to enter PP mode.  Module Response : "
						+ ppModeEnterResponse);
			}
			return null;
		}

		//2 we send the packet to query the parameter

		final Packet response = bus.sendAndWait(parameterRequest,
				parameterRequest.getResponseFilter(), 300, 2);

		//3 finally lets send a packet to exit PP mode
		final Packet ppModeExitResponse = bus.sendAndWait(ppModeEnd,
				ppModeEnd.getResponseFilter(), 200, 2);

		// Exit is sent whether or not the query was answered. An exit failure is only logged and
		// does not change the returned value.
		if (ppModeExitResponse == null) {
			logger.info("Did not recieve a response to exit PP Mode");
		}
		// if we did not receive a successful response to exit pp mode
		if (ppModeExitResponse != null && ppModeExitResponse.getData()[4] != 0x00)
			logger.warn("Failed to exit PP mode.  Module Response : "
					+ ppModeExitResponse);

		// The text starts at data byte 9, and everything from the first '*' on is dropped. The
		// result can be an empty string, which is distinct from the null returned when there is no
		// reply.
		if (response != null) {
			// lets receive the response
			final byte[] d = response.getData(9, response.getLength() - 9);
			// the value ends at the first '*'
			final String[] s = SAEString.filter(new String(d, 0, d.length))
					.split("\\*");
			final String value = (s.length > 0) ? s[0].trim() : "";
			logger.info("J1708ProbingEngine Success getting parameter: "
					+ value);
			return value;
		} else {
			// we received no response
			logger.info("J1708ProbingEngine Failed to get parameter: "
					+ response);

			return null;
		}
	}

	/**
	 * The first data byte gives how many bytes of text follow it. A reply shorter than that count
	 * is treated as no answer.
	 */
	protected String getSoftwareID(final Bus bus) {
		// accept only software id (PID 240) responses from source 0x80,
		// ignoring PIDs 192, 194 and 254
		final Bus.Filter filter = new Bus.Filter() {
			@Override
			public boolean matches(final Packet packet) {
				final int pid = packet.getId();
				if(packet.getSourceAddress() == sourceAddress
						&& pid != 0xC0
						&& pid != 0xC2
						&& pid != 0xFE) {
					if(packet.getData().length > 1
							&& pid == 0xF0) {
						return true;
					}else{
						return false;
					}
				}
				return false;
			}
		};
		final J1708RequestPacket request = new J1708RequestPacket(0xF0);

		final Packet response = bus.sendAndWait(request, filter, 500, 3);

		if (response != null) {
			// get the data
			final byte[] d = response.getData();
			if (d != null && d.length > d[0]) {
				final String str = SAEString.filter(
						new String(d, 1, d[0])).trim();
				logger.info("J1708ProbingEngine Success getting software id: "
						+ str);
				return str;
			}
		}

		logger.info("J1708ProbingEngine Failed to get software id.  Respone = "
				+ response);
		return null;
	}

	/**
	 * This builds a PP mode start/end packet.
	 *
	 * @param start
	 * @return
	 */
	private J1708RequestPacket buildPPModePacket(final boolean start) {
		// Byte 0x30 starts PP mode and 0x31 ends it. It lands in data byte 3, which the response
		// filter requires to be echoed, so a start reply cannot be taken for an end reply.
		// Example: start sends 80 02 6D 30.
		return new J1708RequestPacket(new byte[] { 0x02, 0x6D,
				start ? (byte) 0x30 : (byte) 0x31 });
	}

	/**
	 * This class represents a J1708 Packet that a service tool sends on the
	 * bus.
	 */
	private static class J1708RequestPacket extends PacketImpl {

		/**
		 * Creates a request for the given PID.
		 *
		 * @param pid
		 */
		public J1708RequestPacket(final int pid) {
			// The PID goes in data byte 0 and 0x80 in data byte 1.
			super(Protocol.J1708, 0x80, 0xAC, 0x80,
					0x08, 3);
			// we send the PID as the first item in the data
			this.set8(0, pid);
			this.set8(1, 0x80);
		}

		/**
		 * This creates a PP mode packet from the byte array in the <code>data</code>
		 * array parameter.
		 *
		 * @param data
		 *            The data placed after the leading 0x80 byte.
		 */
		private J1708RequestPacket(final byte[] data) {
			// The buffer is one byte longer than data: byte 0 holds 0x80 and data is copied from
			// byte 1 on.
			super(Protocol.J1708, 0xFE, 0xAC, 0x80, 0x08, new byte[data.length + 1]);
			// set the first byte of the data buffer to PP Mode
			this.set8(0, 0x80);
			this.setData(1, data, 0, data.length);
		}

		/**
		 * Accepts responses from source address 0x80 that carry this packet's id
		 * and echo its data bytes 2 and 3.
		 *
		 * @return
		 */
		public Bus.Filter getResponseFilter() {

			// The id is captured once. Bytes 2 and 3 of this request are read each time a
			// candidate response is tested.
			final int myPid = this.getId();

			return new Bus.Filter() {
				@Override
				public boolean matches(final Packet response) {
					return response.getSourceAddress() == sourceAddress
							&& response.getId() == myPid && response.get8(2) == get8(2)
							&& response.get8(3) == get8(3);// check that the request got echo'd
				}
			};
		}
	}

	/**
	 * Lookup tables that convert serial numbers, software IDs and rating codes
	 * to engine types.
	 */
	private static class J1708EngineTables {

		/**
		 * First match wins, so the 7-digit "3box" row must stay last. A dot in "7.4" or "4.5"
		 * matches any character. The i313 rows reject an 8 or 9 after the prefix, and their
		 * include pattern is unanchored.
		 */
		private static List<GenericTableRegExpMatcherEntry<String>> serialNumberTable = Arrays
				.asList(new GenericTableRegExpMatcherEntry<String>(null,
						"^W.{6}\\d{7}", "i308"),
				new GenericTableRegExpMatcherEntry<String>(null,
						"^469HM2U\\d{7}", "i308"),
				new GenericTableRegExpMatcherEntry<String>(null,
						"^470HM2U\\d{7}", "i308"),
				new GenericTableRegExpMatcherEntry<String>(null,
						"^503HM2U\\d{7}", "i308"),
				new GenericTableRegExpMatcherEntry<String>(null,
						"^530HM2U\\d{7}", "i308"),
				new GenericTableRegExpMatcherEntry<String>(null,
						"^531HM2U\\d{7}", "i308"),
				new GenericTableRegExpMatcherEntry<String>(null,
						"^7.4HM2U\\d{7}", "t444e"),
				new GenericTableRegExpMatcherEntry<String>(null,
						"^7.4HM2N\\d{7}", "t444e"),
				new GenericTableRegExpMatcherEntry<String>(null,
						"^7.4JB2U\\d{7}", "t444e"),
				new GenericTableRegExpMatcherEntry<String>(null,
						"^7.4JU2N\\d{7}", "t444e"),
				new GenericTableRegExpMatcherEntry<String>(null,
						"^7.4JU2U\\d{7}", "t444e"),
				new GenericTableRegExpMatcherEntry<String>(null,
						"^7.4HA2U\\d{7}", "t444e"),
				new GenericTableRegExpMatcherEntry<String>(null,
						"^4.5HU2Y\\d{7}", "v126"),
				new GenericTableRegExpMatcherEntry<String>(null,
						"^6.0HM2Y\\d{7}", "v128"),
				new GenericTableRegExpMatcherEntry<String>(null,
						"^6.0HU2Y\\d{7}", "v128"),
				new GenericTableRegExpMatcherEntry<String>("^466HM2U[8-9]\\d{6}", "466HM2U2\\d{6}", "i313"),
				new GenericTableRegExpMatcherEntry<String>("^570HM2U[8-9]\\d{6}", "570HM2U2\\d{6}", "i313"),
				new GenericTableRegExpMatcherEntry<String>(null,
						"^466HM2N[8-9]\\d{6}", "i341"),
				new GenericTableRegExpMatcherEntry<String>(null,
						"^570HM2N[8-9]\\d{6}", "i341"),
						new GenericTableRegExpMatcherEntry<String>(null, "^\\d{7}$", "3box") // 7-digit number, the rating code decides the engine
				);

		/**
		 * Only the first character of the rating code matters: 1 or 2. Anything else yields null.
		 */
		private static List<GenericTableRegExpMatcherEntry<String>> ratingCodeTable = Arrays.asList(new GenericTableRegExpMatcherEntry<String>(
						null, "^1", "i63BX"),
				new GenericTableRegExpMatcherEntry<String>(null, "^2", "v83BX")
				);

		public static String findEngineBySerialNumber(final String sn) {
			return GenericTableRegExpMatcherEntry.findMatchUsingTable(
					serialNumberTable, sn);
		}

		public static String findEngineByRatingCode(final String ratingCode) {
			return GenericTableRegExpMatcherEntry.findMatchUsingTable(
					ratingCodeTable, ratingCode);
		}

		/**
		 * Determines the engine type from the third character of the software ID.
		 *
		 * @param softwareID
		 * @return
		 */
		public static synchronized String findEngineBySoftwareId(String softwareID) {

			// Only the third character decides the result. Upper-casing with an English locale
			// makes lower-case ids match, independent of the default locale.
			if (softwareID == null)
				return null;

			softwareID = softwareID.toUpperCase(Locale.ENGLISH);

			if (softwareID.matches("^..N.*")) {
				return "v128";
			} else if (softwareID.matches("^..E.*")) {
				return "i313";
			} else if (softwareID.matches("^..F.*")) {
				return "i313";
			}

			return null;
		}

	}

	/**
	 * Determine the engine type of a J1708 equipped engine using the Serial
	 * Number.
	 *
	 * @param serialNumber
	 * @return
	 */
	public static String decodeJ1708SerialNumber(final String serialNumber) {
		return J1708EngineTables.findEngineBySerialNumber(serialNumber);
	}

	public static String decodeJ1708SoftwareID(final String softwareID) {
		return J1708EngineTables.findEngineBySoftwareId(softwareID);
	}

	@Override
	public Protocol getDesiredProtocol() {
		return Protocol.J1708;
	}

}
