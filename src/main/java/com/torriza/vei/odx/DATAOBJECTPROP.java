/*
 * Extends DOPBASE with the parts that describe a simple value: coded type, conversion method,
 * physical type, optional unit, and optional internal and physical constraints. It holds the
 * descriptions only; no conversion is run here. On marshal the inherited elements come first, then
 * these six in propOrder order.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A data object property: how a simple value is coded in the message (DIAG-CODED-TYPE),
 * converted (COMPU-METHOD) into its physical value (PHYSICAL-TYPE, UNIT) and constrained.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DATA-OBJECT-PROP", propOrder = {
    "compumethod",
    "diagcodedtype",
    "physicaltype",
    "internalconstr",
    "unitref",
    "physconstr"
})
public class DATAOBJECTPROP extends DOPBASE {

    // This element and the next two are the required parts. Without schema validation a missing
    // one is simply null.
    @XmlElement(name = "COMPU-METHOD", required = true)
    protected COMPUMETHOD compumethod;
    @XmlElement(name = "DIAG-CODED-TYPE", required = true)
    protected DIAGCODEDTYPE diagcodedtype;
    @XmlElement(name = "PHYSICAL-TYPE", required = true)
    protected PHYSICALTYPE physicaltype;
    // The internal and physical constraints share the type INTERNALCONSTR. Only the field they sit
    // in tells them apart, so keep the getter and setter pairs straight when editing.
    @XmlElement(name = "INTERNAL-CONSTR")
    protected INTERNALCONSTR internalconstr;
    // Optional; null means the XML gave no unit reference. Nothing here resolves the link.
    @XmlElement(name = "UNIT-REF")
    protected ODXLINK unitref;
    // Same class as the internal constraint, bound to the PHYS-CONSTR element.
    @XmlElement(name = "PHYS-CONSTR")
    protected INTERNALCONSTR physconstr;

    public COMPUMETHOD getCOMPUMETHOD() {
        return compumethod;
    }

    public DIAGCODEDTYPE getDIAGCODEDTYPE() {
        return diagcodedtype;
    }

    public INTERNALCONSTR getINTERNALCONSTR() {
        return internalconstr;
    }

    public INTERNALCONSTR getPHYSCONSTR() {
        return physconstr;
    }

    public PHYSICALTYPE getPHYSICALTYPE() {
        return physicaltype;
    }

    public ODXLINK getUNITREF() {
        return unitref;
    }

    public void setCOMPUMETHOD(COMPUMETHOD value) {
        this.compumethod = value;
    }

    public void setDIAGCODEDTYPE(DIAGCODEDTYPE value) {
        this.diagcodedtype = value;
    }

    public void setINTERNALCONSTR(INTERNALCONSTR value) {
        this.internalconstr = value;
    }

    public void setPHYSCONSTR(INTERNALCONSTR value) {
        this.physconstr = value;
    }

    public void setPHYSICALTYPE(PHYSICALTYPE value) {
        this.physicaltype = value;
    }

    public void setUNITREF(ODXLINK value) {
        this.unitref = value;
    }

}
