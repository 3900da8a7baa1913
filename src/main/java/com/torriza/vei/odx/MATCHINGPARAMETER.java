package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MATCHING-PARAMETER element declaration.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="MATCHING-PARAMETER"&gt;
 *   &lt;complexType&gt;
 *     &lt;complexContent&gt;
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *         &lt;sequence&gt;
 *           &lt;element name="EXPECTED-VALUE" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *           &lt;element name="DIAG-COMM-SNREF" type="{}SNREF"/&gt;
 *           &lt;element name="OUT-PARAM-IF-SNREF" type="{}SNREF" minOccurs="0"/&gt;
 *           &lt;element name="OUT-PARAM-IF-SNPATHREF" type="{}SNPATHREF" minOccurs="0"/&gt;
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
@XmlType(name = "MATCHING-PARAMETER", propOrder = {
		"expectedvalue",
		"diagcommsnref",
		"outparamifsnref",
		"outparamifsnpathref" })
public class MATCHINGPARAMETER {

	// With XmlAccessType.FIELD, JAXB reads and writes these fields directly and never calls the
	// accessors. The field names must match the propOrder entries exactly, and that list sets the
	// element order. required = true only shapes the generated schema: without schema validation,
	// a missing EXPECTED-VALUE leaves this field null.
	@XmlElement(name = "EXPECTED-VALUE", required = true)
	protected String expectedvalue;
	@XmlElement(name = "DIAG-COMM-SNREF", required = true)
	protected SNREF diagcommsnref;
	// Both OUT-PARAM-IF references are optional and independent. Nothing in this class stops a
	// caller from setting both or neither.
	@XmlElement(name = "OUT-PARAM-IF-SNREF")
	protected SNREF outparamifsnref;
	@XmlElement(name = "OUT-PARAM-IF-SNPATHREF")
	protected SNPATHREF outparamifsnpathref;

	/**
	 * Gets the value of the diagcommsnref property.
	 * 
	 * @return
	 *     possible object is {@link SNREF }
	 *     
	 */
	public SNREF getDIAGCOMMSNREF() {
		// May be null after reading a document that omitted DIAG-COMM-SNREF, since no validation
		// runs here.
		return diagcommsnref;
	}

	/**
	 * Gets the value of the expectedvalue property.
	 * 
	 * @return
	 *     possible object is {@link String }
	 *     
	 */
	public String getEXPECTEDVALUE() {
		return expectedvalue;
	}

	/**
	 * Gets the value of the outparamifsnpathref property.
	 * 
	 * @return
	 *     possible object is {@link SNPATHREF }
	 *     
	 */
	public SNPATHREF getOUTPARAMIFSNPATHREF() {
		return outparamifsnpathref;
	}

	/**
	 * Gets the value of the outparamifsnref property.
	 * 
	 * @return
	 *     possible object is {@link SNREF }
	 *     
	 */
	public SNREF getOUTPARAMIFSNREF() {
		return outparamifsnref;
	}

	/**
	 * Sets the value of the diagcommsnref property.
	 * 
	 * @param value
	 *     allowed object is {@link SNREF }
	 *     
	 */
	public void setDIAGCOMMSNREF(SNREF value) {
		this.diagcommsnref = value;
	}

	/**
	 * Sets the value of the expectedvalue property.
	 * 
	 * @param value
	 *     allowed object is {@link String }
	 *     
	 */
	public void setEXPECTEDVALUE(String value) {
		this.expectedvalue = value;
	}

	/**
	 * Sets the value of the outparamifsnpathref property.
	 * 
	 * @param value
	 *     allowed object is {@link SNPATHREF }
	 *     
	 */
	public void setOUTPARAMIFSNPATHREF(SNPATHREF value) {
		this.outparamifsnpathref = value;
	}

	/**
	 * Sets the value of the outparamifsnref property.
	 * 
	 * @param value
	 *     allowed object is {@link SNREF }
	 *     
	 */
	public void setOUTPARAMIFSNREF(SNREF value) {
		this.outparamifsnref = value;
	}
}
