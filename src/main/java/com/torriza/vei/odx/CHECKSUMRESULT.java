package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;

/**
 * <p>Java class for CHECKSUM-RESULT complex type.
 * 
 */
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)
@javax.xml.bind.annotation.XmlType(name = "CHECKSUM-RESULT", propOrder = {
    "value"
})
public class CHECKSUMRESULT {

    // XmlValue binds the element's text content here. JAXB forbids element properties next to it,
    // so this class can only gain attributes.
    @javax.xml.bind.annotation.XmlValue
    protected String value;
    // TYPE is a required attribute, but it is null if missing from the input or if it was set to
    // null.
    @javax.xml.bind.annotation.XmlAttribute(name = "TYPE", required = true)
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
        // Returns the text content as read, with no trimming applied here.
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
