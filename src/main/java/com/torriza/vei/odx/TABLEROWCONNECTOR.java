package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for TABLE-ROW-CONNECTOR complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="TABLE-ROW-CONNECTOR">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SHORT-NAME"/>
 *         &lt;element ref="{}LONG-NAME" minOccurs="0"/>
 *         &lt;element ref="{}DESC" minOccurs="0"/>
 *         &lt;element ref="{}TABLE-REF"/>
 *         &lt;element ref="{}TABLE-ROW-SNREF"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TABLE-ROW-CONNECTOR", propOrder = { "shortname", "longname",
		"desc", "tableref", "tablerowsnref" })
public class TABLEROWCONNECTOR {

	/**
	 * SHORT-NAME.
	 * 
	 */
	@XmlElement(name = "SHORT-NAME", required = true)
	protected String shortname;
	
	/**
	 * LONG-NAME.
	 * 
	 */
	@XmlElement(name = "LONG-NAME")
	protected LONGNAME longname;
	
	/**
	 * DESC.
	 * 
	 */
	@XmlElement(name = "DESC")
	protected DESCRIPTION desc;
	
	/**
	 * TABLE-REF.
	 * 
	 */
	@XmlElement(name = "TABLE-REF", required = true)
	protected ODXLINK tableref;
	
	/**
	 * TABLE-ROW-SNREF.
	 * 
	 */
	@XmlElement(name = "TABLE-ROW-SNREF", required = true)
	protected SNREF tablerowsnref;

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
		// SHORT-NAME is required. This type has no XmlID field, so unlike TABLEROW it cannot be
		// the target of an ID reference.
		return shortname;
	}

	/**
	 * Gets the value of the tableref property.
	 * 
	 * @return possible object is {@link ODXLINK }
	 * 
	 */
	public ODXLINK getTABLEREF() {
		// Both TABLE-REF and TABLE-ROW-SNREF are required by the schema, unlike the optional
		// REF/SNREF pairs in TABLEROW. Their getters return null only if the input lacked them or
		// no value was set.
		return tableref;
	}

	/**
	 * Gets the value of the tablerowsnref property.
	 * 
	 * @return possible object is {@link SNREF }
	 * 
	 */
	public SNREF getTABLEROWSNREF() {
		return tablerowsnref;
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
	 * Sets the value of the tableref property.
	 * 
	 * @param value
	 *            allowed object is {@link ODXLINK }
	 * 
	 */
	public void setTABLEREF(ODXLINK value) {
		// Null is accepted and omits the required TABLE-REF element on output.
		this.tableref = value;
	}

	/**
	 * Sets the value of the tablerowsnref property.
	 * 
	 * @param value
	 *            allowed object is {@link SNREF }
	 * 
	 */
	public void setTABLEROWSNREF(SNREF value) {
		// Null is accepted and omits the required TABLE-ROW-SNREF element on output.
		this.tablerowsnref = value;
	}

}
