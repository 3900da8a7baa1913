package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MATCHING-REQUEST-PARAM element declaration.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="MATCHING-REQUEST-PARAM"&gt;
 *   &lt;complexType&gt;
 *     &lt;complexContent&gt;
 *       &lt;extension base="{}POSITIONABLE-PARAM"&gt;
 *         &lt;sequence&gt;
 *           &lt;element name="REQUEST-BYTE-POS" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *           &lt;element name="BYTE-LENGTH" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/&gt;
 *         &lt;/sequence&gt;
 *       &lt;/extension&gt;
 *     &lt;/complexContent&gt;
 *   &lt;/complexType&gt;
 * &lt;/element&gt;
 * 
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MATCHING-REQUEST-PARAM", propOrder = { "requestbytepos", "bytelength" })
public class MATCHINGREQUESTPARAM extends POSITIONABLEPARAM {

	// These are primitive fields. If REQUEST-BYTE-POS or BYTE-LENGTH is missing from the input,
	// the value stays 0 and looks the same as an explicit 0.
	@XmlElement(name = "REQUEST-BYTE-POS")
	protected int requestbytepos;
	// unsignedInt runs from 0 to 4294967295, which does not fit in int, so it is held in a long.
	// The setter does no range check, so a negative value or one above that limit is stored and
	// written as given.
	@XmlElement(name = "BYTE-LENGTH")
	@XmlSchemaType(name = "unsignedInt")
	protected long bytelength;

	/**
	 * Gets the value of the bytelength property.
	 * 
	 */
	public long getBYTELENGTH() {
		return bytelength;
	}

	/**
	 * Gets the value of the requestbytepos property.
	 * 
	 */
	public int getREQUESTBYTEPOS() {
		return requestbytepos;
	}

	/**
	 * Sets the value of the bytelength property.
	 * 
	 */
	public void setBYTELENGTH(long value) {
		this.bytelength = value;
	}

	/**
	 * Sets the value of the requestbytepos property.
	 * 
	 */
	public void setREQUESTBYTEPOS(int value) {
		this.requestbytepos = value;
	}
}
