package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for VALUE complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="VALUE">
 *   &lt;complexContent>
 *     &lt;extension base="{}POSITIONABLE-PARAM">
 *       &lt;sequence>
 *         &lt;element ref="{}PHYSICAL-DEFAULT-VALUE" minOccurs="0"/>
 *         &lt;choice>
 *           &lt;element ref="{}DOP-REF"/>
 *           &lt;element ref="{}DOP-SNREF"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VALUE", propOrder = {
    "physicaldefaultvalue",
    "dopref",
    "dopsnref"
})
public class VALUE
    extends POSITIONABLEPARAM
{

    // These fields add to those inherited from POSITIONABLEPARAM. On marshalling, the inherited
    // elements come first, then these in propOrder. PHYSICAL-DEFAULT-VALUE is kept as raw text,
    // not parsed.
    @XmlElement(name = "PHYSICAL-DEFAULT-VALUE")
    protected String physicaldefaultvalue;
    // DOP-REF and DOP-SNREF form a schema choice, so exactly one should be set. The setters are
    // independent, and setting one does not clear the other.
    @XmlElement(name = "DOP-REF")
    protected ODXLINK dopref;
    @XmlElement(name = "DOP-SNREF")
    protected SNREF dopsnref;

    /**
     * Gets the value of the dopref property.
     * 
     * @return
     *     possible object is
     *     {@link ODXLINK }
     *     
     */
    public ODXLINK getDOPREF() {
        return dopref;
    }

    /**
     * Gets the value of the dopsnref property.
     * 
     * @return
     *     possible object is
     *     {@link SNREF }
     *     
     */
    public SNREF getDOPSNREF() {
        return dopsnref;
    }

    /**
     * Gets the value of the physicaldefaultvalue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPHYSICALDEFAULTVALUE() {
        return physicaldefaultvalue;
    }

    /**
     * Sets the value of the dopref property.
     * 
     * @param value
     *     allowed object is
     *     {@link ODXLINK }
     *     
     */
    public void setDOPREF(ODXLINK value) {
        this.dopref = value;
    }

    /**
     * Sets the value of the dopsnref property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNREF }
     *     
     */
    public void setDOPSNREF(SNREF value) {
        this.dopsnref = value;
    }

    /**
     * Sets the value of the physicaldefaultvalue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPHYSICALDEFAULTVALUE(String value) {
        this.physicaldefaultvalue = value;
    }

}
