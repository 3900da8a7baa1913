/*
 * Maps one configuration data block between XML and Java. It pairs the base variants it applies to
 * with its configuration records, plus special data groups. Each child group is an optional
 * wrapper object that JAXB sets directly. The class only stores and returns references, with no
 * lookup between the variants and the records.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Variant coding data of the base variants it is valid for: its configuration records.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CONFIG-DATA", propOrder = {
    "shortname",
    "longname",
    "desc",
    "validbasevariants",
    "configrecords",
    "sdgs"
})
public class CONFIGDATA {

    // The short name is the only element marked required. It can still be null if the XML was not
    // validated against a schema.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // Wrapper elements like this are null when absent. Unlike list getters, nothing creates an
    // empty one on demand, so callers must check for null.
    @XmlElement(name = "VALID-BASE-VARIANTS")
    protected VALIDBASEVARIANTS validbasevariants;
    @XmlElement(name = "CONFIG-RECORDS")
    protected CONFIGRECORDS configrecords;
    // Last in propOrder, so on marshal it is written after the records.
    @XmlElement(name = "SDGS")
    protected SDGS sdgs;

    public CONFIGRECORDS getCONFIGRECORDS() {
        return configrecords;
    }

    public DESCRIPTION getDESC() {
        return desc;
    }

    public LONGNAME getLONGNAME() {
        return longname;
    }

    public SDGS getSDGS() {
        return sdgs;
    }

    public String getSHORTNAME() {
        return shortname;
    }

    public VALIDBASEVARIANTS getVALIDBASEVARIANTS() {
        return validbasevariants;
    }

    public void setCONFIGRECORDS(CONFIGRECORDS value) {
        this.configrecords = value;
    }

    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    public void setLONGNAME(LONGNAME value) {
        this.longname = value;
    }

    public void setSDGS(SDGS value) {
        this.sdgs = value;
    }

    public void setSHORTNAME(String value) {
        this.shortname = value;
    }

    public void setVALIDBASEVARIANTS(VALIDBASEVARIANTS value) {
        this.validbasevariants = value;
    }

}
