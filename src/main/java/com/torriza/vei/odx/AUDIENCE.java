/*
 * JAXB binding for an AUDIENCE, with optional lists of enabled and disabled audience references
 * plus five optional Boolean attributes. Each attribute is stored as a nullable Boolean, so an
 * absent attribute can be told apart from an explicit false. The is-getters turn absence into
 * true.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AUDIENCE", propOrder = {
    "enabledaudiencerefs",
    "disabledaudiencerefs"
})
public class AUDIENCE {

    @XmlElement(name = "ENABLED-AUDIENCE-REFS")
    protected ENABLEDAUDIENCEREFS enabledaudiencerefs;
    @XmlElement(name = "DISABLED-AUDIENCE-REFS")
    protected DISABLEDAUDIENCEREFS disabledaudiencerefs;
    // These fields stay null when the attribute is missing from the XML, and JAXB omits a null
    // attribute when marshalling.
    @XmlAttribute(name = "IS-SUPPLIER")
    protected Boolean issupplier;
    @XmlAttribute(name = "IS-DEVELOPMENT")
    protected Boolean isdevelopment;
    @XmlAttribute(name = "IS-MANUFACTURING")
    protected Boolean ismanufacturing;
    @XmlAttribute(name = "IS-AFTERSALES")
    protected Boolean isaftersales;
    @XmlAttribute(name = "IS-AFTERMARKET")
    protected Boolean isaftermarket;

    public DISABLEDAUDIENCEREFS getDISABLEDAUDIENCEREFS() {
        return disabledaudiencerefs;
    }

    public ENABLEDAUDIENCEREFS getENABLEDAUDIENCEREFS() {
        return enabledaudiencerefs;
    }

    // Returns true when the attribute was absent, so only an explicit false yields false. For
    // example, IS-AFTERMARKET="false" gives false, while no attribute gives true. The other four
    // is-getters follow the same rule.
    public boolean isISAFTERMARKET() {
        if (isaftermarket == null) {
            return true;
        } else {
            return isaftermarket;
        }
    }

    public boolean isISAFTERSALES() {
        if (isaftersales == null) {
            return true;
        } else {
            return isaftersales;
        }
    }

    public boolean isISDEVELOPMENT() {
        if (isdevelopment == null) {
            return true;
        } else {
            return isdevelopment;
        }
    }

    public boolean isISMANUFACTURING() {
        if (ismanufacturing == null) {
            return true;
        } else {
            return ismanufacturing;
        }
    }

    public boolean isISSUPPLIER() {
        if (issupplier == null) {
            return true;
        } else {
            return issupplier;
        }
    }

    public void setDISABLEDAUDIENCEREFS(DISABLEDAUDIENCEREFS value) {
        this.disabledaudiencerefs = value;
    }

    public void setENABLEDAUDIENCEREFS(ENABLEDAUDIENCEREFS value) {
        this.enabledaudiencerefs = value;
    }

    // Passing null restores the default of true for the getter and drops the attribute from
    // marshalled output. The same holds for the other four setters.
    public void setISAFTERMARKET(Boolean value) {
        this.isaftermarket = value;
    }

    public void setISAFTERSALES(Boolean value) {
        this.isaftersales = value;
    }

    public void setISDEVELOPMENT(Boolean value) {
        this.isdevelopment = value;
    }

    public void setISMANUFACTURING(Boolean value) {
        this.ismanufacturing = value;
    }

    public void setISSUPPLIER(Boolean value) {
        this.issupplier = value;
    }

}
