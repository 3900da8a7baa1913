/*
 * Maps one connector element between XML and Java. It pairs a link to an environment data
 * description with an SNREF naming the environment data. The class only stores both references;
 * resolving them is left to whoever reads it.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Connects a component to the environment data (of an environment data description) it provides.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ENV-DATA-CONNECTOR", propOrder = {
    "shortname",
    "longname",
    "desc",
    "envdatadescref",
    "envdatasnref"
})
public class ENVDATACONNECTOR {

    // The short name and both references are marked required. Without schema validation any of
    // them may still be null.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // This link and the SNREF below are kept independently and resolved nowhere in this class.
    // Nothing checks that the SNREF names an entry inside the linked description.
    @XmlElement(name = "ENV-DATA-DESC-REF", required = true)
    protected ODXLINK envdatadescref;
    @XmlElement(name = "ENV-DATA-SNREF", required = true)
    protected SNREF envdatasnref;

    public DESCRIPTION getDESC() {
        return desc;
    }

    public ODXLINK getENVDATADESCREF() {
        return envdatadescref;
    }

    public SNREF getENVDATASNREF() {
        return envdatasnref;
    }

    public LONGNAME getLONGNAME() {
        return longname;
    }

    public String getSHORTNAME() {
        return shortname;
    }

    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    public void setENVDATADESCREF(ODXLINK value) {
        this.envdatadescref = value;
    }

    public void setENVDATASNREF(SNREF value) {
        this.envdatasnref = value;
    }

    public void setLONGNAME(LONGNAME value) {
        this.longname = value;
    }

    public void setSHORTNAME(String value) {
        this.shortname = value;
    }

}
