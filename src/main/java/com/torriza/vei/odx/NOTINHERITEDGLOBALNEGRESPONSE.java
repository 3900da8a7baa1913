package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for NOT-INHERITED-GLOBAL-NEG-RESPONSE complex type.
 * 
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="NOT-INHERITED-GLOBAL-NEG-RESPONSE">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}GLOBAL-NEG-RESPONSE-SNREF"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NOT-INHERITED-GLOBAL-NEG-RESPONSE", propOrder = {
    "globalnegresponsesnref"
})
public class NOTINHERITEDGLOBALNEGRESPONSE {

    // The schema requires this element, but the field stays null until it is set or read from XML.
    // Nothing in this class enforces presence, so callers must handle null.
    @XmlElement(name = "GLOBAL-NEG-RESPONSE-SNREF", required = true)
    protected SNREF globalnegresponsesnref;

    /**
     * Gets the value of the globalnegresponsesnref property.
     * 
     * @return
     *     possible object is
     *     {@link SNREF }
     *     
     */
    public SNREF getGLOBALNEGRESPONSESNREF() {
        return globalnegresponsesnref;
    }

    /**
     * Sets the value of the globalnegresponsesnref property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNREF }
     *     
     */
    public void setGLOBALNEGRESPONSESNREF(SNREF value) {
        // Null is accepted here, and the element is then left out when marshalling.
        this.globalnegresponsesnref = value;
    }

}
