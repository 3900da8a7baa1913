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
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * This is the abstract base for DOP-BASE types. It has no instances of its own, and subclasses
 * inherit its name, description and ID fields through the protected fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DOP-BASE", propOrder = {
    "shortname",
    "longname",
    "desc",
    "admindata",
    "sdgs"
})
@XmlSeeAlso({
    // @XmlSeeAlso makes these subclasses known to any JAXBContext built from DOPBASE. A new
    // subclass must be added here or it cannot be bound through this type.
    DATAOBJECTPROP.class,
    DTCDOP.class,
    COMPLEXDOP.class
})
public abstract class DOPBASE {

    // SHORT-NAME is required by the schema only, so the field can be null after unmarshalling.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    @XmlElement(name = "ADMIN-DATA")
    protected ADMINDATA admindata;
    @XmlElement(name = "SDGS")
    protected SDGS sdgs;
    // @XmlID makes this the target for ID references and it must be unique in the document. The
    // adapter collapses whitespace, so " D  1 " becomes "D 1".
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // OID is optional and stored without whitespace collapsing.
    @XmlAttribute(name = "OID")
    protected String oid;

    /**
     * Gets the value of the ADMINDATA property.
     * 
     * @return possible object is {@link ADMINDATA }
     * 
     */
    public ADMINDATA getADMINDATA() {
        return admindata;
    }

    /**
     * Gets the value of the DESC property.
     * 
     * @return possible object is {@link DESCRIPTION }
     * 
     */
    public DESCRIPTION getDESC() {
        return desc;
    }

    /**
     * Gets the value of the ID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getID() {
        return id;
    }

    /**
     * Gets the value of the LONGNAME property.
     * 
     * @return possible object is {@link LONGNAME }
     * 
     */
    public LONGNAME getLONGNAME() {
        return longname;
    }

    /**
     * Gets the value of the OID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOID() {
        return oid;
    }

    /**
     * Gets the value of the SDGS property.
     * 
     * @return possible object is {@link SDGS }
     * 
     */
    public SDGS getSDGS() {
        return sdgs;
    }

    /**
     * Gets the value of the SHORTNAME property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSHORTNAME() {
        return shortname;
    }

    /**
     * Sets the value of the ADMINDATA property.
     * 
     * @param value
     *     allowed object is {@link ADMINDATA }
     *     
     */
    public void setADMINDATA(ADMINDATA value) {
        this.admindata = value;
    }

    /**
     * Sets the value of the DESC property.
     * 
     * @param value
     *     allowed object is {@link DESCRIPTION }
     *     
     */
    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    /**
     * Sets the value of the ID property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setID(String value) {
        this.id = value;
    }

    /**
     * Sets the value of the LONGNAME property.
     * 
     * @param value
     *     allowed object is {@link LONGNAME }
     *     
     */
    public void setLONGNAME(LONGNAME value) {
        this.longname = value;
    }

    /**
     * Sets the value of the OID property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setOID(String value) {
        this.oid = value;
    }

    /**
     * Sets the value of the SDGS property.
     * 
     * @param value
     *     allowed object is {@link SDGS }
     *     
     */
    public void setSDGS(SDGS value) {
        this.sdgs = value;
    }

    /**
     * Sets the value of the SHORTNAME property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setSHORTNAME(String value) {
        this.shortname = value;
    }

}
