/*
 * Binds a connector element made of three optional references, each null when its element is
 * absent. The setters store the given object as is, without copying. The communication can be
 * given either by link or by short name.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Connects a function (or a function parameter) to the diagnostic communication of a logical link
 * that carries it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FUNCTION-DIAG-COMM-CONNECTOR", propOrder = {
    "logicallinkref",
    "diagcommref",
    "diagcommsnref"
})
public class FUNCTIONDIAGCOMMCONNECTOR {

    @XmlElement(name = "LOGICAL-LINK-REF")
    protected ODXLINK logicallinkref;
    @XmlElement(name = "DIAG-COMM-REF")
    protected ODXLINK diagcommref;
    // Short-name alternative to DIAG-COMM-REF. Nothing here keeps both from being set, or both
    // from being null.
    @XmlElement(name = "DIAG-COMM-SNREF")
    protected SNREF diagcommsnref;

    public ODXLINK getDIAGCOMMREF() {
        return diagcommref;
    }

    public SNREF getDIAGCOMMSNREF() {
        return diagcommsnref;
    }

    public ODXLINK getLOGICALLINKREF() {
        return logicallinkref;
    }

    public void setDIAGCOMMREF(ODXLINK value) {
        this.diagcommref = value;
    }

    public void setDIAGCOMMSNREF(SNREF value) {
        this.diagcommsnref = value;
    }

    public void setLOGICALLINKREF(ODXLINK value) {
        this.logicallinkref = value;
    }

}
