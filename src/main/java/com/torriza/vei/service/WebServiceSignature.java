/*
 * JAXB-mapped base type that holds one signature number, written as its only element.
 */
package com.torriza.vei.service;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "webServiceSignature", propOrder = {
    "signature"
})
@XmlSeeAlso({
    // Lists Component so JAXB binds it together with this type.
    Component.class
})
public class WebServiceSignature {

    // Null until set. With field access, JAXB reads and writes this field directly rather than
    // through the accessors.
    protected BigInteger signature;

    /**
     * Gets the value of the signature property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getSignature() {
        return signature;
    }

    /**
     * Sets the value of the signature property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setSignature(BigInteger value) {
        this.signature = value;
    }

}
