package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Java class for VT complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="VT">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *       &lt;attribute name="TI" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VT", propOrder = {
    "value"
})
public class VT {

    // @XmlValue binds the element's text content. A class with such a field may carry attributes
    // but no child elements, so JAXB rejects it if an @XmlElement field is added.
    @XmlValue
    protected String value;
    // TI is an attribute of the same element and, like every attribute, is left out of propOrder.
    // It is null when the attribute is absent.
    @XmlAttribute(name = "TI")
    protected String ti;

    /**
     * Gets the value of the ti property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTI() {
        return ti;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the ti property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTI(String value) {
        this.ti = value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setValue(String value) {
        this.value = value;
    }

}
