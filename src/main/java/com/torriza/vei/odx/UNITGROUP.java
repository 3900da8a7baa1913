package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for UNIT-GROUP complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="UNIT-GROUP">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SHORT-NAME"/>
 *         &lt;element ref="{}LONG-NAME" minOccurs="0"/>
 *         &lt;element ref="{}DESC" minOccurs="0"/>
 *         &lt;element ref="{}CATEGORY"/>
 *         &lt;element ref="{}UNIT-REFS" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="OID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UNIT-GROUP", propOrder = {
    "shortname",
    "longname",
    "desc",
    "category",
    "unitrefs"
})
public class UNITGROUP {

    // Elements are always written in propOrder (SHORT-NAME, LONG-NAME, DESC, CATEGORY, UNIT-REFS),
    // whatever order the setters were called in. SHORT-NAME is required by the schema but starts
    // null.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    // LONG-NAME, DESC and UNIT-REFS are optional and stay null when absent, so their getters need
    // a null check.
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // Required by the schema, but null until set or unmarshalled. Its XML text must be COUNTRY or
    // EQUIV-UNITS.
    @XmlElement(name = "CATEGORY", required = true)
    protected UNITGROUPCATEGORY category;
    @XmlElement(name = "UNIT-REFS")
    protected UNITREFS unitrefs;
    // OID is a plain optional string, not an xs:ID. Unlike the ID of VEHICLECONNECTORPIN, nothing
    // treats it as a unique key.
    @XmlAttribute(name = "OID")
    protected String oid;

    /**
     * Gets the value of the category property.
     * 
     * @return
     *     possible object is
     *     {@link UNITGROUPCATEGORY }
     *     
     */
    public UNITGROUPCATEGORY getCATEGORY() {
        return category;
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
     * Gets the value of the unitrefs property.
     * 
     * @return
     *     possible object is
     *     {@link UNITREFS }
     *     
     */
    public UNITREFS getUNITREFS() {
        // Returns the wrapper, not the list. Null means no UNIT-REFS element; a present wrapper
        // should hold at least one UNIT-REF.
        return unitrefs;
    }

    /**
     * Sets the value of the category property.
     * 
     * @param value
     *     allowed object is
     *     {@link UNITGROUPCATEGORY }
     *     
     */
    public void setCATEGORY(UNITGROUPCATEGORY value) {
        this.category = value;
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
     * Sets the value of the unitrefs property.
     * 
     * @param value
     *     allowed object is
     *     {@link UNITREFS }
     *     
     */
    public void setUNITREFS(UNITREFS value) {
        this.unitrefs = value;
    }

}
