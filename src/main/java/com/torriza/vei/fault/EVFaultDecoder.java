/*
 * Turns battery fault packets, whose id is 0x160, into EVFault objects, using a table read once
 * from EVfaults.xml on the class path at class load. Each matching packet's data is arranged into
 * one long, two values are picked from it, and each is looked up by fault value. Each hit adds a
 * fresh copy of the template. Packets with any other id yield null rather than an empty list.
 */
package com.torriza.vei.fault;

import com.torriza.vei.vehicle.elec.SFault;

import itec.util.EV.EVMap;
import itec.util.HashMapK;
import itec.util.MapK;
import itec.util.NodeListIterator;
import itec.util.WrapK;
import itec.util.adapter.Packet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EVFaultDecoder {
	public static int			BATTERY_FAULTS		= 0x160;
	private static MapK<Integer, EVFault>	faults = new HashMapK<Integer, EVFault>();

	public MapK<Integer, EVFault> getFaults() {
		return faults;
	}

	private boolean isFaultPacket(int pgn) {
		return pgn == BATTERY_FAULTS;
	}

	private EVMap	evMap	= new EVMap();
	
	static {
		// A parse failure is wrapped in RuntimeException, which makes class initialisation fail.
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder()
				.parse(EVFaultDecoder.class.getResourceAsStream("EVfaults.xml"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		Map<Integer, EVFault> faultMap = new HashMap<Integer, EVFault>();
		for (Element e : new NodeListIterator<Element>(doc.getElementsByTagName("faults"))) {
			int id = Integer.parseInt(e.getAttribute("id"));
			for (Element el : new NodeListIterator<Element>(e.getElementsByTagName("fault"))) {
				EVFault fault = new EVFault(id, el);
				// Keyed by fault value alone, not by group id, so a value repeated in two groups
				// keeps the one read last.
				faultMap.put(fault.getValue(), fault);
			}
		}
		// Replaces the initial empty map with a read-only view of the loaded table.
		faults = WrapK.wrap(Collections.unmodifiableMap(faultMap));
	}

	public List<? extends SFault> getFaults(Packet packet) {
		List<EVFault> faultList = null;
		// Callers must handle null, which is returned for non-fault packets.
		if (isFaultPacket(packet.getId())) {
			faultList = new ArrayList<EVFault>();

			long data = evMap.arrangeBytes(packet.getData());

			// The two slots are looked up independently, and a value missing from the table is
			// dropped, so the list holds zero, one or two faults.
			EVFault fault = faults.getK(evMap.pickValue(data, 23, 24));
			if (fault != null) {
				faultList.add(fault.newFault());
			}
			fault = faults.getK(evMap.pickValue(data, 47, 24));
			if (fault != null) {
				faultList.add(fault.newFault());
			}
		}
		return faultList;
	}
}
