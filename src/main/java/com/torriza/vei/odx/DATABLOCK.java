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
 * 
 * Datablock
 * 
 * 
 * <p>Java class for DATABLOCK complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DATABLOCK">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SHORT-NAME" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="LONG-NAME" type="{}LONGNAME" minOccurs="0"/>
 *         &lt;element name="DESC" type="{}DESCRIPTION" minOccurs="0"/>
 *         &lt;element name="LOGICAL-BLOCK-INDEX" type="{http://www.w3.org/2001/XMLSchema}hexBinary" minOccurs="0"/>
 *         &lt;element name="FLASHDATA-REF" type="{}ODXLINK" minOccurs="0"/>
 *         &lt;element name="FILTERS" type="{}FILTERS" minOccurs="0"/>
 *         &lt;element name="SEGMENTS" type="{}SEGMENTS" minOccurs="0"/>
 *         &lt;element name="TARGET-ADDR-OFFSET" type="{}TARGET-ADDR-OFFSET" minOccurs="0"/>
 *         &lt;element name="OWN-IDENTS" type="{}OWN-IDENTS" minOccurs="0"/>
 *         &lt;element name="SECURITYS" type="{}SECURITYS" minOccurs="0"/>
 *         &lt;element name="SDGS" type="{}SDGS" minOccurs="0"/>
 *         &lt;element name="AUDIENCE" type="{}AUDIENCE" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ID" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="OID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="TYPE" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DATABLOCK", propOrder = {
        "shortname",
        "longname",
        "desc",
        "logicalblockindex",
        "flashdataref",
        "filters",
        "segments",
        "targetaddroffset",
        "ownidents",
        "securitys",
        "sdgs",
        "audience"
})
public class DATABLOCK {

    // SHORT-NAME, ID and TYPE are required by the schema. None of their setters enforces that, so
    // null values reach output unchecked.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // The bytes are written as hex text. type = String.class tells JAXB the XML form is a string,
    // and HexBinaryAdapter converts in both directions. For example, the bytes 0x01 and 0xAB
    // become "01AB", and reading "01AB" gives back those two bytes.
    @XmlElement(name = "LOGICAL-BLOCK-INDEX", type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] logicalblockindex;
    // Optional link. Null when no FLASHDATA-REF was present, and left out on output when null.
    @XmlElement(name = "FLASHDATA-REF")
    protected ODXLINK flashdataref;
    @XmlElement(name = "FILTERS")
    protected FILTERS filters;
    @XmlElement(name = "SEGMENTS")
    protected SEGMENTS segments;
    // propOrder follows the schema sequence from SHORT-NAME through AUDIENCE. Each optional child
    // that is null is skipped, and the rest keep this order.
    @XmlElement(name = "TARGET-ADDR-OFFSET")
    protected TARGETADDROFFSET targetaddroffset;
    @XmlElement(name = "OWN-IDENTS")
    protected OWNIDENTS ownidents;
    // Optional. Code reading a block must handle a null SECURITYS as well as an empty one.
    @XmlElement(name = "SECURITYS")
    protected SECURITYS securitys;
    @XmlElement(name = "SDGS")
    protected SDGS sdgs;
    @XmlElement(name = "AUDIENCE")
    protected AUDIENCE audience;
    // @XmlID makes this value the block's key for @XmlIDREF references within the same document,
    // so it must be unique there. CollapsedStringAdapter trims and collapses whitespace on read,
    // so " DB_1 " becomes "DB_1".
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // OID is optional and kept as a plain string. Unlike ID, its whitespace is not collapsed and
    // it is not an @XmlID key.
    @XmlAttribute(name = "OID")
    protected String oid;
    // TYPE is stored exactly as read. Any string is accepted here, with no check against a set of
    // allowed values.
    @XmlAttribute(name = "TYPE", required = true)
    protected String type;

    /**
     * Gets the value of the aUDIENCE property.
     * 
     * @return
     *     possible object is
     *     {@link AUDIENCE }
     *     
     */
    public AUDIENCE getAUDIENCE() {
        return audience;
    }

    /**
     * Gets the value of the dESC property.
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
     * Gets the value of the fILTERS property.
     * 
     * @return
     *     possible object is
     *     {@link FILTERS }
     *     
     */
    public FILTERS getFILTERS() {
        return filters;
    }

    /**
     * Gets the value of the fLASHDATAREF property.
     * 
     * @return
     *     possible object is
     *     {@link ODXLINK }
     *     
     */
    public ODXLINK getFLASHDATAREF() {
        return flashdataref;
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
        // Returns the collapsed form when the block was unmarshalled, not the raw attribute text.
        return id;
    }

    /**
     * Gets the value of the lOGICALBLOCKINDEX property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getLOGICALBLOCKINDEX() {
        // Returns the stored array itself, not a copy. Changing its bytes changes this block and
        // what it marshals.
        return logicalblockindex;
    }

    /**
     * Gets the value of the lONGNAME property.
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
     * Gets the value of the oWNIDENTS property.
     * 
     * @return
     *     possible object is
     *     {@link OWNIDENTS }
     *     
     */
    public OWNIDENTS getOWNIDENTS() {
        return ownidents;
    }

    /**
     * Gets the value of the sdgs property.
     * 
     * @return
     *     possible object is
     *     {@link SDGS }
     *     
     */
    public SDGS getSDGS() {
        return sdgs;
    }

    /**
     * Gets the value of the sECURITYS property.
     * 
     * @return
     *     possible object is
     *     {@link SECURITYS }
     *     
     */
    public SECURITYS getSECURITYS() {
        return securitys;
    }

    /**
     * Gets the value of the sEGMENTS property.
     * 
     * @return
     *     possible object is
     *     {@link SEGMENTS }
     *     
     */
    public SEGMENTS getSEGMENTS() {
        return segments;
    }

    /**
     * Gets the value of the sHORTNAME property.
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
     * Gets the value of the tARGETADDROFFSET property.
     * 
     * @return
     *     possible object is
     *     {@link TARGETADDROFFSET }
     *     
     */
    public TARGETADDROFFSET getTARGETADDROFFSET() {
        return targetaddroffset;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTYPE() {
        return type;
    }

    /**
     * Sets the value of the aUDIENCE property.
     * 
     * @param value
     *     allowed object is
     *     {@link AUDIENCE }
     *     
     */
    public void setAUDIENCE(AUDIENCE value) {
        this.audience = value;
    }

    /**
     * Sets the value of the dESC property.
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
     * Sets the value of the fILTERS property.
     * 
     * @param value
     *     allowed object is
     *     {@link FILTERS }
     *     
     */
    public void setFILTERS(FILTERS value) {
        this.filters = value;
    }

    /**
     * Sets the value of the fLASHDATAREF property.
     * 
     * @param value
     *     allowed object is
     *     {@link ODXLINK }
     *     
     */
    public void setFLASHDATAREF(ODXLINK value) {
        this.flashdataref = value;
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
        // Set directly with no collapsing, which only happens on read. The value must stay unique
        // among @XmlID keys in the document.
        this.id = value;
    }

    /**
     * Sets the value of the lOGICALBLOCKINDEX property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setLOGICALBLOCKINDEX(byte[] value) {
        // Stores the given array without copying. Later changes made by the caller show up here
        // and in the marshalled hex.
        this.logicalblockindex = value;
    }

    /**
     * Sets the value of the lONGNAME property.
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
     * Sets the value of the oWNIDENTS property.
     * 
     * @param value
     *     allowed object is
     *     {@link OWNIDENTS }
     *     
     */
    public void setOWNIDENTS(OWNIDENTS value) {
        this.ownidents = value;
    }

    /**
     * Sets the value of the sdgs property.
     * 
     * @param value
     *     allowed object is
     *     {@link SDGS }
     *     
     */
    public void setSDGS(SDGS value) {
        this.sdgs = value;
    }

    /**
     * Sets the value of the sECURITYS property.
     * 
     * @param value
     *     allowed object is
     *     {@link SECURITYS }
     *     
     */
    public void setSECURITYS(SECURITYS value) {
        this.securitys = value;
    }

    /**
     * Sets the value of the sEGMENTS property.
     * 
     * @param value
     *     allowed object is
     *     {@link SEGMENTS }
     *     
     */
    public void setSEGMENTS(SEGMENTS value) {
        this.segments = value;
    }

    /**
     * Sets the value of the sHORTNAME property.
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
     * Sets the value of the tARGETADDROFFSET property.
     * 
     * @param value
     *     allowed object is
     *     {@link TARGETADDROFFSET }
     *     
     */
    public void setTARGETADDROFFSET(TARGETADDROFFSET value) {
        this.targetaddroffset = value;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTYPE(String value) {
        this.type = value;
    }

}
