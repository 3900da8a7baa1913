package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for INTERNAL-CONSTR complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="INTERNAL-CONSTR">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="LOWER-LIMIT" type="{}LIMIT" minOccurs="0"/>
 *         &lt;element name="UPPER-LIMIT" type="{}LIMIT" minOccurs="0"/>
 *         &lt;element name="SCALE-CONSTRS" type="{}SCALE-CONSTRS" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "INTERNAL-CONSTR", propOrder = {
    "lowerlimit",
    "upperlimit",
    "scaleconstrs"
})
public class INTERNALCONSTR {

    // Null when LOWER-LIMIT is absent.
    @XmlElement(name = "LOWER-LIMIT")
    protected LIMIT lowerlimit;
    // Null when UPPER-LIMIT is absent. The two limits are independent fields, so any ordering
    // between them is left to the code using them.
    @XmlElement(name = "UPPER-LIMIT")
    protected LIMIT upperlimit;
    // Optional, and null when SCALE-CONSTRS is absent.
    @XmlElement(name = "SCALE-CONSTRS")
    protected SCALECONSTRS scaleconstrs;

    /**
     * Gets the value of the lowerlimit property.
     * 
     * @return
     *     possible object is
     *     {@link LIMIT }
     *     
     */
    public LIMIT getLOWERLIMIT() {
        return lowerlimit;
    }

    /**
     * Gets the value of the scaleconstrs property.
     * 
     * @return
     *     possible object is
     *     {@link SCALECONSTRS }
     *     
     */
    public SCALECONSTRS getSCALECONSTRS() {
        return scaleconstrs;
    }

    /**
     * Gets the value of the upperlimit property.
     * 
     * @return
     *     possible object is
     *     {@link LIMIT }
     *     
     */
    public LIMIT getUPPERLIMIT() {
        return upperlimit;
    }

    /**
     * Sets the value of the lowerlimit property.
     * 
     * @param value
     *     allowed object is
     *     {@link LIMIT }
     *     
     */
    public void setLOWERLIMIT(LIMIT value) {
        // Stored as given. No comparison against the upper limit is made here.
        this.lowerlimit = value;
    }

    /**
     * Sets the value of the scaleconstrs property.
     * 
     * @param value
     *     allowed object is
     *     {@link SCALECONSTRS }
     *     
     */
    public void setSCALECONSTRS(SCALECONSTRS value) {
        this.scaleconstrs = value;
    }

    /**
     * Sets the value of the upperlimit property.
     * 
     * @param value
     *     allowed object is
     *     {@link LIMIT }
     *     
     */
    public void setUPPERLIMIT(LIMIT value) {
        // Stored as given. No comparison against the lower limit is made here.
        this.upperlimit = value;
    }

}
