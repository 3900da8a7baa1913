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
 * <p>Java class for INFO-COMPONENT complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="INFO-COMPONENT">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SHORT-NAME" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="LONG-NAME" type="{}LONGNAME" minOccurs="0"/>
 *         &lt;element name="DESC" type="{}DESCRIPTION" minOccurs="0"/>
 *         &lt;element name="MATCHING-COMPONENTS" type="{}MATCHING-COMPONENTS" minOccurs="0"/>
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
@XmlType(name = "INFO-COMPONENT", propOrder = {
    "shortname",
    "longname",
    "desc",
    "matchingcomponents"
})
@XmlSeeAlso({
    // These are the concrete types the unmarshaller may create for an INFO-COMPONENT. This class
    // is abstract and is never created itself.
    OEM.class,
    ECUPROXY.class,
    VEHICLETYPE.class,
    MODELYEAR.class,
    VEHICLEMODEL.class
})
public abstract class INFOCOMPONENT {

    // The required flag marks the schema only. A document lacking SHORT-NAME still unmarshals,
    // leaving this null.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    @XmlElement(name = "MATCHING-COMPONENTS")
    protected MATCHINGCOMPONENTS matchingcomponents;
    // @XmlID makes this value the key that IDREF references in the same document resolve to, so it
    // must be unique there. On reading, CollapsedStringAdapter trims the ends and collapses inner
    // whitespace runs to one space. For example, "  a   b " becomes "a b".
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // Optional, and null when absent. There is no adapter here, so whitespace is kept exactly as
    // written.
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
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getID() {
        // A value read from XML comes back in collapsed form. A value passed to setID comes back
        // exactly as given.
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
     * Gets the value of the matchingcomponents property.
     * 
     * @return
     *     possible object is
     *     {@link MATCHINGCOMPONENTS }
     *     
     */
    public MATCHINGCOMPONENTS getMATCHINGCOMPONENTS() {
        return matchingcomponents;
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
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setID(String value) {
        // Neither uniqueness nor collapsing is applied here. The value is stored unchanged and
        // used as the reference key on marshalling.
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
     * Sets the value of the matchingcomponents property.
     * 
     * @param value
     *     allowed object is
     *     {@link MATCHINGCOMPONENTS }
     *     
     */
    public void setMATCHINGCOMPONENTS(MATCHINGCOMPONENTS value) {
        this.matchingcomponents = value;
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
