/*
 * Names the base variant, and optionally a set of its ECU variants, by short-name reference. The
 * propOrder writes ECU-VARIANT-SNREFS before BASE-VARIANT-SNREF, so this is also the element order
 * the schema expects when reading.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A base variant (and optionally some of its ECU variants) that configuration data is valid
 * for.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VALID-BASE-VARIANT", propOrder = {
    "ecuvariantsnrefs",
    "basevariantsnref"
})
public class VALIDBASEVARIANT {

    // Optional: when the element is absent this stays null, which is distinct from an empty set of
    // references.
    @XmlElement(name = "ECU-VARIANT-SNREFS")
    protected ECUVARIANTSNREFS ecuvariantsnrefs;
    @XmlElement(name = "BASE-VARIANT-SNREF", required = true)
    protected SNREF basevariantsnref;

    public SNREF getBASEVARIANTSNREF() {
        return basevariantsnref;
    }

    public ECUVARIANTSNREFS getECUVARIANTSNREFS() {
        return ecuvariantsnrefs;
    }

    public void setBASEVARIANTSNREF(SNREF value) {
        this.basevariantsnref = value;
    }

    public void setECUVARIANTSNREFS(ECUVARIANTSNREFS value) {
        this.ecuvariantsnrefs = value;
    }

}
