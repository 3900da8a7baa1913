package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the element order as base variant, then functional, then physical link. Entries
 * are field names and must track any rename.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GROUP-MEMBER", propOrder = {
    "basevariantref",
    "functresolutionlinkref",
    "physresolutionlinkref"
})
public class GROUPMEMBER {

    // The only required member, yet it can be null if the input was not schema-validated or the
    // setter was given null.
    @XmlElement(name = "BASE-VARIANT-REF", required = true)
    protected ODXLINK basevariantref;
    // Optional, and independent of PHYS-RESOLUTION-LINK-REF. Either, both or neither may be set.
    @XmlElement(name = "FUNCT-RESOLUTION-LINK-REF")
    protected ODXLINK functresolutionlinkref;
    @XmlElement(name = "PHYS-RESOLUTION-LINK-REF")
    protected ODXLINK physresolutionlinkref;

    /**
     * Gets the value of the basevariantref property.
     * 
     * @return
     *     possible object is
     *     {@link ODXLINK }
     *     
     */
    public ODXLINK getBASEVARIANTREF() {
        return basevariantref;
    }

    /**
     * Gets the value of the functresolutionlinkref property.
     * 
     * @return
     *     possible object is
     *     {@link ODXLINK }
     *     
     */
    public ODXLINK getFUNCTRESOLUTIONLINKREF() {
        return functresolutionlinkref;
    }

    /**
     * Gets the value of the physresolutionlinkref property.
     * 
     * @return
     *     possible object is
     *     {@link ODXLINK }
     *     
     */
    public ODXLINK getPHYSRESOLUTIONLINKREF() {
        return physresolutionlinkref;
    }

    /**
     * Sets the value of the basevariantref property.
     * 
     * @param value
     *     allowed object is
     *     {@link ODXLINK }
     *     
     */
    public void setBASEVARIANTREF(ODXLINK value) {
        this.basevariantref = value;
    }

    /**
     * Sets the value of the functresolutionlinkref property.
     * 
     * @param value
     *     allowed object is
     *     {@link ODXLINK }
     *     
     */
    public void setFUNCTRESOLUTIONLINKREF(ODXLINK value) {
        this.functresolutionlinkref = value;
    }

    /**
     * Sets the value of the physresolutionlinkref property.
     * 
     * @param value
     *     allowed object is
     *     {@link ODXLINK }
     *     
     */
    public void setPHYSRESOLUTIONLINKREF(ODXLINK value) {
        this.physresolutionlinkref = value;
    }

}
