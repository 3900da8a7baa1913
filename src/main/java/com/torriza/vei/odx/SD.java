package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for SD complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SD">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *       &lt;attribute name="TI" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="SI" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SD", propOrder = {
    "value"
})
public class SD {

    // Mapping the text content with @XmlValue means this type may carry attributes but no child
    // elements. That is why propOrder names only this field.
    @XmlValue
    protected String value;
    // TI and SI are optional attributes. They are null when missing and not written when null.
    @XmlAttribute(name = "TI")
    protected String ti;
    @XmlAttribute(name = "SI")
    protected String si;

    /**
     * Gets the value of the si property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSI() {
        return si;
    }

    /**
     * Gets the value of the ti property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTI() {
        return ti;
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
        // No adapter is applied, so the text is returned as read, including any leading or
        // trailing whitespace.
        return value;
    }

    /**
     * Sets the value of the si property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSI(String value) {
        this.si = value;
    }

    /**
     * Sets the value of the ti property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTI(String value) {
        this.ti = value;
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
