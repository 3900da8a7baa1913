/*
 * Keeps the data of one checksum element exactly as it appears in the XML. HexBinaryAdapter turns
 * hex text into byte arrays, and counts are held as Long. Nothing here computes or verifies a
 * checksum: the class only carries the range, the algorithm name and the expected result to the
 * code that uses them. JAXB fills the fields directly through field access, and the accessors pass
 * references through unchanged.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A checksum over a memory range of flash data: the range, the algorithm and the expected result.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CHECKSUM", propOrder = {
    "shortname",
    "longname",
    "desc",
    "fillbyte",
    "sourcestartaddress",
    "compressedsize",
    "sourceendaddress",
    "uncompressedsize",
    "checksumalg",
    "checksumresult"
})
public class CHECKSUM {

    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // In the XML this is hex text and in Java a byte array. type = String.class tells JAXB the XML
    // side is a string, and HexBinaryAdapter converts between the two. For example, "FF" becomes
    // one byte 0xFF and is written back in upper-case hex. The field stays null when the element
    // is absent.
    @XmlElement(name = "FILLBYTE", type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] fillbyte;
    // This uses the same hex conversion, two digits per byte. "0008" becomes {0x00, 0x08}, so
    // leading zero bytes are kept and the array length follows the text length, not the numeric
    // value.
    @XmlElement(name = "SOURCE-START-ADDRESS", required = true, type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] sourcestartaddress;
    // A Long is needed because xs:unsignedInt runs from 0 to 4294967295, which is beyond int. The
    // field is null when the element is missing, so do not unbox it without a check.
    @XmlElement(name = "COMPRESSED-SIZE")
    @XmlSchemaType(name = "unsignedInt")
    protected Long compressedsize;
    @XmlElement(name = "SOURCE-END-ADDRESS")
    protected SOURCEENDADDRESS sourceendaddress;
    @XmlElement(name = "UNCOMPRESSED-SIZE")
    protected UNCOMPRESSEDSIZE uncompressedsize;
    // The algorithm is free text, not an enum, so any name is accepted. The required flag is
    // schema metadata: without schema validation, a missing element leaves the field null.
    @XmlElement(name = "CHECKSUM-ALG", required = true)
    protected String checksumalg;
    @XmlElement(name = "CHECKSUM-RESULT", required = true)
    protected CHECKSUMRESULT checksumresult;
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    @XmlAttribute(name = "OID")
    protected String oid;

    public String getCHECKSUMALG() {
        return checksumalg;
    }

    public CHECKSUMRESULT getCHECKSUMRESULT() {
        return checksumresult;
    }

    public Long getCOMPRESSEDSIZE() {
        return compressedsize;
    }

    public DESCRIPTION getDESC() {
        return desc;
    }

    // Returns the stored array itself, not a copy. Writing into it changes this checksum.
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

    public SOURCEENDADDRESS getSOURCEENDADDRESS() {
        return sourceendaddress;
    }

    // Same sharing as the fill byte: the caller gets the live array.
    public byte[] getSOURCESTARTADDRESS() {
        return sourcestartaddress;
    }

    public UNCOMPRESSEDSIZE getUNCOMPRESSEDSIZE() {
        return uncompressedsize;
    }

    public void setCHECKSUMALG(String value) {
        this.checksumalg = value;
    }

    public void setCHECKSUMRESULT(CHECKSUMRESULT value) {
        this.checksumresult = value;
    }

    public void setCOMPRESSEDSIZE(Long value) {
        this.compressedsize = value;
    }

    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    // Keeps the caller's array by reference, so later changes by the caller show up here.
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

    public void setSOURCEENDADDRESS(SOURCEENDADDRESS value) {
        this.sourceendaddress = value;
    }

    public void setSOURCESTARTADDRESS(byte[] value) {
        this.sourcestartaddress = value;
    }

    public void setUNCOMPRESSEDSIZE(UNCOMPRESSEDSIZE value) {
        this.uncompressedsize = value;
    }

}
