package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for PROT-STACK complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PROT-STACK"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="SHORT-NAME" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="LONG-NAME" type="{}LONGNAME" minOccurs="0"/&gt;
 *         &lt;element name="DESC" type="{}DESCRIPTION" minOccurs="0"/&gt;
 *         &lt;element name="PDU-PROTOCOL-TYPE" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="PHYSICAL-LINK-TYPE" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="COMPARAM-SUBSET-REFS" type="{}COMPARAM-SUBSET-REFS" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="ID" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" /&gt;
 *       &lt;attribute name="OID" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PROT-STACK", propOrder = {
    "shortname",
    "longname",
    "desc",
    "pduprotocoltype",
    "physicallinktype",
    "comparamsubsetrefs"
})
public class PROTSTACK {

    // propOrder fixes the element order: SHORT-NAME, LONG-NAME, DESC, PDU-PROTOCOL-TYPE,
    // PHYSICAL-LINK-TYPE, COMPARAM-SUBSET-REFS. SHORT-NAME and both type strings are required; the
    // other three may be null and are then left out.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // The protocol type and link type are kept as free text. No set of allowed values is checked
    // here.
    @XmlElement(name = "PDU-PROTOCOL-TYPE", required = true)
    protected String pduprotocoltype;
    @XmlElement(name = "PHYSICAL-LINK-TYPE", required = true)
    protected String physicallinktype;
    @XmlElement(name = "COMPARAM-SUBSET-REFS")
    protected COMPARAMSUBSETREFS comparamsubsetrefs;
    // XmlID makes this value the key that XmlIDREF fields elsewhere in the same document resolve
    // to, so it must be unique within one document. CollapsedStringAdapter trims and collapses
    // whitespace while reading, so " PS_1 " is read as "PS_1".
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // OID is optional plain text with no ID role, so JAXB does not check it for uniqueness.
    @XmlAttribute(name = "OID")
    protected String oid;

    /**
     * Gets the value of the comparamsubsetrefs property.
     * 
     * @return
     *     possible object is
     *     {@link COMPARAMSUBSETREFS }
     *     
     */
    public COMPARAMSUBSETREFS getCOMPARAMSUBSETREFS() {
        return comparamsubsetrefs;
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
     * Gets the value of the pduprotocoltype property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPDUPROTOCOLTYPE() {
        return pduprotocoltype;
    }

    /**
     * Gets the value of the physicallinktype property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPHYSICALLINKTYPE() {
        return physicallinktype;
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
     * Sets the value of the comparamsubsetrefs property.
     * 
     * @param value
     *     allowed object is
     *     {@link COMPARAMSUBSETREFS }
     *     
     */
    public void setCOMPARAMSUBSETREFS(COMPARAMSUBSETREFS value) {
        this.comparamsubsetrefs = value;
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
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setID(String value) {
        // The setter stores the string as given. Collapsing happens only through the adapter
        // during reading, so spaces set here are kept.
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
     * Sets the value of the pduprotocoltype property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPDUPROTOCOLTYPE(String value) {
        this.pduprotocoltype = value;
    }

    /**
     * Sets the value of the physicallinktype property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPHYSICALLINKTYPE(String value) {
        this.physicallinktype = value;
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

}
