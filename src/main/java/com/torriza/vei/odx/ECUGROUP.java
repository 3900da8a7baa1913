package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the output order as SHORT-NAME, LONG-NAME, DESC, GROUP-MEMBERS. It names fields,
 * so renaming one requires the same change here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ECU-GROUP", propOrder = {
    "shortname",
    "longname",
    "desc",
    "groupmembers"
})
public class ECUGROUP {

    // Marked required, but this is not checked when reading without a schema, so a missing
    // SHORT-NAME leaves null.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    // LONG-NAME and DESC are optional; each is omitted on output while null.
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // Also required only by the mapping, so it may be null after reading a document that lacks
    // GROUP-MEMBERS.
    @XmlElement(name = "GROUP-MEMBERS", required = true)
    protected GROUPMEMBERS groupmembers;
    // A plain String attribute, not an XML ID, so an ECU-GROUP cannot be the target of an ID
    // reference and repeated OIDs are not detected.
    @XmlAttribute(name = "OID")
    protected String oid;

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
     * Gets the value of the groupmembers property.
     * 
     * @return
     *     possible object is
     *     {@link GROUPMEMBERS }
     *     
     */
    public GROUPMEMBERS getGROUPMEMBERS() {
        return groupmembers;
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
     * Sets the value of the groupmembers property.
     * 
     * @param value
     *     allowed object is
     *     {@link GROUPMEMBERS }
     *     
     */
    public void setGROUPMEMBERS(GROUPMEMBERS value) {
        this.groupmembers = value;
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

}
