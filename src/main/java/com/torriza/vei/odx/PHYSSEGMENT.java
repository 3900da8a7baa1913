/*
 * Base mapping shared by the two segment kinds listed in XmlSeeAlso. It holds the naming block,
 * the optional fill byte and block size, and the required start address, while each subclass adds
 * how the segment ends. XmlSeeAlso makes a context built on this class also know those subclasses.
 * Because the class is abstract, an instance is always of a concrete subclass. Accessors read and
 * replace fields directly.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A segment of the physical memory of an ECU; its end is given by an address or a size (the
 * subclasses).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PHYS-SEGMENT", propOrder = {
    "shortname",
    "longname",
    "desc",
    "fillbyte",
    "blocksize",
    "startaddress"
})
@XmlSeeAlso({
    ADDRDEFPHYSSEGMENT.class,
    SIZEDEFPHYSSEGMENT.class
})
public abstract class PHYSSEGMENT {

    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // Hex text in the XML is converted by HexBinaryAdapter to raw bytes, two hex digits per byte;
    // FILLBYTE "FF" reads as the one-byte array {(byte) 0xFF}. type = String.class tells JAXB the
    // XML side is a string.
    @XmlElement(name = "FILLBYTE", type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] fillbyte;
    // BLOCK-SIZE is an unsignedInt and so is held in a Long; null when absent.
    @XmlElement(name = "BLOCK-SIZE")
    @XmlSchemaType(name = "unsignedInt")
    protected Long blocksize;
    // The start address is kept as the bytes of its hex text, in the order written, so "00010000"
    // gives the four bytes 00 01 00 00. Turning that into a number is left to callers.
    @XmlElement(name = "START-ADDRESS", required = true, type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] startaddress;
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    @XmlAttribute(name = "OID")
    protected String oid;

    public Long getBLOCKSIZE() {
        return blocksize;
    }

    public DESCRIPTION getDESC() {
        return desc;
    }

    public byte[] getFILLBYTE() {
        return fillbyte;
    }

    public String getID() {
        return id;
    }

    public LONGNAME getLONGNAME() {
        return longname;
    }

    public String getOID() {
        return oid;
    }

    public String getSHORTNAME() {
        return shortname;
    }

    // Returns the stored array itself, so changes made through it alter this segment.
    public byte[] getSTARTADDRESS() {
        return startaddress;
    }

    public void setBLOCKSIZE(Long value) {
        this.blocksize = value;
    }

    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    public void setFILLBYTE(byte[] value) {
        this.fillbyte = value;
    }

    public void setID(String value) {
        this.id = value;
    }

    public void setLONGNAME(LONGNAME value) {
        this.longname = value;
    }

    public void setOID(String value) {
        this.oid = value;
    }

    public void setSHORTNAME(String value) {
        this.shortname = value;
    }

    public void setSTARTADDRESS(byte[] value) {
        this.startaddress = value;
    }

}
