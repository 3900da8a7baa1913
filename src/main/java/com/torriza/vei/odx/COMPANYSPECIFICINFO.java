package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for COMPANY-SPECIFIC-INFO complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPANY-SPECIFIC-INFO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="RELATED-DOCS" type="{}RELATED-DOCS" minOccurs="0"/>
 *         &lt;element name="SDGS" type="{}SDGS" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPANY-SPECIFIC-INFO", propOrder = {
    "relateddocs",
    "sdgs"
})
public class COMPANYSPECIFICINFO {

    // Both children are optional; either may be null after unmarshalling, and a null field is left
    // out of the output.
    @XmlElement(name = "RELATED-DOCS")
    protected RELATEDDOCS relateddocs;
    // On output SDGS always follows RELATED-DOCS, as set by propOrder, whatever order the setters
    // were called in.
    @XmlElement(name = "SDGS")
    protected SDGS sdgs;

    /**
     * Gets the value of the relateddocs property.
     * 
     * @return
     *     possible object is
     *     {@link RELATEDDOCS }
     *     
     */
    public RELATEDDOCS getRELATEDDOCS() {
        // Callers must check for null before reading the related documents.
        return relateddocs;
    }

    /**
     * Gets the value of the sdgs property.
     * 
     * @return
     *     possible object is
     *     {@link SDGS }
     *     
     */
    public SDGS getSDGS() {
        return sdgs;
    }

    /**
     * Sets the value of the relateddocs property.
     * 
     * @param value
     *     allowed object is
     *     {@link RELATEDDOCS }
     *     
     */
    public void setRELATEDDOCS(RELATEDDOCS value) {
        this.relateddocs = value;
    }

    /**
     * Sets the value of the sdgs property.
     * 
     * @param value
     *     allowed object is
     *     {@link SDGS }
     *     
     */
    public void setSDGS(SDGS value) {
        this.sdgs = value;
    }

}
