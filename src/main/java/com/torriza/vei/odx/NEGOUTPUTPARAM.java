package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NEG-OUTPUT-PARAM element declaration.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="NEG-OUTPUT-PARAM"&gt;
 *   &lt;complexType&gt;
 *     &lt;complexContent&gt;
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *         &lt;sequence&gt;
 *           &lt;element name="SHORT-NAME" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *           &lt;element name="LONG-NAME" type="{}LONG-NAME" minOccurs="0"/&gt;
 *           &lt;element name="DESC" type="{}DESCRIPTION" minOccurs="0"/&gt;
 *           &lt;element name="DOP-BASE-REF" type="{}ODXLINK"/&gt;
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
@XmlType(name = "NEG-OUTPUT-PARAM", propOrder = { "shortname", "longname", "desc", "dopbaseref" })
public class NEGOUTPUTPARAM {

	// The element order SHORT-NAME, LONG-NAME, DESC, DOP-BASE-REF comes from propOrder, not from
	// field or method order. Keep that list in step with any renamed field. SHORT-NAME is required
	// by the schema but not checked on read, so it may be null.
	@XmlElement(name = "SHORT-NAME", required = true)
	protected String shortname;
	// LONG-NAME and DESC are optional and are written only when non-null.
	@XmlElement(name = "LONG-NAME")
	protected LONGNAME longname;
	@XmlElement(name = "DESC")
	protected DESCRIPTION desc;
	// Required by the schema, yet left null if DOP-BASE-REF is missing from the input.
	@XmlElement(name = "DOP-BASE-REF", required = true)
	protected ODXLINK dopbaseref;

	/**
	 * Gets the value of the desc property.
	 * 
	 * @return
	 *     possible object is {@link DESCRIPTION }
	 *     
	 */
	public DESCRIPTION getDESC() {
		return desc;
	}

	/**
	 * Gets the value of the dopbaseref property.
	 * 
	 * @return
	 *     possible object is {@link ODXLINK }
	 *     
	 */
	public ODXLINK getDOPBASEREF() {
		// Returns the stored ODXLINK as read. Callers should expect null when the element was
		// missing.
		return dopbaseref;
	}

	/**
	 * Gets the value of the longname property.
	 * 
	 * @return
	 *     possible object is {@link LONGNAME }
	 *     
	 */
	public LONGNAME getLONGNAME() {
		return longname;
	}

	/**
	 * Gets the value of the shortname property.
	 * 
	 * @return
	 *     possible object is {@link String }
	 *     
	 */
	public String getSHORTNAME() {
		return shortname;
	}

	/**
	 * Sets the value of the desc property.
	 * 
	 * @param value
	 *     allowed object is {@link DESCRIPTION }
	 *     
	 */
	public void setDESC(DESCRIPTION value) {
		this.desc = value;
	}

	/**
	 * Sets the value of the dopbaseref property.
	 * 
	 * @param value
	 *     allowed object is {@link ODXLINK }
	 *     
	 */
	public void setDOPBASEREF(ODXLINK value) {
		this.dopbaseref = value;
	}

	/**
	 * Sets the value of the longname property.
	 * 
	 * @param value
	 *     allowed object is {@link LONGNAME }
	 *     
	 */
	public void setLONGNAME(LONGNAME value) {
		this.longname = value;
	}

	/**
	 * Sets the value of the shortname property.
	 * 
	 * @param value
	 *     allowed object is {@link String }
	 *     
	 */
	public void setSHORTNAME(String value) {
		this.shortname = value;
	}

}
