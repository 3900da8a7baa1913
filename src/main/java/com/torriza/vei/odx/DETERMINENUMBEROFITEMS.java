package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DETERMINE-NUMBER-OF-ITEMS complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="DETERMINE-NUMBER-OF-ITEMS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="BYTE-POSITION" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
 *         &lt;element name="BIT-POSITION" type="{http://www.w3.org/2001/XMLSchema}long" minOccurs="0"/>
 *         &lt;element ref="{}DATA-OBJECT-PROP-REF"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DETERMINE-NUMBER-OF-ITEMS", propOrder = {
		"byteposition", "bitposition", "dataobjectpropref" })
public class DETERMINENUMBEROFITEMS {

	// Held in a long because unsignedInt ranges from 0 to 4294967295, which is beyond int's
	// maximum of 2147483647. Being primitive, an absent element reads as 0.
	@XmlElement(name = "BYTE-POSITION")
	@XmlSchemaType(name = "unsignedInt")
	protected long byteposition;
	// Boxed so that an absent BIT-POSITION stays null instead of reading as 0.
	@XmlElement(name = "BIT-POSITION")
	protected Long bitposition;
	// Required by the schema. It is null until it is read or set.
	@XmlElement(name = "DATA-OBJECT-PROP-REF", required = true)
	protected ODXLINK dataobjectpropref;

	/**
	 * Gets the value of the bitposition property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getBITPOSITION() {
		return bitposition;
	}

	/**
	 * Gets the value of the byteposition property.
	 * 
	 */
	public long getBYTEPOSITION() {
		return byteposition;
	}

	/**
	 * Gets the value of the dataobjectpropref property.
	 * 
	 * @return possible object is {@link ODXLINK }
	 * 
	 */
	public ODXLINK getDATAOBJECTPROPREF() {
		return dataobjectpropref;
	}

	/**
	 * Sets the value of the bitposition property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setBITPOSITION(Long value) {
		this.bitposition = value;
	}

	/**
	 * Sets the value of the byteposition property.
	 * 
	 */
	public void setBYTEPOSITION(long value) {
		// Nothing here rejects negative values or values above 4294967295.
		this.byteposition = value;
	}

	/**
	 * Sets the value of the dataobjectpropref property.
	 * 
	 * @param value
	 *            allowed object is {@link ODXLINK }
	 * 
	 */
	public void setDATAOBJECTPROPREF(ODXLINK value) {
		this.dataobjectpropref = value;
	}

}
