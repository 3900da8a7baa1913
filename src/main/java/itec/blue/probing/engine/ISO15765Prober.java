/*
 * Identifies an engine over ISO 15765 by asking module 0x00 for a software ID. It tries two
 * request messages in turn and maps the reply text through an ordered regex table to an engine
 * name. Each request builds a new ISO15765Translator around the given bus and sends a KWP2000
 * packet carrying the request bytes.
 */
package itec.blue.probing.engine;

import itec.util.adapter.Bus;
import itec.util.adapter.ISO15765Translator;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;

import java.util.Arrays;
import java.util.List;

public class ISO15765Prober implements ProbingEngine {

	/**
	 * The first row whose include pattern is found wins, and no row has an exclude pattern. The
	 * first row is unanchored, so a P1090 marker followed by V40 to V99, with or without the
	 * underscore, matches anywhere in the ID.
	 */
	private static List<GenericTableRegExpMatcherEntry<String>> engineIdTable = Arrays
			.asList(new GenericTableRegExpMatcherEntry<String>(
					null, ".*[Pp]1090_?[Vv][4-9][0-9].*", "P1090V52"),
			new GenericTableRegExpMatcherEntry<String>(null,
					"^(NP0-)?DTS003700.*", "NP600E5"),
			new GenericTableRegExpMatcherEntry<String>(null,
					"^(NP0-)?DTS004000.*", "NP600E5"),
			new GenericTableRegExpMatcherEntry<String>(null,
					"^000111222SW200B.*", "NP600E5"),
			new GenericTableRegExpMatcherEntry<String>(null,
					"^(NP0-)?DTS00(38|39|57|58).*", "NP600E5"),
			new GenericTableRegExpMatcherEntry<String>(null,
					"^(NP0-)?DTS00(78|86).*", "NP600E3"),
			new GenericTableRegExpMatcherEntry<String>(null,
					"^(NP0-)?DTS00(80|92).*", "NP820E4")
			);

	public static String decodeKwp2kEngineSoftwareID(final String softwareID) {

		return GenericTableRegExpMatcherEntry
				.findMatchUsingTable(engineIdTable, softwareID);

	}

	@Override
	public Protocol getDesiredProtocol() {
		return Protocol.J1939;
	}

	@Override
	public String findEngine(final Bus bus) {

		// First try, with a 1000 ms wait. If the reply's first byte is not 0x7F, the text starts
		// at data byte 2. No reply, a 0x7F reply, or text that matches no row all fall through to
		// the second request.
		Packet packet = this.sendAndWait(bus, new byte[] { 0x1A, (byte) 0x9B },
				0x00, 0xFA, 1000);
		if (packet != null) {
			if (packet.get8(0) != 0x7F) {
				final String softwareID = new String(packet.getData(2,
						packet.getLength() - 2));
				final String engineName = decodeKwp2kEngineSoftwareID(softwareID);
				if (engineName != null) {
					return engineName;
				}
			}
		}

		// The second request is addressed from 0xF1 and its reply text starts at data byte 3. Null
		// is returned when neither reply gives a known ID.
		packet = this.sendAndWait(bus, new byte[] { 0x09, (byte) 0x04 }, 0x00,
				0xF1, 1000);
		if (packet != null) {
			if (packet.get8(0) != 0x7F) {
				final String softwareID = new String(packet.getData(3,
						packet.getLength() - 3));
				final String engineName = decodeKwp2kEngineSoftwareID(softwareID);
				if (engineName != null) {
					return engineName;
				}
			}
		}

		return null;
	}

	public Packet sendAndWait(final Bus bus, byte[] data, final int moduleAddress,
			final int serviceToolAddress, final int timeout) {

		final ISO15765Translator trans = new ISO15765Translator(bus,
				moduleAddress, serviceToolAddress, 2000);

		return trans.sendAndWait(
				PacketImpl.newKWP2000(false, 0, 0, 0L, data), timeout);

	}

}
