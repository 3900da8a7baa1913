/*
 * Identifies an engine on a J1939 bus. It requests the software ID from source address 0x00 and
 * maps it through an ordered regex table to an engine type. For five of those types it then
 * switches the module into PP mode, reads the parameter at block 0x58, record 0x01, and leaves PP
 * mode. That code is mapped through a per-type table to a branded variant, and if any step fails
 * the first result stands. getParameter has to send its three packets in order: enter, query,
 * exit.
 */
package itec.blue.probing.engine;

import itec.util.adapter.Bus;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.util.adapter.SAEString;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class J1939ProbingEngine implements ProbingEngine {

	private static final Logger logger = Logger
			.getLogger(J1939ProbingEngine.class);
	/**
	 * Every response filter in this class checks this address, so only packets from module 0x00
	 * are accepted.
	 */
	private static final int sourceAddress = 0x00;

	@Override
	public String findEngine(final Bus bus) {

		if (bus == null) {
			return null;
		}
		// If no software ID arrives, null matches no table row, so et is null and null is
		// returned.
		final String et = J1939EngineTables.findEngineBySoftwareId(this.getSoftwareID(bus));

		return this.determineJ1939BigBoreBrandedEngine(bus, et);
	}

	protected String getSoftwareID(final Bus bus) {
		// Requests the value 0xFEDA, written as 24 bits into the 3-byte data. The reply must carry
		// that same id and come from source 0x00. The text starts after data byte 0.
		final PacketImpl packet = PacketImpl.newJ1939(true, 0xEA00, 0xF9, 0x00, 0x06,
				System.currentTimeMillis(), new byte[3]);
		packet.set24(0, 0xFEDA);

		final Packet response = bus.sendAndWait(packet,
				this.getFilter(0xFEDA),
				500, 1);
		if (response != null) {
			// get the data
			final byte[] d = response.getData();
			if (d != null) {
				// An empty trimmed text is still returned rather than null; it matches no row of
				// the software-ID table.
				final String str = SAEString.filter(
						new String(d, 1, d.length - 1)).trim();
				logger.info("J1939ProbingEngine Success getting software id: "
						+ str);
				return str;
			}
		}

		logger.info("J1939ProbingEngine Failed to get software id.  Response = "
				+ response);
		return null;
	}

	/**
	 * The query packet carries 0x72, the block and the record number twice. It is sent only after
	 * the module acknowledges PP mode entry with zero at data byte 3. After a successful entry the
	 * exit packet is sent whether or not the query was answered. Returns null if entry fails or if
	 * the query reply is missing or has a nonzero byte 4; otherwise it returns the text before the
	 * first '*'.
	 */
	private String getParameter(final Bus bus, final int block,
			final int recordNumber) {
		// We need 3 Packets:
		// The PP mode Start, the PIP query, and the PP mode end


		final Packet startPPProgMode = this
				.getPPProgModePacket(true);
		final Packet endPPProgMode = this
				.getPPProgModePacket(false);
		final PacketImpl pp = new PacketImpl(
				Protocol.J1939, 0xFFDD, 0xF9, 0x00, 0x06, 8);
		pp.set8(0, 0x72);
		pp.set8(1, block);
		pp.set8(2, recordNumber);
		pp.set8(3, recordNumber);
		// The enter and exit sends share this filter. It accepts acknowledgements with id 0xFFE6
		// or 0xFFDD, first data byte 0x6D (the command byte of the PP mode packets) and source
		// 0x00.
		final Bus.Filter ppmodeCommandFilter = new Bus.Filter() {
			@Override
			public boolean matches(final Packet response) {
				final long edc7PPModeId = 0xFFE6;
				final long otherECMPPModeId = 0xFFDD;

				final boolean matchID = response.getId() == edc7PPModeId
						|| response.getId() == otherECMPPModeId;

				final boolean dataMatch = response.getData()[0] == 0x6D;

				return matchID && dataMatch
						&& response.getSourceAddress() == sourceAddress;
			}
		};

		Packet responseToEnterPPMode = bus.sendAndWait(startPPProgMode,
				ppmodeCommandFilter, 200, 2);
		// ret stays null on every path except a positive parameter reply.
		String ret = null;
		// if the response is null or if the response is negative
		if (responseToEnterPPMode == null
				|| responseToEnterPPMode.getData()[3] != 0x00) {
			if (responseToEnterPPMode == null)
				logger.info("Did not recieve a response for request to enter PP mode");
			else if (responseToEnterPPMode.getData()[3] != 0x00)
				logger.info("Failed to enter PP mode with code "
						+ responseToEnterPPMode.getData()[3]);
		} else {
			// the parameter response must arrive and must not be negative
			Packet responseForGetParameter = bus.sendAndWait(pp, this.getFilter(pp.getId()),
					300, 2);

			// The exit reply is only logged. A failed or missing exit does not change the returned
			// value.
			responseToEnterPPMode = bus.sendAndWait(endPPProgMode,
					ppmodeCommandFilter, 200, 2);
			if (responseToEnterPPMode == null)
				logger.info("Did not recieve a response for request to enter PP mode");
			else if (responseToEnterPPMode.getData()[3] != 0x00)
				logger.info("Failed to enter PP mode with code "
						+ responseToEnterPPMode.getData()[3]);

			if (responseForGetParameter != null
					&& responseForGetParameter.get8(4) == 0x00) {

				// The parameter text begins at data byte 7.
				final byte[] d = responseForGetParameter.getData(7,
						responseForGetParameter.getLength());
				// the value ends at the first '*'
				final String[] s = SAEString.filter(
						new String(d, 0, d.length)).split("\\*");

				// Example: reply text "KBK123 *rest" splits to "KBK123 ", which trims to "KBK123".
				// Text that starts with '*' gives an empty string, and so does text made only of
				// '*', because split then returns no elements.
				ret = (s.length > 0) ? s[0].trim() : "";
				logger.info("J1939ProbingEngine Success getting parameter: "
						+ ret);

			} else {

				logger.info("J1939ProbingEngine Failed to get parameter: "
						+ responseForGetParameter);

			}
		}
		return ret;
	}

	/**
	 * Matches replies whose id equals the requested value and that come from 0x00. It is used for
	 * the 0xFEDA software ID request and, with the query packet's own id, for the parameter read.
	 */
	private Bus.Filter getFilter(final int requestedPGN) {
		return new Bus.Filter() {
			@Override
			public boolean matches(final Packet response) {

				return requestedPGN == response.getId()
						&& response.getSourceAddress() == sourceAddress;
			}
		};
	}

	/**
	 * Only the five listed types trigger the extra PP mode read; any other type, null included, is
	 * returned unchanged. If the read gives null or a code that matches no row of that type's
	 * table, the software-ID result is kept. Example: i783 with code "EBC..." gives ct11, while
	 * i783 with code "XYZ" stays i783.
	 */
	private String determineJ1939BigBoreBrandedEngine(final Bus bus, String engType) {
		String et = null;
		if (engType != null
				&& (engType.equals("b764") || engType.equals("b718")
						|| engType.equals("i770") || engType.equals("i783") || engType
							.equals("b745"))) {
			final String catEngineCode = this.getParameter(bus, 0x58, 0x01);
			if (catEngineCode != null) {
				et = J1939EngineTables.findBigBoreBrandedEngine(engType,
						catEngineCode);
			}
		}

		if (et == null) {
			et = engType;
		}
		return et;
	}

	/**
	 * Builds the 8-byte enter (0x30) or exit (0x31) command: 0x6D, the mode byte, ASCII 'I', 'N',
	 * 'T', then 0x14, 0xFF, 0xFF. The filter in getParameter matches acknowledgements by that
	 * leading 0x6D.
	 */
	private PacketImpl getPPProgModePacket(final boolean start) {
		final PacketImpl packet = PacketImpl.newJ1939(true, 0xFFDD, 0xF9,
				sourceAddress, 0x06, System.currentTimeMillis(), new byte[8]);
		packet.set8(0, 0x6D);
		packet.set8(1, (byte) (start ? 0x30 : 0x31));
		packet.set8(2, 'I');
		packet.set8(3, 'N');
		packet.set8(4, 'T');
		packet.set8(5, 0x14);
		packet.set8(6, 0xFF);
		packet.set8(7, 0xFF);
		return packet;
	}

	/**
	 * Lookup tables that convert software IDs and engine codes to engine types.
	 */
	private static class J1939EngineTables {

		/**
		 * Rows are tried top to bottom and the first hit wins. Rows with exclude "^O" or
		 * "^....XG|^O" only apply to IDs that do not match those patterns. In alternations such as
		 * "^OS|OT" only the first branch is anchored, so "OT" matches anywhere. Example: "PVR5"
		 * misses every O- and M-prefix row and the v134, v152, i326 and i334 rows, then stops at
		 * v155.
		 */
		private static List<GenericTableRegExpMatcherEntry<String>> softwareIdTable = Arrays
				.asList(
						new GenericTableRegExpMatcherEntry<String>(null,
				"^OD|^OE|^OW", "i783"),
				new GenericTableRegExpMatcherEntry<String>(null, "^OF", "i770"),
				new GenericTableRegExpMatcherEntry<String>(null, "^OB", "i766"),
				new GenericTableRegExpMatcherEntry<String>(null, "^OH", "b764"),
				new GenericTableRegExpMatcherEntry<String>(null, "^M15", "i770"),
				new GenericTableRegExpMatcherEntry<String>(null, "^M11", "i783"),
				new GenericTableRegExpMatcherEntry<String>(null, "^OR|^OQ", "b716"),
												new GenericTableRegExpMatcherEntry<String>(null, "^OK|^OL", "b718"),
												new GenericTableRegExpMatcherEntry<String>(null, "^OS|OT", "b745"),
												new GenericTableRegExpMatcherEntry<String>(null, "^OU|OV", "b745"),
			new GenericTableRegExpMatcherEntry<String>("^O|^PRD2SDU1", "^..[D]|PRS2SGB0", "v134"),
			new GenericTableRegExpMatcherEntry<String>("^O", "^..S.[89]|^PRP|PRD2SDU1|^.RP29FR2", "v152"),
			new GenericTableRegExpMatcherEntry<String>("^O", "^..[GK]", "i326"),
			new GenericTableRegExpMatcherEntry<String>("^....XG|^O", "^..L.[^D]|^.[^V]R.[^DE]", "i334"),
			new GenericTableRegExpMatcherEntry<String>("^O", "^PV[PRV]", "v155"),
			new GenericTableRegExpMatcherEntry<String>("^O", "^P.S.[^89]", "v179"),
			new GenericTableRegExpMatcherEntry<String>("^O", "^P.[RW]", "i367"),
			new GenericTableRegExpMatcherEntry<String>("^O", "^P.T", "i746"),
			new GenericTableRegExpMatcherEntry<String>("^O", "^..U.[LM]", "i746"),
			new GenericTableRegExpMatcherEntry<String>(null, "^OS|^OT", "b745")
				);

		/**
		 * These second-stage tables are chosen by engine type and applied to the code read from
		 * block 0x58, record 0x01. The same "KBK" prefix yields ct11, ct764 or ct745 depending on
		 * which table is used.
		 */
		private static List<GenericTableRegExpMatcherEntry<String>> i770BigBoreTable = Arrays
				.asList(new GenericTableRegExpMatcherEntry<String>(null, "^SJJ.*",
						"ct15"));

		private static List<GenericTableRegExpMatcherEntry<String>> i783BigBoreTable = Arrays
				.asList(new GenericTableRegExpMatcherEntry<String>(null, "^KBK.*",
						"ct11"), new GenericTableRegExpMatcherEntry<String>(null,
						"^EBC.*", "ct11"));

		private static List<GenericTableRegExpMatcherEntry<String>> b718BigBoreTable = Arrays
				.asList(new GenericTableRegExpMatcherEntry<String>(null, "^JFB.*",
						"ct718"));

		private static List<GenericTableRegExpMatcherEntry<String>> b764BigBoreTable = Arrays
				.asList(new GenericTableRegExpMatcherEntry<String>(null, "^KBK.*",
						"ct764"));

		private static List<GenericTableRegExpMatcherEntry<String>> b745BigBoreTable = Arrays
				.asList(new GenericTableRegExpMatcherEntry<String>(null, "^KBK.*",
						"ct745"), new GenericTableRegExpMatcherEntry<String>(null,
						"^JFB.*", "ct745"));

		private J1939EngineTables() {
			super();
		}

		public static String findEngineBySoftwareId(final String softwareID) {
			return GenericTableRegExpMatcherEntry.findMatchUsingTable(
					softwareIdTable, softwareID);
		}

		/**
		 * engType is non-null here because the caller checks it first. The final branch returns
		 * the type itself for any type without a table.
		 */
		private static String findBigBoreBrandedEngine(final String engType,
				final String catEngineCode) {
			if (engType.equals("i770")) {
				return GenericTableRegExpMatcherEntry.findMatchUsingTable(
						i770BigBoreTable, catEngineCode);
			} else if (engType.equals("i783")) {
				return GenericTableRegExpMatcherEntry.findMatchUsingTable(
						i783BigBoreTable, catEngineCode);
			} else if (engType.equals("b718")) {
				return GenericTableRegExpMatcherEntry.findMatchUsingTable(
						b718BigBoreTable, catEngineCode);
			} else if (engType.equals("b764")) {
				return GenericTableRegExpMatcherEntry.findMatchUsingTable(
						b764BigBoreTable, catEngineCode);
			} else if (engType.equals("b745")) {
				return GenericTableRegExpMatcherEntry.findMatchUsingTable(
						b745BigBoreTable, catEngineCode);
			} else {
				return engType;
			}
		}

	}

	/**
	 * Runs only the first-stage software-ID table on an ID obtained elsewhere; no bus is involved.
	 */
	public static String decodeJ1939SoftwareID(final String softwareID) {
		return J1939EngineTables.findEngineBySoftwareId(softwareID);
	}

	@Override
	public Protocol getDesiredProtocol() {
		return Protocol.J1939;
	}

}
