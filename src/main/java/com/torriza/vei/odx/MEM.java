package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MEM element declaration.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="MEM"&gt;
 *   &lt;complexType&gt;
 *     &lt;complexContent&gt;
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *         &lt;sequence&gt;
 *           &lt;element name="SESSIONS" type="{}SESSIONS"/&gt;
 *           &lt;element name="DATABLOCKS" type="{}DATABLOCKS"/&gt;
 *           &lt;element name="FLASHDATAS" type="{}FLASHDATAS"/&gt;
 *         &lt;/sequence&gt;
 *       &lt;/restriction&gt;
 *     &lt;/complexContent&gt;
 *   &lt;/complexType&gt;
 * &lt;/element&gt;
 * 
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MEM", propOrder = { "sessions", "datablocks", "flashdatas" })
public class MEM {

	// All three children are required by the schema and are written in the order SESSIONS,
	// DATABLOCKS, FLASHDATAS from propOrder. JAXB does not check presence on its own. Any of these
	// fields can be null after reading a document that left the element out, and a null field is
	// simply omitted on writing.
	@XmlElement(name = "SESSIONS", required = true)
	protected SESSIONS sessions;
	@XmlElement(name = "DATABLOCKS", required = true)
	protected DATABLOCKS datablocks;
	@XmlElement(name = "FLASHDATAS", required = true)
	protected FLASHDATAS flashdatas;

	/**
	 * Gets the value of the datablocks property.
	 * 
	 * @return
	 *     possible object is {@link DATABLOCKS }
	 *     
	 */
	public DATABLOCKS getDATABLOCKS() {
		// Returns the held instance, not a copy, so changes made through it appear when this
		// object is marshalled.
		return datablocks;
	}

	/**
	 * Gets the value of the flashdatas property.
	 * 
	 * @return
	 *     possible object is {@link FLASHDATAS }
	 *     
	 */
	public FLASHDATAS getFLASHDATAS() {
		return flashdatas;
	}

	/**
	 * Gets the value of the sessions property.
	 * 
	 * @return
	 *     possible object is {@link SESSIONS }
	 *     
	 */
	public SESSIONS getSESSIONS() {
		return sessions;
	}

	/**
	 * Sets the value of the datablocks property.
	 * 
	 * @param value
	 *     allowed object is {@link DATABLOCKS }
	 *     
	 */
	public void setDATABLOCKS(DATABLOCKS value) {
		this.datablocks = value;
	}

	/**
	 * Sets the value of the flashdatas property.
	 * 
	 * @param value
	 *     allowed object is {@link FLASHDATAS }
	 *     
	 */
	public void setFLASHDATAS(FLASHDATAS value) {
		this.flashdatas = value;
	}

	/**
	 * Sets the value of the sessions property.
	 * 
	 * @param value
	 *     allowed object is {@link SESSIONS }
	 *     
	 */
	public void setSESSIONS(SESSIONS value) {
		this.sessions = value;
	}
}
