package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DATAFORMAT complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="DATAFORMAT">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="SELECTION" use="required" type="{}DATAFORMAT-SELECTION" />
 *       &lt;attribute name="USER-SELECTION" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DATAFORMAT")
public class DATAFORMAT {

	/**
	 * Required by the schema. It holds one of the DATAFORMATSELECTION constants and is written
	 * with that constant's XML spelling, such as INTEL-HEX.
	 */
	@XmlAttribute(name = "SELECTION", required = true)
	protected DATAFORMATSELECTION selection;
	/**
	 * Optional. As the USER-DEFINED constant notes, extra format detail goes here when SELECTION
	 * is USER_DEFINED. Null leaves the attribute out.
	 */
	@XmlAttribute(name = "USER-SELECTION")
	protected String userselection;

	/**
	 * Gets the value of the selection property.
	 * 
	 * @return possible object is {@link DATAFORMATSELECTION }
	 * 
	 */
	public DATAFORMATSELECTION getSELECTION() {
		return selection;
	}

	/**
	 * Gets the value of the userselection property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUSERSELECTION() {
		return userselection;
	}

	/**
	 * Sets the value of the selection property.
	 * 
	 * @param value
	 *            allowed object is {@link DATAFORMATSELECTION }
	 * 
	 */
	public void setSELECTION(DATAFORMATSELECTION value) {
		this.selection = value;
	}

	/**
	 * Sets the value of the userselection property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUSERSELECTION(String value) {
		this.userselection = value;
	}

}
