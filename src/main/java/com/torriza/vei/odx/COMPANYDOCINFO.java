package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;

/**
 * <p>Java class for COMPANY-DOC-INFO complex type.
 * 
 */
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)
@javax.xml.bind.annotation.XmlType(name = "COMPANY-DOC-INFO", propOrder = {
    "companydataref",
    "teammemberref",
    "doclabel",
    "sdgs"
})
public class COMPANYDOCINFO {

    // COMPANY-DATA-REF is required, so output without it does not fit the type. The field can
    // still be null after incomplete input.
    @javax.xml.bind.annotation.XmlElement(name = "COMPANY-DATA-REF", required = true)
    protected ODXLINK companydataref;
    // The team member link is optional and is null when absent.
    @javax.xml.bind.annotation.XmlElement(name = "TEAM-MEMBER-REF")
    protected ODXLINK teammemberref;
    // DOC-LABEL is plain text, kept as read.
    @javax.xml.bind.annotation.XmlElement(name = "DOC-LABEL")
    protected String doclabel;
    @javax.xml.bind.annotation.XmlElement(name = "SDGS")
    protected SDGS sdgs;

    /**
     * Gets the value of the companydataref property.
     * 
     * @return
     *     possible object is
     *     {@link ODXLINK }
     *     
     */
    public ODXLINK getCOMPANYDATAREF() {
        // May return null even though the element is required.
        return companydataref;
    }

    /**
     * Gets the value of the doclabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDOCLABEL() {
        return doclabel;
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
     * Gets the value of the teammemberref property.
     * 
     * @return
     *     possible object is
     *     {@link ODXLINK }
     *     
     */
    public ODXLINK getTEAMMEMBERREF() {
        // Returns null when no TEAM-MEMBER-REF was given.
        return teammemberref;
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
        // Accepts null, which drops the required element from output.
        this.companydataref = value;
    }

    /**
     * Sets the value of the doclabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDOCLABEL(String value) {
        this.doclabel = value;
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

    /**
     * Sets the value of the teammemberref property.
     * 
     * @param value
     *     allowed object is
     *     {@link ODXLINK }
     *     
     */
    public void setTEAMMEMBERREF(ODXLINK value) {
        this.teammemberref = value;
    }

}
