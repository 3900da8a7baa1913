package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NOT-INHERITED-DIAG-COMM element declaration.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="NOT-INHERITED-DIAG-COMM"&gt;
 *   &lt;complexType&gt;
 *     &lt;complexContent&gt;
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *         &lt;sequence&gt;
 *           &lt;element name="DIAG-COMM-SNREF" type="{}SNREF"/&gt;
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
@XmlType(name = "NOT-INHERITED-DIAG-COMM", propOrder = { "diagcommsnref" })
public class NOTINHERITEDDIAGCOMM {

	// DIAG-COMM-SNREF is this element's only child and is required by the schema. JAXB leaves the
	// field null if it is missing, and a null value is omitted on writing, which leaves the
	// NOT-INHERITED-DIAG-COMM element empty.
	@XmlElement(name = "DIAG-COMM-SNREF", required = true)
	protected SNREF diagcommsnref;

	/**
	 * Gets the value of the diagcommsnref property.
	 * 
	 * @return
	 *     possible object is {@link SNREF }
	 *     
	 */
	public SNREF getDIAGCOMMSNREF() {
		return diagcommsnref;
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

}
