/*
 * Maps one relation element between XML and Java. It is the relation type text, a reference to a
 * communication, and optional references to an input and an output parameter interface. Each
 * target can be given in more than one form: an ODXLINK or an SNREF for the communication, and an
 * SNREF or an SNPATHREF for each parameter interface. The class keeps every form in its own field
 * and resolves none of them.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Relates a diagnostic variable to the diagnostic communication (and its parameters) that reads or writes it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMM-RELATION", propOrder = {
    "desc",
    "relationtype",
    "diagcommref",
    "diagcommsnref",
    "inparamifsnref",
    "inparamifsnpathref",
    "outparamifsnref",
    "outparamifsnpathref"
})
public class COMMRELATION {

    // propOrder fixes this element order on marshal, and every field must be listed there.
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // Plain String rather than an enum, so any text is accepted; compare it with equals.
    @XmlElement(name = "RELATION-TYPE", required = true)
    protected String relationtype;
    // This field and the next both name the communication but with different types. Nothing here
    // makes exactly one of them set, so a reader must handle both, and also neither.
    @XmlElement(name = "DIAG-COMM-REF")
    protected ODXLINK diagcommref;
    @XmlElement(name = "DIAG-COMM-SNREF")
    protected SNREF diagcommsnref;
    // The input interface can be given by short name or by a path of short names. The two fields
    // are independent and both may be null.
    @XmlElement(name = "IN-PARAM-IF-SNREF")
    protected SNREF inparamifsnref;
    @XmlElement(name = "IN-PARAM-IF-SNPATHREF")
    protected SNPATHREF inparamifsnpathref;
    // Same pairing as for the input interface, for the output side.
    @XmlElement(name = "OUT-PARAM-IF-SNREF")
    protected SNREF outparamifsnref;
    @XmlElement(name = "OUT-PARAM-IF-SNPATHREF")
    protected SNPATHREF outparamifsnpathref;
    // An XML attribute, not an element, so it is absent from propOrder. It is null when the
    // attribute is missing.
    @XmlAttribute(name = "VALUE-TYPE")
    protected COMMRELATIONVALUETYPE valuetype;

    public DESCRIPTION getDESC() {
        return desc;
    }

    public ODXLINK getDIAGCOMMREF() {
        return diagcommref;
    }

    public SNREF getDIAGCOMMSNREF() {
        return diagcommsnref;
    }

    public SNPATHREF getINPARAMIFSNPATHREF() {
        return inparamifsnpathref;
    }

    public SNREF getINPARAMIFSNREF() {
        return inparamifsnref;
    }

    public SNPATHREF getOUTPARAMIFSNPATHREF() {
        return outparamifsnpathref;
    }

    public SNREF getOUTPARAMIFSNREF() {
        return outparamifsnref;
    }

    public String getRELATIONTYPE() {
        return relationtype;
    }

    public COMMRELATIONVALUETYPE getVALUETYPE() {
        return valuetype;
    }

    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    public void setDIAGCOMMREF(ODXLINK value) {
        this.diagcommref = value;
    }

    public void setDIAGCOMMSNREF(SNREF value) {
        this.diagcommsnref = value;
    }

    public void setINPARAMIFSNPATHREF(SNPATHREF value) {
        this.inparamifsnpathref = value;
    }

    public void setINPARAMIFSNREF(SNREF value) {
        this.inparamifsnref = value;
    }

    public void setOUTPARAMIFSNPATHREF(SNPATHREF value) {
        this.outparamifsnpathref = value;
    }

    public void setOUTPARAMIFSNREF(SNREF value) {
        this.outparamifsnref = value;
    }

    public void setRELATIONTYPE(String value) {
        this.relationtype = value;
    }

    public void setVALUETYPE(COMMRELATIONVALUETYPE value) {
        this.valuetype = value;
    }

}
