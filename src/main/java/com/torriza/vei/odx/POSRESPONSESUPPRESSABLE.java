/*
 * Binds the suppress-positive-response description: a required bit mask and a reference to the
 * coded constant it applies to, given either by short name or by short-name path.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Which bit of which coded constant of the request suppresses the positive response.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "POS-RESPONSE-SUPPRESSABLE", propOrder = {
    "bitmask",
    "codedconstsnref",
    "codedconstsnpathref"
})
public class POSRESPONSESUPPRESSABLE {

    // The mask is hex text decoded into bytes, two digits per byte, so BIT-MASK "80" becomes
    // {(byte) 0x80}. It is stored and returned as the same array.
    @XmlElement(name = "BIT-MASK", required = true, type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] bitmask;
    // Both references are optional and independent; nothing here requires exactly one of them to
    // be set.
    @XmlElement(name = "CODED-CONST-SNREF")
    protected SNREF codedconstsnref;
    @XmlElement(name = "CODED-CONST-SNPATHREF")
    protected SNPATHREF codedconstsnpathref;

    public byte[] getBITMASK() {
        return bitmask;
    }

    public SNPATHREF getCODEDCONSTSNPATHREF() {
        return codedconstsnpathref;
    }

    public SNREF getCODEDCONSTSNREF() {
        return codedconstsnref;
    }

    // Keeps the passed array without copying, so later changes to it by the caller show up here.
    public void setBITMASK(byte[] value) {
        this.bitmask = value;
    }

    public void setCODEDCONSTSNPATHREF(SNPATHREF value) {
        this.codedconstsnpathref = value;
    }

    public void setCODEDCONSTSNREF(SNREF value) {
        this.codedconstsnref = value;
    }

}
