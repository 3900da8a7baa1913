package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * COMPLEX-VALUE which specifies the a default value for the complex
 *          comparam
 *       
 * 
 * <p>Java class for COMPLEX-PHYSICAL-DEFAULT-VALUE complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPLEX-PHYSICAL-DEFAULT-VALUE">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="COMPLEX-VALUES" type="{}COMPLEX-VALUES" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPLEX-PHYSICAL-DEFAULT-VALUE", propOrder = {
    "complexvalues"
})
public class COMPLEXPHYSICALDEFAULTVALUE {

    // Optional. When null, this object still marshals as an empty COMPLEX-PHYSICAL-DEFAULT-VALUE
    // element, which is not the same as the owner holding no default at all.
    @XmlElement(name = "COMPLEX-VALUES")
    protected COMPLEXVALUES complexvalues;

    /**
     * Gets the value of the complexvalues property.
     * 
     * @return
     *     possible object is
     *     {@link COMPLEXVALUES }
     *     
     */
    public COMPLEXVALUES getCOMPLEXVALUES() {
        // Returns null when the element was empty; check before reading the values.
        return complexvalues;
    }

    /**
     * Sets the value of the complexvalues property.
     * 
     * @param value
     *     allowed object is
     *     {@link COMPLEXVALUES }
     *     
     */
    public void setCOMPLEXVALUES(COMPLEXVALUES value) {
        this.complexvalues = value;
    }

}
