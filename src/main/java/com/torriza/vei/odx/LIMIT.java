package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Java class for LIMIT complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="LIMIT">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *       &lt;attribute name="INTERVAL-TYPE" type="{}INTERVAL-TYPE" default="CLOSED" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LIMIT", propOrder = { "value" })
public class LIMIT {

	// The element text, kept unparsed as a string.
	@XmlValue
	protected String value;
	// Left null when INTERVAL-TYPE is absent. Marshalling then omits the attribute, while the
	// getter still reports CLOSED.
	@XmlAttribute(name = "INTERVAL-TYPE")
	protected INTERVALTYPE intervaltype;

	/**
	 * Gets the value of the intervaltype property.
	 * 
	 * @return possible object is {@link INTERVALTYPE }
	 * 
	 */
	public INTERVALTYPE getINTERVALTYPE() {
		// Applies the schema default on read only. Setting null restores the default, and an
		// explicitly set CLOSED is written out on marshal.
		if (intervaltype == null) {
			return INTERVALTYPE.CLOSED;
		} else {
			return intervaltype;
		}
	}

	/**
	 * Gets the value of the value property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the value of the intervaltype property.
	 * 
	 * @param value
	 *            allowed object is {@link INTERVALTYPE }
	 * 
	 */
	public void setINTERVALTYPE(INTERVALTYPE value) {
		this.intervaltype = value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setValue(String value) {
		this.value = value;
	}

}
