package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ENCRYPT-COMPRESS-METHOD", propOrder = {
    "value"
})
public class ENCRYPTCOMPRESSMETHOD {

    // Element text, stored as read with no whitespace adapter.
    @XmlValue
    protected String value;
    // Required attribute, but it is null if TYPE is missing and no schema validation is on.
    @XmlAttribute(name = "TYPE", required = true)
    protected ENCRYPTCOMPRESSMETHODTYPE type;

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link ENCRYPTCOMPRESSMETHODTYPE }
     *     
     */
    public ENCRYPTCOMPRESSMETHODTYPE getTYPE() {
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
     *     {@link ENCRYPTCOMPRESSMETHODTYPE }
     *     
     */
    public void setTYPE(ENCRYPTCOMPRESSMETHODTYPE value) {
        // Accepts null; marshal then omits TYPE, which the schema requires.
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
