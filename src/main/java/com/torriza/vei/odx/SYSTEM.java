package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SYSTEM complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SYSTEM"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}POSITIONABLE-PARAM"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="DOP-REF" type="{}ODXLINK" minOccurs="0"/&gt;
 *         &lt;element name="DOP-SNREF" type="{}SNREF" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="SYSPARAM" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SYSTEM", propOrder = {"dopref", "dopsnref"})
public class SYSTEM extends POSITIONABLEPARAM {

    // Properties inherited from POSITIONABLEPARAM are written before these. propOrder lists only
    // this class's own elements.
    @XmlElement(name = "DOP-REF")
    protected ODXLINK dopref;
    // Both DOP-REF and DOP-SNREF are optional, and nothing here requires one or limits them to
    // one. Either, both or neither may be set.
    @XmlElement(name = "DOP-SNREF")
    protected SNREF dopsnref;
    // SYSPARAM is required by the schema, but the setter accepts null. A null value leaves the
    // attribute out when marshalled.
    @XmlAttribute(name = "SYSPARAM", required = true)
    protected String sysparam;

    /**
     * Gets the value of the dopref property.
     * 
     * @return possible object is {@link ODXLINK }
     * 
     */
    public ODXLINK getDOPREF() {
        return dopref;
    }

    /**
     * Gets the value of the dopsnref property.
     * 
     * @return possible object is {@link SNREF }
     * 
     */
    public SNREF getDOPSNREF() {
        return dopsnref;
    }

    /**
     * Gets the value of the sysparam property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSYSPARAM() {
        return sysparam;
    }

    /**
     * Sets the value of the dopref property.
     * 
     * @param value
     *            allowed object is {@link ODXLINK }
     * 
     */
    public void setDOPREF(final ODXLINK value) {
        dopref = value;
    }

    /**
     * Sets the value of the dopsnref property.
     * 
     * @param value
     *            allowed object is {@link SNREF }
     * 
     */
    public void setDOPSNREF(final SNREF value) {
        dopsnref = value;
    }

    /**
     * Sets the value of the sysparam property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSYSPARAM(final String value) {
        // The value is stored as given, with no check against any known parameter name.
        sysparam = value;
    }

}
