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
 * <p>Java class for SESSION complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SESSION">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SHORT-NAME"/>
 *         &lt;element ref="{}LONG-NAME" minOccurs="0"/>
 *         &lt;element ref="{}DESC" minOccurs="0"/>
 *         &lt;element ref="{}EXPECTED-IDENTS" minOccurs="0"/>
 *         &lt;element ref="{}CHECKSUMS" minOccurs="0"/>
 *         &lt;element ref="{}SECURITYS" minOccurs="0"/>
 *         &lt;element ref="{}DATABLOCK-REFS"/>
 *         &lt;element ref="{}SDGS" minOccurs="0"/>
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
@XmlType(name = "SESSION", propOrder = {
    "shortname",
    "longname",
    "desc",
    "expectedidents",
    "checksums",
    "securitys",
    "datablockrefs",
    "sdgs"
})
public class SESSION {

    // With field access, JAXB reads and writes these fields directly, not through the setters.
    // Field names must match propOrder. That order puts EXPECTED-IDENTS, CHECKSUMS and SECURITYS
    // before DATABLOCK-REFS, as the schema sequence requires.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // LONG-NAME, DESC, EXPECTED-IDENTS, CHECKSUMS, SECURITYS and SDGS are optional. Each is null
    // when absent from the input and omitted on output when null.
    @XmlElement(name = "EXPECTED-IDENTS")
    protected EXPECTEDIDENTS expectedidents;
    @XmlElement(name = "CHECKSUMS")
    protected CHECKSUMS checksums;
    @XmlElement(name = "SECURITYS")
    protected SECURITYS securitys;
    // Apart from SHORT-NAME, DATABLOCK-REFS is the only required child. Nothing here checks it, so
    // it stays null if the input lacks it and is then not written.
    @XmlElement(name = "DATABLOCK-REFS", required = true)
    protected DATABLOCKREFS datablockrefs;
    @XmlElement(name = "SDGS")
    protected SDGS sdgs;
    // The value is whitespace-collapsed when read, so " A  B " becomes "A B". As an XML ID it must
    // be unique within the document so that references to this session resolve.
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // OID is a plain string, with no collapsing and no uniqueness rule.
    @XmlAttribute(name = "OID")
    protected String oid;

    /**
     * Gets the value of the checksums property.
     * 
     * @return
     *     possible object is
     *     {@link CHECKSUMS }
     *     
     */
    public CHECKSUMS getCHECKSUMS() {
        return checksums;
    }

    /**
     * Gets the value of the datablockrefs property.
     * 
     * @return
     *     possible object is
     *     {@link DATABLOCKREFS }
     *     
     */
    public DATABLOCKREFS getDATABLOCKREFS() {
        // This may be null even though DATABLOCK-REFS is required, when the input omitted it.
        return datablockrefs;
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
     * Gets the value of the expectedidents property.
     * 
     * @return
     *     possible object is
     *     {@link EXPECTEDIDENTS }
     *     
     */
    public EXPECTEDIDENTS getEXPECTEDIDENTS() {
        return expectedidents;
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
     * Gets the value of the securitys property.
     * 
     * @return
     *     possible object is
     *     {@link SECURITYS }
     *     
     */
    public SECURITYS getSECURITYS() {
        // This is null when SECURITYS was absent, rather than an empty wrapper.
        return securitys;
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
     * Sets the value of the checksums property.
     * 
     * @param value
     *     allowed object is
     *     {@link CHECKSUMS }
     *     
     */
    public void setCHECKSUMS(CHECKSUMS value) {
        this.checksums = value;
    }

    /**
     * Sets the value of the datablockrefs property.
     * 
     * @param value
     *     allowed object is
     *     {@link DATABLOCKREFS }
     *     
     */
    public void setDATABLOCKREFS(DATABLOCKREFS value) {
        this.datablockrefs = value;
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
     * Sets the value of the expectedidents property.
     * 
     * @param value
     *     allowed object is
     *     {@link EXPECTEDIDENTS }
     *     
     */
    public void setEXPECTEDIDENTS(EXPECTEDIDENTS value) {
        this.expectedidents = value;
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
        // Values are written unchanged. A value with extra whitespace only becomes collapsed after
        // being read back from XML.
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
     * Sets the value of the securitys property.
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
