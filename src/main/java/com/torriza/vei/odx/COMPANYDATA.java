package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;

/**
 * <p>Java class for COMPANY-DATA complex type.
 * 
 */
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)
@javax.xml.bind.annotation.XmlType(name = "COMPANY-DATA", propOrder = {
    "shortname",
    "longname",
    "desc",
    "roles",
    "teammembers",
    "companyspecificinfo"
})
public class COMPANYDATA {

    // Elements are written in propOrder sequence. SHORT-NAME is required but the setter does not
    // enforce it.
    @javax.xml.bind.annotation.XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @javax.xml.bind.annotation.XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @javax.xml.bind.annotation.XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // ROLES, TEAM-MEMBERS and COMPANY-SPECIFIC-INFO are optional and are null when absent.
    @javax.xml.bind.annotation.XmlElement(name = "ROLES")
    protected ROLES roles;
    @javax.xml.bind.annotation.XmlElement(name = "TEAM-MEMBERS")
    protected TEAMMEMBERS teammembers;
    @javax.xml.bind.annotation.XmlElement(name = "COMPANY-SPECIFIC-INFO")
    protected COMPANYSPECIFICINFO companyspecificinfo;
    // XmlID makes this the document-wide key for references, so it must be unique.
    // CollapsedStringAdapter trims it and collapses inner whitespace on reading, so " x  y "
    // becomes "x y".
    @javax.xml.bind.annotation.XmlAttribute(name = "ID", required = true)
    @javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @javax.xml.bind.annotation.XmlID
    @javax.xml.bind.annotation.XmlSchemaType(name = "ID")
    protected String id;
    // OID is kept exactly as read, with no whitespace collapsing.
    @javax.xml.bind.annotation.XmlAttribute(name = "OID")
    protected String oid;

    /**
     * Gets the value of the companyspecificinfo property.
     * 
     * @return
     *     possible object is
     *     {@link COMPANYSPECIFICINFO }
     *     
     */
    public COMPANYSPECIFICINFO getCOMPANYSPECIFICINFO() {
        // Returns null when COMPANY-SPECIFIC-INFO was absent.
        return companyspecificinfo;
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
        // After unmarshalling this holds the collapsed form of the attribute.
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
     * Gets the value of the roles property.
     * 
     * @return
     *     possible object is
     *     {@link ROLES }
     *     
     */
    public ROLES getROLES() {
        return roles;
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
        // Can be null if the input omitted SHORT-NAME or if null was set.
        return shortname;
    }

    /**
     * Gets the value of the teammembers property.
     * 
     * @return
     *     possible object is
     *     {@link TEAMMEMBERS }
     *     
     */
    public TEAMMEMBERS getTEAMMEMBERS() {
        return teammembers;
    }

    /**
     * Sets the value of the companyspecificinfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link COMPANYSPECIFICINFO }
     *     
     */
    public void setCOMPANYSPECIFICINFO(COMPANYSPECIFICINFO value) {
        this.companyspecificinfo = value;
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
        // Stored and marshalled unchanged. Changing it leaves references to the old ID pointing at
        // nothing.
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
        // Stored as given, with no whitespace handling.
        this.oid = value;
    }

    /**
     * Sets the value of the roles property.
     * 
     * @param value
     *     allowed object is
     *     {@link ROLES }
     *     
     */
    public void setROLES(ROLES value) {
        this.roles = value;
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
     * Sets the value of the teammembers property.
     * 
     * @param value
     *     allowed object is
     *     {@link TEAMMEMBERS }
     *     
     */
    public void setTEAMMEMBERS(TEAMMEMBERS value) {
        this.teammembers = value;
    }

}
