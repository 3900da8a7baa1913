package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for DTC-CONNECTOR. It has no ID attribute, so it cannot be the target of an ID
 * reference itself.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DTC-CONNECTOR", propOrder = {
    "shortname",
    "longname",
    "desc",
    "dtcdopref",
    "dtcsnref"
})
public class DTCCONNECTOR {

    // SHORT-NAME is required by the schema only. Without validation it can be null.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // The DTC-DOP is reached through a link and the DTC through a SNREF. Both are required in the
    // schema, but either can be null at runtime.
    @XmlElement(name = "DTC-DOP-REF", required = true)
    protected ODXLINK dtcdopref;
    @XmlElement(name = "DTC-SNREF", required = true)
    protected SNREF dtcsnref;

    /**
     * Gets the value of the DESC property.
     * 
     * @return possible object is {@link DESCRIPTION }
     * 
     */
    public DESCRIPTION getDESC() {
        return desc;
    }

    /**
     * Gets the value of the DTCDOPREF property.
     * 
     * @return possible object is {@link ODXLINK }
     * 
     */
    public ODXLINK getDTCDOPREF() {
        return dtcdopref;
    }

    /**
     * Gets the value of the DTCSNREF property.
     * 
     * @return possible object is {@link SNREF }
     * 
     */
    public SNREF getDTCSNREF() {
        return dtcsnref;
    }

    /**
     * Gets the value of the LONGNAME property.
     * 
     * @return possible object is {@link LONGNAME }
     * 
     */
    public LONGNAME getLONGNAME() {
        return longname;
    }

    /**
     * Gets the value of the SHORTNAME property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSHORTNAME() {
        return shortname;
    }

    /**
     * Sets the value of the DESC property.
     * 
     * @param value
     *     allowed object is {@link DESCRIPTION }
     *     
     */
    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    /**
     * Sets the value of the DTCDOPREF property.
     * 
     * @param value
     *     allowed object is {@link ODXLINK }
     *     
     */
    public void setDTCDOPREF(ODXLINK value) {
        this.dtcdopref = value;
    }

    /**
     * Sets the value of the DTCSNREF property.
     * 
     * @param value
     *     allowed object is {@link SNREF }
     *     
     */
    public void setDTCSNREF(SNREF value) {
        this.dtcsnref = value;
    }

    /**
     * Sets the value of the LONGNAME property.
     * 
     * @param value
     *     allowed object is {@link LONGNAME }
     *     
     */
    public void setLONGNAME(LONGNAME value) {
        this.longname = value;
    }

    /**
     * Sets the value of the SHORTNAME property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setSHORTNAME(String value) {
        this.shortname = value;
    }

}
