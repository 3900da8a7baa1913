package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for NOT-INHERITED-TABLE complex type.
 * 
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="NOT-INHERITED-TABLE">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}TABLE-SNREF"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NOT-INHERITED-TABLE", propOrder = {
    "tablesnref"
})
public class NOTINHERITEDTABLE {

    // This holds only a short-name reference to a table, not the table itself, and nothing in this
    // class resolves that name. The field is null until set or unmarshalled.
    @XmlElement(name = "TABLE-SNREF", required = true)
    protected SNREF tablesnref;

    /**
     * Gets the value of the tablesnref property.
     * 
     * @return
     *     possible object is
     *     {@link SNREF }
     *     
     */
    public SNREF getTABLESNREF() {
        return tablesnref;
    }

    /**
     * Sets the value of the tablesnref property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNREF }
     *     
     */
    public void setTABLESNREF(SNREF value) {
        this.tablesnref = value;
    }

}
