package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Inherits the DIAGCODEDTYPE elements. propOrder lists only the added element, which is written
 * after the inherited ones.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PARAM-LENGTH-INFO-TYPE", propOrder = {
    "lengthkeyref"
})
public class PARAMLENGTHINFOTYPE
        extends DIAGCODEDTYPE {

    // Holds the link object, not its target. Following LENGTH-KEY-REF is left to the caller.
    @XmlElement(name = "LENGTH-KEY-REF", required = true)
    protected ODXLINK lengthkeyref;

    /**
     * Gets the value of the lengthkeyref property.
     *
     * @return possible object is {@link ODXLINK }
     *
     */
    public ODXLINK getLENGTHKEYREF() {
        return lengthkeyref;
    }

    /**
     * Sets the value of the lengthkeyref property.
     *
     * @param value allowed object is {@link ODXLINK }
     *
     */
    public void setLENGTHKEYREF(ODXLINK value) {
        this.lengthkeyref = value;
    }

}
