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
 * contains the data for one category of ODX.
 * 
 * <p>Java class for ODX-CATEGORY complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ODX-CATEGORY">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SHORT-NAME"/>
 *         &lt;element ref="{}LONG-NAME" minOccurs="0"/>
 *         &lt;element ref="{}DESC" minOccurs="0"/>
 *         &lt;element ref="{}ADMIN-DATA" minOccurs="0"/>
 *         &lt;element ref="{}COMPANY-DATAS" minOccurs="0"/>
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
@XmlType(name = "ODX-CATEGORY", propOrder = {
    "shortname",
    "longname",
    "desc",
    "admindata",
    "companydatas",
    "sdgs"
})
@XmlSeeAlso({
    // XmlSeeAlso makes a context built from this abstract base also know these subclasses. A
    // category type left off this list is unknown to a context created only from ODXCATEGORY.
    COMPARAMSUBSET.class,
    ECUCONFIG.class,
    VEHICLEINFOSPEC.class,
    FUNCTIONDICTIONARY.class,
    DIAGLAYERCONTAINER.class,
    MULTIPLEECUJOBSPEC.class,
    FLASH.class,
    COMPARAMSPEC.class
})
public abstract class ODXCATEGORY {

    // SHORT-NAME is the only required element. The other elements below are optional and are null
    // when absent.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    @XmlElement(name = "ADMIN-DATA")
    protected ADMINDATA admindata;
    @XmlElement(name = "COMPANY-DATAS")
    protected COMPANYDATAS companydatas;
    @XmlElement(name = "SDGS")
    protected SDGS sdgs;
    // ID is an XML ID. CollapsedStringAdapter trims and collapses whitespace on read, so " A  B "
    // becomes "A B". XmlID makes this the value IDREF lookups match against, so it must be unique
    // across the whole document.
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // OID is optional and kept verbatim. Unlike ID, it gets no whitespace collapsing.
    @XmlAttribute(name = "OID")
    protected String oid;

    /**
     * the administrative data.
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
     * the company specific data of the category in ODX file.
     * 
     * @return
     *     possible object is
     *     {@link COMPANYDATAS }
     *     
     */
    public COMPANYDATAS getCOMPANYDATAS() {
        return companydatas;
    }

    /**
     * the description of the category in the ODX file.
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
     * An identifer for the category that is unique within the ODX file.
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
     * the name of the category contained in the ODX file.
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
     * Object identifier is a world wide unique identifier for the category.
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
     * Generic element used for the organization of special data (proprietary extensions).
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
     * Sets the value of the companydatas property.
     * 
     * @param value
     *     allowed object is
     *     {@link COMPANYDATAS }
     *     
     */
    public void setCOMPANYDATAS(COMPANYDATAS value) {
        this.companydatas = value;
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
        // The value is stored as given. Collapsing only happens during unmarshalling, so a value
        // with extra spaces set here is written out unchanged.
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
     * Sets the value of the shortname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSHORTNAME(String value) {
        // The value is not validated. A null short name is omitted on marshal even though the
        // schema requires it.
        this.shortname = value;
    }

}
