package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;

/**
 * <p>Java class for CASE complex type.
 * 
 */
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)
@javax.xml.bind.annotation.XmlType(name = "CASE", propOrder = {
    "shortname",
    "longname",
    "desc",
    "structureref",
    "structuresnref",
    "lowerlimit",
    "upperlimit"
})
public class CASE {

    // Elements are written in propOrder sequence. SHORT-NAME is required but not enforced by the
    // setter.
    @javax.xml.bind.annotation.XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @javax.xml.bind.annotation.XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @javax.xml.bind.annotation.XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // STRUCTURE-REF and STRUCTURE-SNREF are both optional fields. Either one, both, or neither may
    // be set, and nothing here picks one over the other.
    @javax.xml.bind.annotation.XmlElement(name = "STRUCTURE-REF")
    protected ODXLINK structureref;
    @javax.xml.bind.annotation.XmlElement(name = "STRUCTURE-SNREF")
    protected SNREF structuresnref;
    // Both limits are required by the type, yet either field may be null after reading incomplete
    // input. Nothing here compares the lower limit with the upper one.
    @javax.xml.bind.annotation.XmlElement(name = "LOWER-LIMIT", required = true)
    protected LIMIT lowerlimit;
    @javax.xml.bind.annotation.XmlElement(name = "UPPER-LIMIT", required = true)
    protected LIMIT upperlimit;

    /**
     * Gets the value of the desc property.
     * 
     * @return
     *     possible object is
     *     {@link DESCRIPTION }
     *     
     */
    public DESCRIPTION getDESC() {
        return desc;
    }

    /**
     * Gets the value of the longname property.
     * 
     * @return
     *     possible object is
     *     {@link LONGNAME }
     *     
     */
    public LONGNAME getLONGNAME() {
        return longname;
    }

    /**
     * Gets the value of the lowerlimit property.
     * 
     * @return
     *     possible object is
     *     {@link LIMIT }
     *     
     */
    public LIMIT getLOWERLIMIT() {
        // Returns null if LOWER-LIMIT was absent.
        return lowerlimit;
    }

    /**
     * Gets the value of the shortname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSHORTNAME() {
        return shortname;
    }

    /**
     * Gets the value of the structureref property.
     * 
     * @return
     *     possible object is
     *     {@link ODXLINK }
     *     
     */
    public ODXLINK getSTRUCTUREREF() {
        // Null when the case carries no STRUCTURE-REF.
        return structureref;
    }

    /**
     * Gets the value of the structuresnref property.
     * 
     * @return
     *     possible object is
     *     {@link SNREF }
     *     
     */
    public SNREF getSTRUCTURESNREF() {
        // Null when the case carries no STRUCTURE-SNREF.
        return structuresnref;
    }

    /**
     * Gets the value of the upperlimit property.
     * 
     * @return
     *     possible object is
     *     {@link LIMIT }
     *     
     */
    public LIMIT getUPPERLIMIT() {
        return upperlimit;
    }

    /**
     * Sets the value of the desc property.
     * 
     * @param value
     *     allowed object is
     *     {@link DESCRIPTION }
     *     
     */
    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    /**
     * Sets the value of the longname property.
     * 
     * @param value
     *     allowed object is
     *     {@link LONGNAME }
     *     
     */
    public void setLONGNAME(LONGNAME value) {
        this.longname = value;
    }

    /**
     * Sets the value of the lowerlimit property.
     * 
     * @param value
     *     allowed object is
     *     {@link LIMIT }
     *     
     */
    public void setLOWERLIMIT(LIMIT value) {
        // Accepts null, and no ordering check against the upper limit is made.
        this.lowerlimit = value;
    }

    /**
     * Sets the value of the shortname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSHORTNAME(String value) {
        this.shortname = value;
    }

    /**
     * Sets the value of the structureref property.
     * 
     * @param value
     *     allowed object is
     *     {@link ODXLINK }
     *     
     */
    public void setSTRUCTUREREF(ODXLINK value) {
        this.structureref = value;
    }

    /**
     * Sets the value of the structuresnref property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNREF }
     *     
     */
    public void setSTRUCTURESNREF(SNREF value) {
        this.structuresnref = value;
    }

    /**
     * Sets the value of the upperlimit property.
     * 
     * @param value
     *     allowed object is
     *     {@link LIMIT }
     *     
     */
    public void setUPPERLIMIT(LIMIT value) {
        // Accepts null, and no ordering check against the lower limit is made.
        this.upperlimit = value;
    }

}
