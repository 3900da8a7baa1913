package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * When written, these three elements come after those inherited from POSITIONABLEPARAM and PARAM.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PHYS-CONST", propOrder = {
    "physconstantvalue",
    "dopref",
    "dopsnref"
})
public class PHYSCONST
        extends POSITIONABLEPARAM {

    // Kept as unparsed text. Converting it to a number or other type is left to the reader of the
    // model.
    @XmlElement(name = "PHYS-CONSTANT-VALUE", required = true)
    protected String physconstantvalue;
    // Both references are optional and mapped independently. Nothing here stops both, or neither,
    // from being set.
    @XmlElement(name = "DOP-REF")
    protected ODXLINK dopref;
    @XmlElement(name = "DOP-SNREF")
    protected SNREF dopsnref;

    /**
     * Gets the value of the dopref property.
     *
     * @return possible object is {@link ODXLINK }
     *
     */
    public ODXLINK getDOPREF() {
        return dopref;
    }

    /**
     * Gets the value of the dopsnref property.
     *
     * @return possible object is {@link SNREF }
     *
     */
    public SNREF getDOPSNREF() {
        return dopsnref;
    }

    /**
     * Gets the value of the physconstantvalue property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getPHYSCONSTANTVALUE() {
        return physconstantvalue;
    }

    /**
     * Sets the value of the dopref property.
     *
     * @param value allowed object is {@link ODXLINK }
     *
     */
    public void setDOPREF(ODXLINK value) {
        this.dopref = value;
    }

    /**
     * Sets the value of the dopsnref property.
     *
     * @param value allowed object is {@link SNREF }
     *
     */
    public void setDOPSNREF(SNREF value) {
        this.dopsnref = value;
    }

    /**
     * Sets the value of the physconstantvalue property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setPHYSCONSTANTVALUE(String value) {
        this.physconstantvalue = value;
    }

}
