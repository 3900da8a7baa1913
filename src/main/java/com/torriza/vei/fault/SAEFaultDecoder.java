/*
 * Turns J1939 diagnostic packets into J1939Fault objects. At class load, faults.xml is
 * unmarshalled through JAXB into a static table of J1939DataFault keyed by SPN, and
 * `addFaultDescription` can extend an entry later. `getFaults` handles only the seven listed PGNs:
 * it reads 4-byte trouble codes after two lamp bytes, then copies the lamp and flash bits onto
 * every fault from that packet. `getFaultStatus` separately maps the PGN to active, pending or
 * previously active.
 */
package com.torriza.vei.fault;

import com.torriza.vei.vehicle.elec.SFault;
import com.torriza.vei.vehicle.elec.SFault.FaultStatus;

import itec.util.HashMapK;
import itec.util.MapK;
import itec.util.adapter.Packet;
import itec.util.j1939.data.SaeSignals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.JAXB;

public class SAEFaultDecoder {
	private static MapK<Integer, J1939DataFault>	faults	= new HashMapK<Integer, J1939DataFault>();

	static {
		FaultList fl = JAXB.unmarshal(SAEFaultDecoder.class.getResourceAsStream("faults.xml"), FaultList.class);
		for (J1939DataFault f : fl.getFault()) {
			// When an SPN appears twice, the later entry replaces the earlier.
			faults.put(f.getSpn(), f);
		}
	}

	/**
	 * Does nothing for an SPN missing from the table. Otherwise it rebuilds the array with the new
	 * description last, so getFaultDescription sees it only after existing exact matches, while it
	 * can override an earlier generic entry.
	 */
	public static void addFaultDescription(int spn, J1939DataFaultDescription fd) {
		J1939DataFault f = faults.getK(spn);
		if (f != null) {
			List<J1939DataFaultDescription> l = new ArrayList<J1939DataFaultDescription>(Arrays.asList(f.getDescriptions()));
			l.add(fd);
			f.setDescriptions(l.toArray(new J1939DataFaultDescription[l.size()]));
		}
	}

	private boolean isFaultPacket(int pgn) {
		return pgn == 65226 || pgn == 65227 || pgn == 65231 || pgn == 65236
			|| pgn == 64949 || pgn == 64898 || pgn == 64896;
	}

	public List<? extends SFault> getFaults(Packet packet) {

		int pgn = packet.getId();
		List<J1939Fault> newFaults = new ArrayList<J1939Fault>();

		if (isFaultPacket(pgn)) {
			int length = packet.getLength();
			byte[] data = packet.getData(0, length);
			int address = packet.getSourceAddress();

			// Longer payloads are read only when the bytes after the lamp pair divide into 4-byte
			// codes. For example, 14 bytes give codes at offsets 2, 6 and 10, while 13 bytes give
			// none.
			if (length > 8) {
				if ((length - 2) % 4 == 0) { // each fault is 4 bytes after the 2 lamp bytes
					for (int i = 2; i < length; i += 4) {
						J1939Fault fault = getFault(data, i, address);
						if (fault != null) newFaults.add(fault);
					}
				}
			} else {
				// A payload of eight bytes or fewer yields at most the single code in bytes 2-5.
				J1939Fault fault = getFault(data, 2, address);
				if (fault != null) {
					newFaults.add(fault);
				}
			}

			// A lamp counts as on only when its two-bit field is exactly 01; a field of 11, as in
			// data[0] = 0x0C for amber, reads as off.
			for (J1939Fault newFault : newFaults) {// update lamp and flash info.
				newFault.setProtectLamp((data[0] & 0x03) == 1);
				newFault.setAmberLamp((data[0] & 0x0c) == 4);
				newFault.setStopLamp((data[0] & 0x30) == 16);
				newFault.setMilLamp((data[0] & 0xc0) == 64);

				newFault.setProtectLampFlash((data[1] & 0x03));
				newFault.setAmberLampFlash((data[1] & 0x0c) >> 2);
				newFault.setStopLampFlash((data[1] & 0x30) >> 4);
				newFault.setMilLampFlash((data[1] & 0xc0) >> 6);
			}
		}
		return newFaults;
	}

	public static FaultStatus getFaultStatus (Packet packet) {
		switch (packet.getId()) {
			case 65226 :
			case 65236 :
				return FaultStatus.ACTIVE;
			case 64898 :
			case 65231 :
				return FaultStatus.PENDING;
			case 64949 :
			case 65227 :
				return FaultStatus.PREVIOUSLY_ACTIVE;
		}
		// Every other packet id gives a null status.
		return null;
	}

	public J1939Fault getFault(byte[] data, int offset, int address) {
		J1939Fault fault = null;

		// Builds a 19-bit SPN from byte 0 (low), byte 1 (middle) and the top three bits of byte 2
		// moved up to bits 16-18. For example, bytes 0x64 0x00 0x83 give SPN 0x40064 with FMI 3.
		int spn = (0xff & data[offset]) | ((data[offset + 1] & 0xff) << 8)
			| ((data[offset + 2] & 0xe0) << 11);

		// An SPN of 0 or with all 19 bits set yields no fault, and null is returned.
		if (spn != 0 && spn != 0x7ffff) {
			fault = new J1939Fault();
			fault.setSpnId(spn);
			fault.setSpn(SaeSignals.getInstance().getSpn(spn));
			fault.setFmi(data[offset + 2] & 0x1f);
			fault.setOccurrenceCount(data[offset + 3] & 0x7f);
			fault.setCm((data[offset + 3] & 0x80) == 0x80);
			fault.setModuleAddress(address);
			// Stays null for an SPN missing from faults.xml, in which case getMessage falls back
			// to the SPN metadata.
			fault.setJ1939DataFault(faults.getK(spn));
		}
		return fault;
	}
}
