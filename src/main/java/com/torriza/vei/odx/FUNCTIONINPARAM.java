package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder sets the order in which elements are written. Each entry is a Java field name, so a
 * renamed field must be renamed here as well, or the JAXB context fails to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FUNCTION-IN-PARAM", propOrder = {
    "shortname",
    "longname",
    "desc",
    "unitref",
    "physicaltype",
    "inparamifsnref",
    "functiondiagcommconnector"
})
public class FUNCTIONINPARAM {

    // Marked required, but the setter accepts null and unmarshalling without a schema can leave it
    // null. Check for null before using it as a key.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // A link to a unit, not the unit itself. It is null when the parameter carries no unit.
    @XmlElement(name = "UNIT-REF")
    protected ODXLINK unitref;
    // Also required, with the same caveat as SHORT-NAME: it can still be null in memory.
    @XmlElement(name = "PHYSICAL-TYPE", required = true)
    protected PHYSICALTYPE physicaltype;
    // Optional reference by short name, unlike UNIT-REF, which uses an ODXLINK.
    @XmlElement(name = "IN-PARAM-IF-SNREF")
    protected SNREF inparamifsnref;
    // Holds a single connector, not the FUNCTION-DIAG-COMM-CONNECTORS wrapper list. The element
    // name must match the documents exactly.
    @XmlElement(name = "FUNCTION-DIAG-COMM-CONNECTOR")
    protected FUNCTIONDIAGCOMMCONNECTOR functiondiagcommconnector;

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
     * Gets the value of the functiondiagcommconnector property.
     * 
     * @return
     *     possible object is
     *     {@link FUNCTIONDIAGCOMMCONNECTOR }
     *     
     */
    public FUNCTIONDIAGCOMMCONNECTOR getFUNCTIONDIAGCOMMCONNECTOR() {
        return functiondiagcommconnector;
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
     * Gets the value of the physicaltype property.
     * 
     * @return
     *     possible object is
     *     {@link PHYSICALTYPE }
     *     
     */
    public PHYSICALTYPE getPHYSICALTYPE() {
        return physicaltype;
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
     * Gets the value of the unitref property.
     * 
     * @return
     *     possible object is
     *     {@link ODXLINK }
     *     
     */
    public ODXLINK getUNITREF() {
        return unitref;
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
     * Sets the value of the functiondiagcommconnector property.
     * 
     * @param value
     *     allowed object is
     *     {@link FUNCTIONDIAGCOMMCONNECTOR }
     *     
     */
    public void setFUNCTIONDIAGCOMMCONNECTOR(FUNCTIONDIAGCOMMCONNECTOR value) {
        this.functiondiagcommconnector = value;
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
     * Sets the value of the physicaltype property.
     * 
     * @param value
     *     allowed object is
     *     {@link PHYSICALTYPE }
     *     
     */
    public void setPHYSICALTYPE(PHYSICALTYPE value) {
        this.physicaltype = value;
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
     * Sets the value of the unitref property.
     * 
     * @param value
     *     allowed object is
     *     {@link ODXLINK }
     *     
     */
    public void setUNITREF(ODXLINK value) {
        this.unitref = value;
    }

}
