package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for COMPANY-REVISION-INFO complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPANY-REVISION-INFO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="COMPANY-DATA-REF" type="{}ODX-LINK"/>
 *         &lt;element name="REVISION-LABEL" type="{}SHORT-STRING" minOccurs="0"/>
 *         &lt;element name="STATE" type="{}SHORT-STRING" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPANY-REVISION-INFO", propOrder = {
    "companydataref",
    "revisionlabel",
    "state"
})
public class COMPANYREVISIONINFO {

    // Required by the schema, but nothing in this class checks it: a null link is simply left out
    // when marshalling.
    @XmlElement(name = "COMPANY-DATA-REF", required = true)
    protected ODXLINK companydataref;
    // Optional; null leaves the element out. Element order on output follows propOrder, so
    // renaming a field means updating that list too.
    @XmlElement(name = "REVISION-LABEL")
    protected String revisionlabel;
    @XmlElement(name = "STATE")
    protected String state;

    /**
     * Gets the value of the companydataref property.
     * 
     * @return
     *     possible object is
     *     {@link ODXLINK }
     *     
     */
    public ODXLINK getCOMPANYDATAREF() {
        // Returns null when the document had no COMPANY-DATA-REF, despite the required flag.
        return companydataref;
    }

    /**
     * Gets the value of the revisionlabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getREVISIONLABEL() {
        return revisionlabel;
    }

    /**
     * Gets the value of the state property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSTATE() {
        return state;
    }

    /**
     * Sets the value of the companydataref property.
     * 
     * @param value
     *     allowed object is
     *     {@link ODXLINK }
     *     
     */
    public void setCOMPANYDATAREF(ODXLINK value) {
        // Stores the passed link itself, not a copy, so later changes to that object show up here.
        this.companydataref = value;
    }

    /**
     * Sets the value of the revisionlabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setREVISIONLABEL(String value) {
        this.revisionlabel = value;
    }

    /**
     * Sets the value of the state property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSTATE(String value) {
        this.state = value;
    }

}
