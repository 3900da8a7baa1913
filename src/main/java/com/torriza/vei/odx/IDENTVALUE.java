package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for IDENT-VALUE complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="IDENT-VALUE">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *       &lt;attribute name="TYPE" use="required" type="{}IDENT-VALUE-TYPE" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IDENT-VALUE", propOrder = {
    "value"
})
public class IDENTVALUE {

    // Holds the element text as a plain string whatever TYPE says. Turning it into a number or
    // byte field is left to the code that reads it.
    @XmlValue
    protected String value;
    // The required flag is not enforced on unmarshalling, so this can still be null. Check it
    // before switching on the type.
    @XmlAttribute(name = "TYPE", required = true)
    protected IDENTVALUETYPE type;

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link IDENTVALUETYPE }
     *     
     */
    public IDENTVALUETYPE getTYPE() {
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
     *     {@link IDENTVALUETYPE }
     *     
     */
    public void setTYPE(IDENTVALUETYPE value) {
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
