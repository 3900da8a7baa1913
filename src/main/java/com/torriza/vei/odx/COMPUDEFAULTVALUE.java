package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * the V or the VT specifies the default physical value. The V
 *          or the VT name of the COMPU-INVERSE-VALUE specifies the default internal (CODED-VALUE)
 *          value
 *       
 * 
 * <p>Java class for COMPU-DEFAULT-VALUE complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPU-DEFAULT-VALUE">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="V" type="{}VALUE" minOccurs="0"/>
 *         &lt;element name="VT" type="{}NON-EMPTY-TEXT" minOccurs="0"/>
 *         &lt;element name="COMPU-INVERSE-VALUE" type="{}COMPU-INVERSE-VALUE" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPU-DEFAULT-VALUE", propOrder = {
    "v",
    "vt",
    "compuinversevalue"
})
public class COMPUDEFAULTVALUE {

    // V, VT and COMPU-INVERSE-VALUE are each optional and independent; any of them may be null.
    @XmlElement(name = "V")
    protected V v;
    @XmlElement(name = "VT")
    protected VT vt;
    // On output this follows V and VT as propOrder sets, although its getter and setter are
    // declared first below.
    @XmlElement(name = "COMPU-INVERSE-VALUE")
    protected COMPUINVERSEVALUE compuinversevalue;

    /**
     * Gets the value of the compuinversevalue property.
     * 
     * @return
     *     possible object is
     *     {@link COMPUINVERSEVALUE }
     *     
     */
    public COMPUINVERSEVALUE getCOMPUINVERSEVALUE() {
        // Null when no COMPU-INVERSE-VALUE was read; check for null before use.
        return compuinversevalue;
    }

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
     * Sets the value of the compuinversevalue property.
     * 
     * @param value
     *     allowed object is
     *     {@link COMPUINVERSEVALUE }
     *     
     */
    public void setCOMPUINVERSEVALUE(COMPUINVERSEVALUE value) {
        // Stores the given object itself, not a copy, so later changes to it show up here.
        this.compuinversevalue = value;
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
        // Passing null removes V from the output.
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
