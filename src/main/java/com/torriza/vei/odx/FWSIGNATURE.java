package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Same shape as FWCHECKSUM: element text plus a required TYPE attribute. Only value appears in
 * propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FW-SIGNATURE", propOrder = {
    "value"
})
public class FWSIGNATURE {

    // Element text kept as a raw String. Any decoding is left to callers.
    @XmlValue
    protected String value;
    // Required on paper, but it is not enforced without schema validation and the setter accepts
    // null.
    @XmlAttribute(name = "TYPE", required = true)
    protected SESSIONSUBELEMTYPE type;

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link SESSIONSUBELEMTYPE }
     *     
     */
    public SESSIONSUBELEMTYPE getTYPE() {
        return type;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link SESSIONSUBELEMTYPE }
     *     
     */
    public void setTYPE(SESSIONSUBELEMTYPE value) {
        this.type = value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

}
