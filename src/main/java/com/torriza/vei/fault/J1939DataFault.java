/*
 * Binds one SPN entry through JAXB: its number and name are attributes, and its descriptions are
 * faultdescription elements inside a descriptions wrapper. `getFaultDescription` picks the text
 * for a given module address and FMI.
 */
package com.torriza.vei.fault;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

public class J1939DataFault {
	private int							spn;
	private String						name;
	private J1939DataFaultDescription[]	descriptions;

	/**
	 * Scans in array order and returns the first entry whose address and FMI both match. Failing
	 * that, it returns the last entry for the address whose FMI is -1, or null. For example,
	 * entries (0,-1) and (0,3) asked for (0,3) give the second; asked for (0,5) they give the
	 * first.
	 */
	public J1939DataFaultDescription getFaultDescription(int address, int fmi) {
		// Find the generic fault description if nothing else is found.
		J1939DataFaultDescription generic = null;
		for (J1939DataFaultDescription fd : descriptions) {
			if (fd.getAddress() == address) {
				if (fd.getFmi() == fmi) {
					return fd;
				}
				if (fd.getFmi() == -1) {
					generic = fd;
				}
			}
		}
		return generic;
	}

	@XmlAttribute
	public int getSpn() {
		return spn;
	}

	public void setSpn(int spn) {
		this.spn = spn;
	}

	@XmlAttribute
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@XmlElementWrapper(name = "descriptions")
	@XmlElement(name = "faultdescription")
	public J1939DataFaultDescription[] getDescriptions() {
		return descriptions;
	}

	public void setDescriptions(J1939DataFaultDescription[] descriptions) {
		this.descriptions = descriptions;
	}
}
