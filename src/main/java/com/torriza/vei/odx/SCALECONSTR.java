/*
 * Binds a scale constraint: an optional label and description, two required limits and a required
 * validity attribute, all filled by JAXB straight into the fields.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A range of values with its validity (for example not available or not defined).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SCALE-CONSTR", propOrder = {
    "shortlabel",
    "desc",
    "lowerlimit",
    "upperlimit"
})
public class SCALECONSTR {

    @XmlElement(name = "SHORT-LABEL")
    protected TEXT shortlabel;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // Both limits are LIMIT objects taken as given. Nothing here checks that the lower one is
    // below the upper one, and required is not enforced when reading without schema validation.
    @XmlElement(name = "LOWER-LIMIT", required = true)
    protected LIMIT lowerlimit;
    @XmlElement(name = "UPPER-LIMIT", required = true)
    protected LIMIT upperlimit;
    // The validity is mapped to VALIDTYPE from the attribute text and is null when the attribute
    // is missing.
    @XmlAttribute(name = "VALIDITY", required = true)
    protected VALIDTYPE validity;

    public DESCRIPTION getDESC() {
        return desc;
    }

    public LIMIT getLOWERLIMIT() {
        return lowerlimit;
    }

    public TEXT getSHORTLABEL() {
        return shortlabel;
    }

    public LIMIT getUPPERLIMIT() {
        return upperlimit;
    }

    public VALIDTYPE getVALIDITY() {
        return validity;
    }

    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    public void setLOWERLIMIT(LIMIT value) {
        this.lowerlimit = value;
    }

    public void setSHORTLABEL(TEXT value) {
        this.shortlabel = value;
    }

    public void setUPPERLIMIT(LIMIT value) {
        this.upperlimit = value;
    }

    public void setVALIDITY(VALIDTYPE value) {
        this.validity = value;
    }

}
