package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SW-VARIABLE complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SW-VARIABLE"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="SHORT-NAME" type="{}SHORT-NAME-TYPE"/&gt;
 *         &lt;element name="LONG-NAME" type="{}LONG-NAME-TYPE" minOccurs="0"/&gt;
 *         &lt;element name="DESC" type="{}DESCRIPTION-TYPE" minOccurs="0"/&gt;
 *         &lt;element name="ORIGIN" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="OID" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SW-VARIABLE", propOrder = {"shortname", "longname", "desc", "origin"})
public class SWVARIABLE {

    // SHORT-NAME is required by the schema, but the setter accepts null. A null value leaves the
    // element out when marshalled.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // ORIGIN is an optional plain string with no format checked here. It stays null when absent.
    @XmlElement(name = "ORIGIN")
    protected String origin;
    // Unlike SUBCOMPONENT, this type has no ID attribute, only an optional OID, so nothing marks
    // it with XmlID.
    @XmlAttribute(name = "OID")
    protected String oid;

    /**
     * Gets the value of the desc property.
     * 
     * @return possible object is {@link DESCRIPTION }
     * 
     */
    public DESCRIPTION getDESC() {
        return desc;
    }

    /**
     * Gets the value of the longname property.
     * 
     * @return possible object is {@link LONGNAME }
     * 
     */
    public LONGNAME getLONGNAME() {
        return longname;
    }

    /**
     * Gets the value of the oid property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOID() {
        return oid;
    }

    /**
     * Gets the value of the origin property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getORIGIN() {
        // Returns null when ORIGIN was absent, and an empty string when the element was present
        // but empty.
        return origin;
    }

    /**
     * Gets the value of the shortname property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSHORTNAME() {
        return shortname;
    }

    /**
     * Sets the value of the desc property.
     * 
     * @param value
     *            allowed object is {@link DESCRIPTION }
     * 
     */
    public void setDESC(final DESCRIPTION value) {
        desc = value;
    }

    /**
     * Sets the value of the longname property.
     * 
     * @param value
     *            allowed object is {@link LONGNAME }
     * 
     */
    public void setLONGNAME(final LONGNAME value) {
        longname = value;
    }

    /**
     * Sets the value of the oid property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setOID(final String value) {
        oid = value;
    }

    /**
     * Sets the value of the origin property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setORIGIN(final String value) {
        origin = value;
    }

    /**
     * Sets the value of the shortname property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSHORTNAME(final String value) {
        // No null or blank check is made, even though SHORT-NAME is required.
        shortname = value;
    }

}
