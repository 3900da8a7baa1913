package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for SECURITY-METHOD complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SECURITY-METHOD">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *       &lt;attribute name="TYPE" use="required" type="{}SESSION-SUB-ELEM-TYPE" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SECURITY-METHOD", propOrder = {
    "value"
})
public class SECURITYMETHOD {

    // The method is held as the element's text, and only attributes may sit alongside it. The
    // method value and its TYPE therefore always travel in one element.
    @XmlValue
    protected String value;
    // TYPE is required by the schema but not checked here. It stays null if the attribute is
    // missing, and a null type is left out on output. Only SESSIONSUBELEMTYPE constants can be
    // stored.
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
