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
 * <p>Java class for SEGMENT complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SEGMENT">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SHORT-NAME"/>
 *         &lt;element ref="{}LONG-NAME" minOccurs="0"/>
 *         &lt;element ref="{}DESC" minOccurs="0"/>
 *         &lt;element ref="{}SOURCE-START-ADDRESS"/>
 *         &lt;element ref="{}COMPRESSED-SIZE" minOccurs="0"/>
 *         &lt;element ref="{}UNCOMPRESSED-SIZE" minOccurs="0"/>
 *         &lt;element ref="{}SOURCE-END-ADDRESS" minOccurs="0"/>
 *         &lt;element ref="{}ENCRYPT-COMPRESS-METHOD" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ID" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="OID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SEGMENT", propOrder = {
    "shortname",
    "longname",
    "desc",
    "sourcestartaddress",
    "compressedsize",
    "uncompressedsize",
    "sourceendaddress",
    "encryptcompressmethod"
})
public class SEGMENT {

    // With field access, JAXB uses these fields directly, bypassing the setters. Names must match
    // propOrder, which writes SOURCE-START-ADDRESS after DESC and before the size and end-address
    // elements, as the schema sequence requires.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // The address is held as raw bytes but travels as hexBinary text, two hex digits per byte. The
    // bytes {0x12, 0xAB} are written as "12AB", so a 4-byte address becomes 8 characters. type =
    // String.class tells JAXB that the XML side is text for the adapter to convert.
    @XmlElement(name = "SOURCE-START-ADDRESS", required = true, type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] sourcestartaddress;
    // This is a Long because unsignedInt reaches 4294967295, beyond the range of int. Null means
    // COMPRESSED-SIZE was absent, and it is then not written. Nothing here limits a set value to
    // the unsignedInt range.
    @XmlElement(name = "COMPRESSED-SIZE")
    @XmlSchemaType(name = "unsignedInt")
    protected Long compressedsize;
    @XmlElement(name = "UNCOMPRESSED-SIZE")
    protected UNCOMPRESSEDSIZE uncompressedsize;
    // UNCOMPRESSED-SIZE, SOURCE-END-ADDRESS and ENCRYPT-COMPRESS-METHOD are optional wrapper
    // objects. Each is null when absent and omitted when null.
    @XmlElement(name = "SOURCE-END-ADDRESS")
    protected SOURCEENDADDRESS sourceendaddress;
    @XmlElement(name = "ENCRYPT-COMPRESS-METHOD")
    protected ENCRYPTCOMPRESSMETHOD encryptcompressmethod;
    // The ID is whitespace-collapsed when read, so " A  B " becomes "A B". As an XML ID it must be
    // unique within the document so that references to this segment resolve.
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // OID is a plain string, with no collapsing and no uniqueness rule.
    @XmlAttribute(name = "OID")
    protected String oid;

    /**
     * Gets the value of the compressedsize property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getCOMPRESSEDSIZE() {
        // This returns null, not 0, when COMPRESSED-SIZE was absent. Unboxing it without a check
        // throws.
        return compressedsize;
    }

    /**
     * Gets the value of the desc property.
     * 
     * @return
     *     possible object is
     *     {@link DESCRIPTION }
     *     
     */
    public DESCRIPTION getDESC() {
        return desc;
    }

    /**
     * Gets the value of the encryptcompressmethod property.
     * 
     * @return
     *     possible object is
     *     {@link ENCRYPTCOMPRESSMETHOD }
     *     
     */
    public ENCRYPTCOMPRESSMETHOD getENCRYPTCOMPRESSMETHOD() {
        return encryptcompressmethod;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getID() {
        return id;
    }

    /**
     * Gets the value of the longname property.
     * 
     * @return
     *     possible object is
     *     {@link LONGNAME }
     *     
     */
    public LONGNAME getLONGNAME() {
        return longname;
    }

    /**
     * Gets the value of the oid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOID() {
        return oid;
    }

    /**
     * Gets the value of the shortname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSHORTNAME() {
        return shortname;
    }

    /**
     * Gets the value of the sourceendaddress property.
     * 
     * @return
     *     possible object is
     *     {@link SOURCEENDADDRESS }
     *     
     */
    public SOURCEENDADDRESS getSOURCEENDADDRESS() {
        return sourceendaddress;
    }

    /**
     * Gets the value of the sourcestartaddress property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getSOURCESTARTADDRESS() {
        // The stored array itself is returned, not a copy. Changing its bytes changes this
        // segment's start address and any later output.
        return sourcestartaddress;
    }

    /**
     * Gets the value of the uncompressedsize property.
     * 
     * @return
     *     possible object is
     *     {@link UNCOMPRESSEDSIZE }
     *     
     */
    public UNCOMPRESSEDSIZE getUNCOMPRESSEDSIZE() {
        return uncompressedsize;
    }

    /**
     * Sets the value of the compressedsize property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setCOMPRESSEDSIZE(Long value) {
        this.compressedsize = value;
    }

    /**
     * Sets the value of the desc property.
     * 
     * @param value
     *     allowed object is
     *     {@link DESCRIPTION }
     *     
     */
    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    /**
     * Sets the value of the encryptcompressmethod property.
     * 
     * @param value
     *     allowed object is
     *     {@link ENCRYPTCOMPRESSMETHOD }
     *     
     */
    public void setENCRYPTCOMPRESSMETHOD(ENCRYPTCOMPRESSMETHOD value) {
        this.encryptcompressmethod = value;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setID(String value) {
        this.id = value;
    }

    /**
     * Sets the value of the longname property.
     * 
     * @param value
     *     allowed object is
     *     {@link LONGNAME }
     *     
     */
    public void setLONGNAME(LONGNAME value) {
        this.longname = value;
    }

    /**
     * Sets the value of the oid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOID(String value) {
        this.oid = value;
    }

    /**
     * Sets the value of the shortname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSHORTNAME(String value) {
        this.shortname = value;
    }

    /**
     * Sets the value of the sourceendaddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link SOURCEENDADDRESS }
     *     
     */
    public void setSOURCEENDADDRESS(SOURCEENDADDRESS value) {
        this.sourceendaddress = value;
    }

    /**
     * Sets the value of the sourcestartaddress property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setSOURCESTARTADDRESS(byte[] value) {
        // The array is stored as given, without copying. Later changes to it by the caller show up
        // in this segment.
        this.sourcestartaddress = value;
    }

    /**
     * Sets the value of the uncompressedsize property.
     * 
     * @param value
     *     allowed object is
     *     {@link UNCOMPRESSEDSIZE }
     *     
     */
    public void setUNCOMPRESSEDSIZE(UNCOMPRESSEDSIZE value) {
        this.uncompressedsize = value;
    }

}
