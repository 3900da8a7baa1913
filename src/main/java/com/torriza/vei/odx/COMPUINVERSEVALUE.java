package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * Umkehrwert zum primitiven Datentyp
 * 
 * 
 * <p>Java class for COMPU-INVERSE-VALUE complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPU-INVERSE-VALUE">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="V" type="{}V" minOccurs="0"/>
 *         &lt;element name="VT" type="{}VT" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPU-INVERSE-VALUE", propOrder = {
        "v",
        "vt"
})
public class COMPUINVERSEVALUE {

    // V and VT are both optional and may both be set or both be null. This class never prefers one
    // over the other.
    @XmlElement(name = "V")
    protected V v;
    // propOrder writes VT after V. Swapping them there would emit VT first and break the schema
    // order.
    @XmlElement(name = "VT")
    protected VT vt;

    /**
     * Gets the value of the v property.
     * 
     * @return
     *     possible object is
     *     {@link V }
     *     
     */
    public V getV() {
        return v;
    }

    /**
     * Gets the value of the vt property.
     * 
     * @return
     *     possible object is
     *     {@link VT }
     *     
     */
    public VT getVT() {
        return vt;
    }

    /**
     * Sets the value of the v property.
     * 
     * @param value
     *     allowed object is
     *     {@link V }
     *     
     */
    public void setV(V value) {
        this.v = value;
    }

    /**
     * Sets the value of the vt property.
     * 
     * @param value
     *     allowed object is
     *     {@link VT }
     *     
     */
    public void setVT(VT value) {
        this.vt = value;
    }

}
