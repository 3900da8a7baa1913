package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for TABLE-STRUCT complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="TABLE-STRUCT">
 *   &lt;complexContent>
 *     &lt;extension base="{}POSITIONABLE-PARAM">
 *       &lt;sequence>
 *         &lt;element ref="{}TABLE-KEY-REF" minOccurs="0"/>
 *         &lt;element ref="{}TABLE-KEY-SNREF" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TABLE-STRUCT", propOrder = { "tablekeyref", "tablekeysnref" })
public class TABLESTRUCT extends POSITIONABLEPARAM {

	/**
	 * TABLE-KEY-REF.
	 * 
	 */
	@XmlElement(name = "TABLE-KEY-REF")
	protected ODXLINK tablekeyref;
	
	/**
	 * TABLE-KEY-SNREF.
	 * 
	 */
	@XmlElement(name = "TABLE-KEY-SNREF")
	protected SNREF tablekeysnref;

	/**
	 * Gets the value of the tablekeyref property.
	 * 
	 * @return possible object is {@link ODXLINK }
	 * 
	 */
	public ODXLINK getTABLEKEYREF() {
		// TABLE-KEY-REF and TABLE-KEY-SNREF are both optional and independent. A struct with
		// neither is accepted, and if both are set, both are written with the REF first.
		return tablekeyref;
	}

	/**
	 * Gets the value of the tablekeysnref property.
	 * 
	 * @return possible object is {@link SNREF }
	 * 
	 */
	public SNREF getTABLEKEYSNREF() {
		return tablekeysnref;
	}

	/**
	 * Sets the value of the tablekeyref property.
	 * 
	 * @param value
	 *            allowed object is {@link ODXLINK }
	 * 
	 */
	public void setTABLEKEYREF(ODXLINK value) {
		this.tablekeyref = value;
	}

	/**
	 * Sets the value of the tablekeysnref property.
	 * 
	 * @param value
	 *            allowed object is {@link SNREF }
	 * 
	 */
	public void setTABLEKEYSNREF(SNREF value) {
		// Null removes only the TABLE-KEY-SNREF element and does not affect TABLE-KEY-REF.
		this.tablekeysnref = value;
	}

}
