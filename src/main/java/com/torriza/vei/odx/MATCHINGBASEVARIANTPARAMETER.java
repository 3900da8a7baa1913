package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Defines a unique identification that can be used by multiple variants. A
 * parameter can be evaluated from a byte stream (e.g. read from the vehicle
 * bus), and or submitted to an inquiry mechanism to determine whether
 * diagnostic communication can proceed with this variant..
 * 
 * <p>
 * Java class for MATCHING-BASE-VARIANT-PARAMETER complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="MATCHING-BASE-VARIANT-PARAMETER">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}EXPECTED-VALUE"/>
 *         &lt;element ref="{}USE-PHYSICAL-ADDRESSING" minOccurs="0"/>
 *         &lt;element ref="{}DIAG-COMM-SNREF"/>
 *         &lt;element ref="{}OUT-PARAM-IF-SNREF" minOccurs="0"/>
 *         &lt;element ref="{}OUT-PARAM-IF-SNPATHREF" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MATCHING-BASE-VARIANT-PARAMETER", propOrder = {
		"expectedvalue", "usephysicaladdressing", "diagcommsnref",
		"outparamifsnref", "outparamifsnpathref" })
public class MATCHINGBASEVARIANTPARAMETER {

	// EXPECTED-VALUE is stored as raw text with no parsing or comparison in this class. It is
	// required by the schema but is null if the document omits it.
	@XmlElement(name = "EXPECTED-VALUE", required = true)
	protected String expectedvalue;
	// A boxed Boolean, so an absent element stays null and is distinct from false.
	@XmlElement(name = "USE-PHYSICAL-ADDRESSING")
	protected Boolean usephysicaladdressing;
	// DIAG-COMM-SNREF is required, and propOrder writes it after the optional
	// USE-PHYSICAL-ADDRESSING.
	@XmlElement(name = "DIAG-COMM-SNREF", required = true)
	protected SNREF diagcommsnref;
	// OUT-PARAM-IF-SNREF and OUT-PARAM-IF-SNPATHREF are both optional and independent. This class
	// does not stop both from being set.
	@XmlElement(name = "OUT-PARAM-IF-SNREF")
	protected SNREF outparamifsnref;
	@XmlElement(name = "OUT-PARAM-IF-SNPATHREF")
	protected SNPATHREF outparamifsnpathref;

	/**
	 * Gets the value of the diagcommsnref property.
	 * 
	 * @return possible object is {@link SNREF }
	 * 
	 */
	public SNREF getDIAGCOMMSNREF() {
		return diagcommsnref;
	}

	/**
	 * Gets the value of the expectedvalue property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEXPECTEDVALUE() {
		return expectedvalue;
	}

	/**
	 * Gets the value of the outparamifsnpathref property.
	 * 
	 * @return possible object is {@link SNPATHREF }
	 * 
	 */
	public SNPATHREF getOUTPARAMIFSNPATHREF() {
		return outparamifsnpathref;
	}

	/**
	 * Gets the value of the outparamifsnref property.
	 * 
	 * @return possible object is {@link SNREF }
	 * 
	 */
	public SNREF getOUTPARAMIFSNREF() {
		return outparamifsnref;
	}

	/**
	 * Gets the value of the usephysicaladdressing property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isUSEPHYSICALADDRESSING() {
		// Returns null when the element is absent, so unboxing the result directly, as in an if
		// condition, throws NullPointerException.
		return usephysicaladdressing;
	}

	/**
	 * Sets the value of the diagcommsnref property.
	 * 
	 * @param value
	 *            allowed object is {@link SNREF }
	 * 
	 */
	public void setDIAGCOMMSNREF(SNREF value) {
		this.diagcommsnref = value;
	}

	/**
	 * Sets the value of the expectedvalue property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEXPECTEDVALUE(String value) {
		this.expectedvalue = value;
	}

	/**
	 * Sets the value of the outparamifsnpathref property.
	 * 
	 * @param value
	 *            allowed object is {@link SNPATHREF }
	 * 
	 */
	public void setOUTPARAMIFSNPATHREF(SNPATHREF value) {
		this.outparamifsnpathref = value;
	}

	/**
	 * Sets the value of the outparamifsnref property.
	 * 
	 * @param value
	 *            allowed object is {@link SNREF }
	 * 
	 */
	public void setOUTPARAMIFSNREF(SNREF value) {
		this.outparamifsnref = value;
	}

	/**
	 * Sets the value of the usephysicaladdressing property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setUSEPHYSICALADDRESSING(Boolean value) {
		this.usephysicaladdressing = value;
	}

}
