package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for COMPU-CONST complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPU-CONST">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="V" type="{}VALUE" minOccurs="0"/>
 *         &lt;element name="VT" type="{}NON-EMPTY-TEXT" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPU-CONST", propOrder = {
    "v",
    "vt"
})
public class COMPUCONST {

    // V and VT are separate optional fields, so both, one or neither may be set; nothing here
    // enforces a choice between them.
    @XmlElement(name = "V")
    protected V v;
    // Written after V when both are present, as propOrder sets.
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
        // Null when no V element was read.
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
        // Null when no VT element was read.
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
