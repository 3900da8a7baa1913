package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for TABLE-DIAG-COMM-CONNECTOR complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="TABLE-DIAG-COMM-CONNECTOR">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SEMANTIC"/>
 *         &lt;element ref="{}DIAG-COMM-REF" minOccurs="0"/>
 *         &lt;element ref="{}DIAG-COMM-SNREF" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TABLE-DIAG-COMM-CONNECTOR", propOrder = { "semantic",
		"diagcommref", "diagcommsnref" })
public class TABLEDIAGCOMMCONNECTOR {

	/**
	 * SEMANTIC.
	 * 
	 */
	@XmlElement(name = "SEMANTIC", required = true)
	protected String semantic;
	
	/**
	 * DIAG-COMM-REF.
	 * 
	 */
	@XmlElement(name = "DIAG-COMM-REF")
	protected ODXLINK diagcommref;
	
	/**
	 * DIAG-COMM-SNREF.
	 * 
	 */
	@XmlElement(name = "DIAG-COMM-SNREF")
	protected SNREF diagcommsnref;

	/**
	 * Gets the value of the diagcommref property.
	 * 
	 * @return possible object is {@link ODXLINK }
	 * 
	 */
	public ODXLINK getDIAGCOMMREF() {
		// DIAG-COMM-REF and DIAG-COMM-SNREF are both optional and are not tied to each other here.
		// Either, both or neither may be set, and null means the element is absent.
		return diagcommref;
	}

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
	 * Gets the value of the semantic property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSEMANTIC() {
		// SEMANTIC is a required child element here, unlike the optional attribute of the same
		// name on TABLE and TABLEROW.
		return semantic;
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
	 * Sets the value of the semantic property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSEMANTIC(String value) {
		// Null is accepted and leaves the required SEMANTIC element out of the output.
		this.semantic = value;
	}

}
