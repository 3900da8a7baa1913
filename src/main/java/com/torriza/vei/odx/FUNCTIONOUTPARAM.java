package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Same layout as FUNCTIONINPARAM, but with OUT-PARAM-IF-SNREF. propOrder entries are field names,
 * and a mismatch stops the JAXB context from building.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FUNCTION-OUT-PARAM", propOrder = {
    "shortname",
    "longname",
    "desc",
    "unitref",
    "physicaltype",
    "outparamifsnref",
    "functiondiagcommconnector"
})
public class FUNCTIONOUTPARAM {

    // Marked required, but without schema validation it can still be null after unmarshalling, and
    // the setter does not reject null.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // A link to a unit, not the unit itself. It is null when no unit is given.
    @XmlElement(name = "UNIT-REF")
    protected ODXLINK unitref;
    // Required in the same limited sense as SHORT-NAME: it is not enforced when read without a
    // schema.
    @XmlElement(name = "PHYSICAL-TYPE", required = true)
    protected PHYSICALTYPE physicaltype;
    // Optional reference by short name rather than by ODXLINK.
    @XmlElement(name = "OUT-PARAM-IF-SNREF")
    protected SNREF outparamifsnref;
    // A single connector element. The name must match the input spelling exactly, or the value is
    // silently left null.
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
     * Gets the value of the outparamifsnref property.
     * 
     * @return
     *     possible object is
     *     {@link SNREF }
     *     
     */
    public SNREF getOUTPARAMIFSNREF() {
        return outparamifsnref;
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
     * Sets the value of the outparamifsnref property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNREF }
     *     
     */
    public void setOUTPARAMIFSNREF(SNREF value) {
        this.outparamifsnref = value;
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
