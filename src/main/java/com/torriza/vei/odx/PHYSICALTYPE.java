/*
 * Binds a physical type element, with one optional PRECISION child and two attributes, read and
 * written by JAXB through the fields.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Type of the physical value of a data object property: its base data type, the digits shown
 * after the decimal point and the radix it is shown in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PHYSICAL-TYPE", propOrder = {
    "precision"
})
public class PHYSICALTYPE {

    // An unsignedInt can reach 4294967295, which is beyond int, so it is held in a Long. Null
    // means there is no PRECISION element.
    @XmlElement(name = "PRECISION")
    @XmlSchemaType(name = "unsignedInt")
    protected Long precision;
    // BASE-DATA-TYPE and DISPLAY-RADIX are mapped onto the DATATYPE and RADIX types from the
    // attribute text. DISPLAY-RADIX stays null when that attribute is absent.
    @XmlAttribute(name = "BASE-DATA-TYPE", required = true)
    protected DATATYPE basedatatype;
    @XmlAttribute(name = "DISPLAY-RADIX")
    protected RADIX displayradix;

    public DATATYPE getBASEDATATYPE() {
        return basedatatype;
    }

    public RADIX getDISPLAYRADIX() {
        return displayradix;
    }

    public Long getPRECISION() {
        return precision;
    }

    public void setBASEDATATYPE(DATATYPE value) {
        this.basedatatype = value;
    }

    public void setDISPLAYRADIX(RADIX value) {
        this.displayradix = value;
    }

    public void setPRECISION(Long value) {
        this.precision = value;
    }

}
