package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Java class for DATAFILE complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="DATAFILE">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *       &lt;attribute name="LATEBOUND-DATAFILE" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DATAFILE", propOrder = { "value" })
public class DATAFILE {

	// This is the element text of DATAFILE. It stays null until it is read from a document or set.
	@XmlValue
	protected String value;
	// A primitive boolean, so an absent attribute reads as false and cannot be told apart from an
	// explicit false. The attribute is always written on output.
	@XmlAttribute(name = "LATEBOUND-DATAFILE", required = true)
	protected boolean latebounddatafile;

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
	 * Gets the value of the latebounddatafile property.
	 * 
	 */
	public boolean isLATEBOUNDDATAFILE() {
		return latebounddatafile;
	}

	/**
	 * Sets the value of the latebounddatafile property.
	 * 
	 */
	public void setLATEBOUNDDATAFILE(boolean value) {
		this.latebounddatafile = value;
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
