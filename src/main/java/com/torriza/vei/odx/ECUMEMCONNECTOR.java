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
 * With FIELD access, JAXB reads and writes these fields directly, so the setters below never run
 * during unmarshal. propOrder sets the element order on marshal and must name every element field.
 * Renaming or adding a field without updating it makes JAXB context creation fail. ID and OID are
 * attributes and stay out of propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ECU-MEM-CONNECTOR", propOrder = {
    "shortname",
    "longname",
    "desc",
    "admindata",
    "flashclasss",
    "sessiondescs",
    "identdescs",
    "ecumemref",
    "layerrefs",
    "allvariantrefs",
    "sdgs"
})
public class ECUMEMCONNECTOR {

    // SHORT-NAME is required by the schema, but JAXB only checks this if a schema is set on the
    // unmarshaller, so shortname can still be null after reading.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    @XmlElement(name = "ADMIN-DATA")
    protected ADMINDATA admindata;
    @XmlElement(name = "FLASH-CLASSS")
    protected FLASHCLASSS flashclasss;
    @XmlElement(name = "SESSION-DESCS")
    protected SESSIONDESCS sessiondescs;
    @XmlElement(name = "IDENT-DESCS")
    protected IDENTDESCS identdescs;
    // The same caveat applies to this required link: a document lacking ECU-MEM-REF leaves it null
    // unless schema validation is on.
    @XmlElement(name = "ECU-MEM-REF", required = true)
    protected ODXLINK ecumemref;
    @XmlElement(name = "LAYER-REFS")
    protected LAYERREFS layerrefs;
    @XmlElement(name = "ALL-VARIANT-REFS")
    protected ALLVARIANTREFS allvariantrefs;
    @XmlElement(name = "SDGS")
    protected SDGS sdgs;
    // The adapter trims the value and collapses inner whitespace runs on unmarshal, so "  a   b "
    // is stored as "a b". @XmlID makes this the key that IDREF fields in the same document resolve
    // against, so it must be unique within a document.
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // Optional, stored as read, with no whitespace collapsing and no role in IDREF resolution.
    @XmlAttribute(name = "OID")
    protected String oid;

    /**
     * Gets the value of the admindata property.
     * 
     * @return
     *     possible object is
     *     {@link ADMINDATA }
     *     
     */
    public ADMINDATA getADMINDATA() {
        return admindata;
    }

    /**
     * Gets the value of the allvariantrefs property.
     * 
     * @return
     *     possible object is
     *     {@link ALLVARIANTREFS }
     *     
     */
    public ALLVARIANTREFS getALLVARIANTREFS() {
        return allvariantrefs;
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
     * Gets the value of the ecumemref property.
     * 
     * @return
     *     possible object is
     *     {@link ODXLINK }
     *     
     */
    public ODXLINK getECUMEMREF() {
        // Can be null even though ECU-MEM-REF is marked required; check before following the link.
        return ecumemref;
    }

    /**
     * Gets the value of the flashclasss property.
     * 
     * @return
     *     possible object is
     *     {@link FLASHCLASSS }
     *     
     */
    public FLASHCLASSS getFLASHCLASSS() {
        return flashclasss;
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
     * Gets the value of the identdescs property.
     * 
     * @return
     *     possible object is
     *     {@link IDENTDESCS }
     *     
     */
    public IDENTDESCS getIDENTDESCS() {
        return identdescs;
    }

    /**
     * Gets the value of the layerrefs property.
     * 
     * @return
     *     possible object is
     *     {@link LAYERREFS }
     *     
     */
    public LAYERREFS getLAYERREFS() {
        return layerrefs;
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
     * Gets the value of the sessiondescs property.
     * 
     * @return
     *     possible object is
     *     {@link SESSIONDESCS }
     *     
     */
    public SESSIONDESCS getSESSIONDESCS() {
        return sessiondescs;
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
     * Sets the value of the admindata property.
     * 
     * @param value
     *     allowed object is
     *     {@link ADMINDATA }
     *     
     */
    public void setADMINDATA(ADMINDATA value) {
        this.admindata = value;
    }

    /**
     * Sets the value of the allvariantrefs property.
     * 
     * @param value
     *     allowed object is
     *     {@link ALLVARIANTREFS }
     *     
     */
    public void setALLVARIANTREFS(ALLVARIANTREFS value) {
        this.allvariantrefs = value;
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
     * Sets the value of the ecumemref property.
     * 
     * @param value
     *     allowed object is
     *     {@link ODXLINK }
     *     
     */
    public void setECUMEMREF(ODXLINK value) {
        // Accepts null; marshal then omits ECU-MEM-REF despite the schema requiring it.
        this.ecumemref = value;
    }

    /**
     * Sets the value of the flashclasss property.
     * 
     * @param value
     *     allowed object is
     *     {@link FLASHCLASSS }
     *     
     */
    public void setFLASHCLASSS(FLASHCLASSS value) {
        this.flashclasss = value;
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
        // Collapsing happens only when reading, so a value set here is written out exactly as
        // given.
        this.id = value;
    }

    /**
     * Sets the value of the identdescs property.
     * 
     * @param value
     *     allowed object is
     *     {@link IDENTDESCS }
     *     
     */
    public void setIDENTDESCS(IDENTDESCS value) {
        this.identdescs = value;
    }

    /**
     * Sets the value of the layerrefs property.
     * 
     * @param value
     *     allowed object is
     *     {@link LAYERREFS }
     *     
     */
    public void setLAYERREFS(LAYERREFS value) {
        this.layerrefs = value;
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
     * Sets the value of the sessiondescs property.
     * 
     * @param value
     *     allowed object is
     *     {@link SESSIONDESCS }
     *     
     */
    public void setSESSIONDESCS(SESSIONDESCS value) {
        this.sessiondescs = value;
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
        // Accepts null; a null short name is omitted on marshal, which yields output the schema
        // rejects.
        this.shortname = value;
    }

}
