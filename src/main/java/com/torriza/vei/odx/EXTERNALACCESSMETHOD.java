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
 * <p>
 * Java class for EXTERNAL-ACCESS-METHOD complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="EXTERNAL-ACCESS-METHOD">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SHORT-NAME" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="{}LONG-NAME" minOccurs="0"/>
 *         &lt;element ref="{}DESC" minOccurs="0"/>
 *         &lt;element ref="{}METHOD"/>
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
@XmlType(name = "EXTERNAL-ACCESS-METHOD", propOrder = {"shortname", "longname", "desc", "method"})
public class EXTERNALACCESSMETHOD {

    // Elements are written in the propOrder sequence: SHORT-NAME, LONG-NAME, DESC, METHOD. Any
    // renamed field must be renamed in propOrder as well.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    // This element is optional; null omits LONG-NAME.
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    // This element is optional; null omits DESC.
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // METHOD is a required string in the schema, but setMETHOD accepts null and a null field
    // writes no METHOD element.
    @XmlElement(name = "METHOD", required = true)
    protected String method;
    // @XmlID makes this value the target of IDREF lookups, so it must be unique within the
    // document. Unmarshalling trims it and collapses inner whitespace runs to one space. setID
    // does neither.
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // OID is an optional attribute; null omits it.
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
     * Gets the value of the id property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getID() {
        return id;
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
     * Gets the value of the method property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getMETHOD() {
        return method;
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
     * @param value allowed object is {@link DESCRIPTION }
     *
     */
    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setID(String value) {
        this.id = value;
    }

    /**
     * Sets the value of the longname property.
     *
     * @param value allowed object is {@link LONGNAME }
     *
     */
    public void setLONGNAME(LONGNAME value) {
        this.longname = value;
    }

    /**
     * Sets the value of the method property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setMETHOD(String value) {
        this.method = value;
    }

    /**
     * Sets the value of the oid property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setOID(String value) {
        this.oid = value;
    }

    /**
     * Sets the value of the shortname property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setSHORTNAME(String value) {
        this.shortname = value;
    }

}
