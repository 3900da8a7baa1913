/*
 * Extends BASECOMPARAM with two required elements. On marshal JAXB writes the inherited elements
 * first and these after them, in propOrder order.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A simple communication parameter: its physical default value and the data object property that encodes it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPARAM", propOrder = {
    "physicaldefaultvalue",
    "dataobjectpropref"
})
public class COMPARAM extends BASECOMPARAM {

    // Kept as raw text with no parsing here, so a number such as 500 stays the string "500".
    // Required is schema metadata only; without validation a missing element leaves null.
    @XmlElement(name = "PHYSICAL-DEFAULT-VALUE", required = true)
    protected String physicaldefaultvalue;
    @XmlElement(name = "DATA-OBJECT-PROP-REF", required = true)
    protected ODXLINK dataobjectpropref;

    public ODXLINK getDATAOBJECTPROPREF() {
        return dataobjectpropref;
    }

    public String getPHYSICALDEFAULTVALUE() {
        return physicaldefaultvalue;
    }

    public void setDATAOBJECTPROPREF(ODXLINK value) {
        this.dataobjectpropref = value;
    }

    public void setPHYSICALDEFAULTVALUE(String value) {
        this.physicaldefaultvalue = value;
    }

}
