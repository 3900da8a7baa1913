/*
 * Holds one fault text read by JAXB from XML attributes. Each text is keyed by a module's source
 * address and an FMI, where -1 means the text covers any FMI.
 */
package com.torriza.vei.fault;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Text of a J1939 fault as one module (source address) reports it, for one FMI or, with FMI -1,
 * for any FMI without its own text. Read from faults.xml.
 */
public class J1939DataFaultDescription {
	private int		address;
	/**
	 * When the XML has no fmi attribute, the no-argument constructor leaves this -1, so the entry
	 * becomes the fallback text for that address.
	 */
	private int		fmi	= -1;
	private String	message;

	/**
	 * JAXB needs this no-argument constructor to create the object before it calls the setters.
	 */
	public J1939DataFaultDescription() {
	}

	public J1939DataFaultDescription(int address, int fmi, String message) {
		this.address = address;
		this.fmi = fmi;
		this.message = message;
	}

	@XmlAttribute
	public int getAddress() {
		return address;
	}

	public void setAddress(int address) {
		this.address = address;
	}

	@XmlAttribute
	public int getFmi() {
		return fmi;
	}

	public void setFmi(int fmi) {
		this.fmi = fmi;
	}

	@XmlAttribute
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
