/*
 * Maps the IDENT-DESC element by field access. It holds two short-name references that the XML
 * marks as required, then the output parameter, named either by a single short name or by the
 * SNPATHREF form. On output, element order follows propOrder.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Where an identification value is read: the diagnostic communication and its output parameter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IDENT-DESC", propOrder = {
    "diagcommsnref",
    "identifsnref",
    "outparamifsnref",
    "outparamifsnpathref"
})
public class IDENTDESC {

    // Both references marked required are still null after reading a document that lacks them,
    // because JAXB does not enforce required without schema validation.
    @XmlElement(name = "DIAG-COMM-SNREF", required = true)
    protected SNREF diagcommsnref;
    @XmlElement(name = "IDENT-IF-SNREF", required = true)
    protected SNREF identifsnref;
    // There are two ways to name the output parameter: a single short name here, or the SNPATHREF
    // form in the next field. Both are optional, independent fields, so callers must check each
    // for null.
    @XmlElement(name = "OUT-PARAM-IF-SNREF")
    protected SNREF outparamifsnref;
    @XmlElement(name = "OUT-PARAM-IF-SNPATHREF")
    protected SNPATHREF outparamifsnpathref;

    public SNREF getDIAGCOMMSNREF() {
        return diagcommsnref;
    }

    public SNREF getIDENTIFSNREF() {
        return identifsnref;
    }

    public SNPATHREF getOUTPARAMIFSNPATHREF() {
        return outparamifsnpathref;
    }

    public SNREF getOUTPARAMIFSNREF() {
        return outparamifsnref;
    }

    public void setDIAGCOMMSNREF(SNREF value) {
        this.diagcommsnref = value;
    }

    public void setIDENTIFSNREF(SNREF value) {
        this.identifsnref = value;
    }

    public void setOUTPARAMIFSNPATHREF(SNPATHREF value) {
        this.outparamifsnpathref = value;
    }

    public void setOUTPARAMIFSNREF(SNREF value) {
        this.outparamifsnref = value;
    }

}
