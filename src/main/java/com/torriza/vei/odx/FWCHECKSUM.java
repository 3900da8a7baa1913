package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * propOrder lists only value because TYPE is an attribute, and attributes take no part in element
 * order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FW-CHECKSUM", propOrder = {
    "value"
})
public class FWCHECKSUM {

    // Text content of the element, kept as an unparsed String. No format is checked here.
    @XmlValue
    protected String value;
    // Required attribute, but it can be null in memory. Marshalling a null type omits the
    // attribute.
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
