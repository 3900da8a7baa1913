package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NOT-INHERITED-DOP element declaration.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="NOT-INHERITED-DOP"&gt;
 *   &lt;complexType&gt;
 *     &lt;complexContent&gt;
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *         &lt;sequence&gt;
 *           &lt;element name="DOP-BASE-SNREF" type="{}SNREF"/&gt;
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
@XmlType(name = "NOT-INHERITED-DOP", propOrder = { "dopbasesnref" })
public class NOTINHERITEDDOP {

	// DOP-BASE-SNREF is this element's only child and is required by the schema. JAXB leaves the
	// field null if it is missing, and a null value writes an empty NOT-INHERITED-DOP element.
	@XmlElement(name = "DOP-BASE-SNREF", required = true)
	protected SNREF dopbasesnref;

	/**
	 * Gets the value of the dopbasesnref property.
	 * 
	 * @return
	 *     possible object is {@link SNREF }
	 *     
	 */
	public SNREF getDOPBASESNREF() {
		return dopbasesnref;
	}

	/**
	 * Sets the value of the dopbasesnref property.
	 * 
	 * @param value
	 *     allowed object is {@link SNREF }
	 *     
	 */
	public void setDOPBASESNREF(SNREF value) {
		this.dopbasesnref = value;
	}

}
