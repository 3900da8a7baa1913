package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for READ-PARAM-VALUE complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="READ-PARAM-VALUE"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="PHYS-CONSTANT-VALUE" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="IN-PARAM-IF-SNREF" type="{}SNREF" minOccurs="0"/&gt;
 *         &lt;element name="IN-PARAM-IF-SNPATHREF" type="{}SNPATHREF" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="SEMANTIC" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "READ-PARAM-VALUE", propOrder = {
    "physconstantvalue",
    "inparamifsnref",
    "inparamifsnpathref"
})
public class READPARAMVALUE {

    // PHYS-CONSTANT-VALUE is required and held as text. Nothing here parses it, so "10" and "10.0"
    // stay different strings.
    @XmlElement(name = "PHYS-CONSTANT-VALUE", required = true)
    protected String physconstantvalue;
    // Both reference forms are optional and are written in the order SNREF then SNPATHREF. Nothing
    // here stops both from being set at once.
    @XmlElement(name = "IN-PARAM-IF-SNREF")
    protected SNREF inparamifsnref;
    @XmlElement(name = "IN-PARAM-IF-SNPATHREF")
    protected SNPATHREF inparamifsnpathref;
    // SEMANTIC is a required attribute held as free text. If the field is null, the attribute is
    // left out when writing, even though the schema demands it.
    @XmlAttribute(name = "SEMANTIC", required = true)
    protected String semantic;

    /**
     * Gets the value of the inparamifsnpathref property.
     * 
     * @return
     *     possible object is
     *     {@link SNPATHREF }
     *     
     */
    public SNPATHREF getINPARAMIFSNPATHREF() {
        return inparamifsnpathref;
    }

    /**
     * Gets the value of the inparamifsnref property.
     * 
     * @return
     *     possible object is
     *     {@link SNREF }
     *     
     */
    public SNREF getINPARAMIFSNREF() {
        return inparamifsnref;
    }

    /**
     * Gets the value of the physconstantvalue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPHYSCONSTANTVALUE() {
        return physconstantvalue;
    }

    /**
     * Gets the value of the semantic property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSEMANTIC() {
        return semantic;
    }

    /**
     * Sets the value of the inparamifsnpathref property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNPATHREF }
     *     
     */
    public void setINPARAMIFSNPATHREF(SNPATHREF value) {
        this.inparamifsnpathref = value;
    }

    /**
     * Sets the value of the inparamifsnref property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNREF }
     *     
     */
    public void setINPARAMIFSNREF(SNREF value) {
        this.inparamifsnref = value;
    }

    /**
     * Sets the value of the physconstantvalue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPHYSCONSTANTVALUE(String value) {
        this.physconstantvalue = value;
    }

    /**
     * Sets the value of the semantic property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSEMANTIC(String value) {
        this.semantic = value;
    }

}
