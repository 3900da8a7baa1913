package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DEFAULT-CASE complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="DEFAULT-CASE">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SHORT-NAME"/>
 *         &lt;element ref="{}LONG-NAME" minOccurs="0"/>
 *         &lt;element ref="{}DESC" minOccurs="0"/>
 *         &lt;choice>
 *           &lt;element ref="{}STRUCTURE-REF"/>
 *           &lt;element ref="{}STRUCTURE-SNREF"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DEFAULT-CASE", propOrder = { "shortname", "longname", "desc",
		"structureref", "structuresnref" })
public class DEFAULTCASE {

	// Required element, written first in the order fixed by propOrder.
	@XmlElement(name = "SHORT-NAME", required = true)
	protected String shortname;
	@XmlElement(name = "LONG-NAME")
	protected LONGNAME longname;
	@XmlElement(name = "DESC")
	protected DESCRIPTION desc;
	// STRUCTURE-REF and STRUCTURE-SNREF form a schema choice, so exactly one of them should be
	// set. The two fields are independent here: setting one does not clear the other, and each
	// non-null one is written.
	@XmlElement(name = "STRUCTURE-REF")
	protected ODXLINK structureref;
	@XmlElement(name = "STRUCTURE-SNREF")
	protected SNREF structuresnref;

	/**
	 * Gets the value of the desc property.
	 * 
	 * @return possible object is {@link DESCRIPTION }
	 * 
	 */
	public DESCRIPTION getDESC() {
		return desc;
	}

	/**
	 * Gets the value of the longname property.
	 * 
	 * @return possible object is {@link LONGNAME }
	 * 
	 */
	public LONGNAME getLONGNAME() {
		return longname;
	}

	/**
	 * Gets the value of the shortname property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSHORTNAME() {
		return shortname;
	}

	/**
	 * Gets the value of the structureref property.
	 * 
	 * @return possible object is {@link ODXLINK }
	 * 
	 */
	public ODXLINK getSTRUCTUREREF() {
		// Returns null when the document used STRUCTURE-SNREF instead. Check both getters to
		// resolve the structure.
		return structureref;
	}

	/**
	 * Gets the value of the structuresnref property.
	 * 
	 * @return possible object is {@link SNREF }
	 * 
	 */
	public SNREF getSTRUCTURESNREF() {
		return structuresnref;
	}

	/**
	 * Sets the value of the desc property.
	 * 
	 * @param value
	 *            allowed object is {@link DESCRIPTION }
	 * 
	 */
	public void setDESC(DESCRIPTION value) {
		this.desc = value;
	}

	/**
	 * Sets the value of the longname property.
	 * 
	 * @param value
	 *            allowed object is {@link LONGNAME }
	 * 
	 */
	public void setLONGNAME(LONGNAME value) {
		this.longname = value;
	}

	/**
	 * Sets the value of the shortname property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSHORTNAME(String value) {
		this.shortname = value;
	}

	/**
	 * Sets the value of the structureref property.
	 * 
	 * @param value
	 *            allowed object is {@link ODXLINK }
	 * 
	 */
	public void setSTRUCTUREREF(ODXLINK value) {
		// Does not clear structuresnref. Set that field to null when switching away from a
		// short-name reference.
		this.structureref = value;
	}

	/**
	 * Sets the value of the structuresnref property.
	 * 
	 * @param value
	 *            allowed object is {@link SNREF }
	 * 
	 */
	public void setSTRUCTURESNREF(SNREF value) {
		this.structuresnref = value;
	}

}
