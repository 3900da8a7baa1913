package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for NOT-INHERITED-VARIABLE complex type.
 * 
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="NOT-INHERITED-VARIABLE">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}DIAG-VARIABLE-SNREF"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NOT-INHERITED-VARIABLE", propOrder = {
    "diagvariablesnref"
})
public class NOTINHERITEDVARIABLE {

    // This is a required single reference, by short name, to a diagnostic variable. Presence is
    // not checked, so the getter returns null on an object built in code and never set.
    @XmlElement(name = "DIAG-VARIABLE-SNREF", required = true)
    protected SNREF diagvariablesnref;

    /**
     * Gets the value of the diagvariablesnref property.
     * 
     * @return
     *     possible object is
     *     {@link SNREF }
     *     
     */
    public SNREF getDIAGVARIABLESNREF() {
        return diagvariablesnref;
    }

    /**
     * Sets the value of the diagvariablesnref property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNREF }
     *     
     */
    public void setDIAGVARIABLESNREF(SNREF value) {
        this.diagvariablesnref = value;
    }

}
