/*
 * Binds a read connector with two pairs of alternative references: the reading communication, by
 * link or by short name, and the data parameter, by short name or by path.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The diagnostic communication that reads a data item and the parameter the data is in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "READ-DIAG-COMM-CONNECTOR", propOrder = {
    "readdiagcommref",
    "readdiagcommsnref",
    "readdatasnref",
    "readdatasnpathref"
})
public class READDIAGCOMMCONNECTOR {

    // Each pair consists of two optional fields and the class does not choose between them, so
    // callers should check both members of a pair for null.
    @XmlElement(name = "READ-DIAG-COMM-REF")
    protected ODXLINK readdiagcommref;
    @XmlElement(name = "READ-DIAG-COMM-SNREF")
    protected SNREF readdiagcommsnref;
    @XmlElement(name = "READ-DATA-SNREF")
    protected SNREF readdatasnref;
    // Null when READ-DATA-SNPATHREF is absent, as with every field here. On output, element order
    // follows propOrder.
    @XmlElement(name = "READ-DATA-SNPATHREF")
    protected SNPATHREF readdatasnpathref;

    public SNPATHREF getREADDATASNPATHREF() {
        return readdatasnpathref;
    }

    public SNREF getREADDATASNREF() {
        return readdatasnref;
    }

    public ODXLINK getREADDIAGCOMMREF() {
        return readdiagcommref;
    }

    public SNREF getREADDIAGCOMMSNREF() {
        return readdiagcommsnref;
    }

    public void setREADDATASNPATHREF(SNPATHREF value) {
        this.readdatasnpathref = value;
    }

    public void setREADDATASNREF(SNREF value) {
        this.readdatasnref = value;
    }

    public void setREADDIAGCOMMREF(ODXLINK value) {
        this.readdiagcommref = value;
    }

    public void setREADDIAGCOMMSNREF(SNREF value) {
        this.readdiagcommsnref = value;
    }

}
