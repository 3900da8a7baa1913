package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A map between I/F reponse codes and standard diagnostic response codes
 * (CommResults or Nrcs).
 * 
 * <p>
 * Java class for MATCHING-COMPONENT complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="MATCHING-COMPONENT">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}EXPECTED-VALUE"/>
 *         &lt;element ref="{}OUT-PARAM-IF-SNREF" minOccurs="0"/>
 *         &lt;element ref="{}OUT-PARAM-IF-SNPATHREF" minOccurs="0"/>
 *         &lt;element ref="{}MULTIPLE-ECU-JOB-REF" minOccurs="0"/>
 *         &lt;element ref="{}DIAG-COMM-REF" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MATCHING-COMPONENT", propOrder = { "expectedvalue",
		"outparamifsnref", "outparamifsnpathref", "multipleecujobref",
		"diagcommref" })
public class MATCHINGCOMPONENT {

	// EXPECTED-VALUE is stored as raw text, and this class neither parses nor compares it. It is
	// required by the schema but is null if the document omits it.
	@XmlElement(name = "EXPECTED-VALUE", required = true)
	protected String expectedvalue;
	// The two out-parameter references, MULTIPLE-ECU-JOB-REF and DIAG-COMM-REF are all optional
	// and null when absent. Nothing here requires or restricts any combination of them.
	@XmlElement(name = "OUT-PARAM-IF-SNREF")
	protected SNREF outparamifsnref;
	@XmlElement(name = "OUT-PARAM-IF-SNPATHREF")
	protected SNPATHREF outparamifsnpathref;
	// Both references are kept as ODXLINK objects and are not resolved by this class. On marshal
	// they are written after the out-parameter references, in propOrder order.
	@XmlElement(name = "MULTIPLE-ECU-JOB-REF")
	protected ODXLINK multipleecujobref;
	@XmlElement(name = "DIAG-COMM-REF")
	protected ODXLINK diagcommref;

	/**
	 * Gets the value of the diagcommref property.
	 * 
	 * @return possible object is {@link ODXLINK }
	 * 
	 */
	public ODXLINK getDIAGCOMMREF() {
		return diagcommref;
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
	 * Gets the value of the multipleecujobref property.
	 * 
	 * @return possible object is {@link ODXLINK }
	 * 
	 */
	public ODXLINK getMULTIPLEECUJOBREF() {
		return multipleecujobref;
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
	 * Sets the value of the diagcommref property.
	 * 
	 * @param value
	 *            allowed object is {@link ODXLINK }
	 * 
	 */
	public void setDIAGCOMMREF(ODXLINK value) {
		this.diagcommref = value;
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
	 * Sets the value of the multipleecujobref property.
	 * 
	 * @param value
	 *            allowed object is {@link ODXLINK }
	 * 
	 */
	public void setMULTIPLEECUJOBREF(ODXLINK value) {
		this.multipleecujobref = value;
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

}
