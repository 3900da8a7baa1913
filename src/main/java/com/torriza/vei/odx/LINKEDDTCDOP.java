package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A reference to a DTC specific DOP which can be referenced with extended data
 * records. Since the inheritance model of ODX does not allow an inheriting
 * variant to redefine DOPs, this construct allows to specifically define DOPs
 * (which should be different than those which can be inherited) for an
 * inheriting variant. The DTC SNs of those DTCs which are inherited from a
 * parent variant and where this DOP can be used, must be provided as well.
 * 
 * <p>
 * Java class for LINKED-DTC-DOP complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="LINKED-DTC-DOP">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}NOT-INHERITED-DTC-SNREFS" minOccurs="0"/>
 *         &lt;element ref="{}DTC-DOP-REF"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LINKED-DTC-DOP", propOrder = { "notinheriteddtcsnrefs",
		"dtcdopref" })
public class LINKEDDTCDOP {

	// Optional, and null when NOT-INHERITED-DTC-SNREFS is absent. propOrder writes it before
	// DTC-DOP-REF to match the schema sequence, so the order of the two names must not be swapped.
	@XmlElement(name = "NOT-INHERITED-DTC-SNREFS")
	protected NOTINHERITEDDTCSNREFS notinheriteddtcsnrefs;
	// DTC-DOP-REF is required by the schema but is null here if the document omits it, since
	// nothing in this class validates. The link is kept as an ODXLINK and is not resolved by this
	// class.
	@XmlElement(name = "DTC-DOP-REF", required = true)
	protected ODXLINK dtcdopref;

	/**
	 * Gets the value of the dtcdopref property.
	 * 
	 * @return possible object is {@link ODXLINK }
	 * 
	 */
	public ODXLINK getDTCDOPREF() {
		return dtcdopref;
	}

	/**
	 * Gets the value of the notinheriteddtcsnrefs property.
	 * 
	 * @return possible object is {@link NOTINHERITEDDTCSNREFS }
	 * 
	 */
	public NOTINHERITEDDTCSNREFS getNOTINHERITEDDTCSNREFS() {
		return notinheriteddtcsnrefs;
	}

	/**
	 * Sets the value of the dtcdopref property.
	 * 
	 * @param value
	 *            allowed object is {@link ODXLINK }
	 * 
	 */
	public void setDTCDOPREF(ODXLINK value) {
		this.dtcdopref = value;
	}

	/**
	 * Sets the value of the notinheriteddtcsnrefs property.
	 * 
	 * @param value
	 *            allowed object is {@link NOTINHERITEDDTCSNREFS }
	 * 
	 */
	public void setNOTINHERITEDDTCSNREFS(NOTINHERITEDDTCSNREFS value) {
		this.notinheriteddtcsnrefs = value;
	}

}
