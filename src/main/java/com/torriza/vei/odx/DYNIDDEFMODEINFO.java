/*
 * Maps one dynamic identifier definition mode between XML and Java. It holds the mode text and
 * references to the services that define, read and clear identifiers, plus optional lists of
 * supported identifiers and selection tables. Each service can be given in two forms, a link or an
 * SNREF, and the class keeps both in separate fields without resolving or reconciling them. JAXB
 * fills the fields directly and writes them in propOrder order.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * How identifiers are defined dynamically in one definition mode: the services that define, read
 * and clear them, and the identifiers supported.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DYN-ID-DEF-MODE-INFO", propOrder = {
    "defmode",
    "cleardyndefmessageref",
    "cleardyndefmessagesnref",
    "readdyndefmessageref",
    "readdyndefmessagesnref",
    "dyndefmessageref",
    "dyndefmessagesnref",
    "supporteddynids",
    "selectiontablerefs"
})
public class DYNIDDEFMODEINFO {

    // Free text, not an enum, so any mode string is accepted and comparisons must use equals.
    @XmlElement(name = "DEF-MODE", required = true)
    protected String defmode;
    // The define, read and clear services each come as a link and SNREF pair. Nothing here ensures
    // that exactly one of a pair is set, so callers should check both and handle both being null.
    @XmlElement(name = "CLEAR-DYN-DEF-MESSAGE-REF")
    protected ODXLINK cleardyndefmessageref;
    @XmlElement(name = "CLEAR-DYN-DEF-MESSAGE-SNREF")
    protected SNREF cleardyndefmessagesnref;
    // Same two-form pattern for the read service.
    @XmlElement(name = "READ-DYN-DEF-MESSAGE-REF")
    protected ODXLINK readdyndefmessageref;
    @XmlElement(name = "READ-DYN-DEF-MESSAGE-SNREF")
    protected SNREF readdyndefmessagesnref;
    // Same two-form pattern for the define service.
    @XmlElement(name = "DYN-DEF-MESSAGE-REF")
    protected ODXLINK dyndefmessageref;
    @XmlElement(name = "DYN-DEF-MESSAGE-SNREF")
    protected SNREF dyndefmessagesnref;
    // Optional wrapper; null when absent.
    @XmlElement(name = "SUPPORTED-DYN-IDS")
    protected SUPPORTEDDYNIDS supporteddynids;
    // Optional wrapper, written last.
    @XmlElement(name = "SELECTION-TABLE-REFS")
    protected SELECTIONTABLEREFS selectiontablerefs;

    public ODXLINK getCLEARDYNDEFMESSAGEREF() {
        return cleardyndefmessageref;
    }

    public SNREF getCLEARDYNDEFMESSAGESNREF() {
        return cleardyndefmessagesnref;
    }

    public String getDEFMODE() {
        return defmode;
    }

    public ODXLINK getDYNDEFMESSAGEREF() {
        return dyndefmessageref;
    }

    public SNREF getDYNDEFMESSAGESNREF() {
        return dyndefmessagesnref;
    }

    public ODXLINK getREADDYNDEFMESSAGEREF() {
        return readdyndefmessageref;
    }

    public SNREF getREADDYNDEFMESSAGESNREF() {
        return readdyndefmessagesnref;
    }

    public SELECTIONTABLEREFS getSELECTIONTABLEREFS() {
        return selectiontablerefs;
    }

    public SUPPORTEDDYNIDS getSUPPORTEDDYNIDS() {
        return supporteddynids;
    }

    public void setCLEARDYNDEFMESSAGEREF(ODXLINK value) {
        this.cleardyndefmessageref = value;
    }

    public void setCLEARDYNDEFMESSAGESNREF(SNREF value) {
        this.cleardyndefmessagesnref = value;
    }

    public void setDEFMODE(String value) {
        this.defmode = value;
    }

    public void setDYNDEFMESSAGEREF(ODXLINK value) {
        this.dyndefmessageref = value;
    }

    public void setDYNDEFMESSAGESNREF(SNREF value) {
        this.dyndefmessagesnref = value;
    }

    public void setREADDYNDEFMESSAGEREF(ODXLINK value) {
        this.readdyndefmessageref = value;
    }

    public void setREADDYNDEFMESSAGESNREF(SNREF value) {
        this.readdyndefmessagesnref = value;
    }

    public void setSELECTIONTABLEREFS(SELECTIONTABLEREFS value) {
        this.selectiontablerefs = value;
    }

    public void setSUPPORTEDDYNIDS(SUPPORTEDDYNIDS value) {
        this.supporteddynids = value;
    }

}
