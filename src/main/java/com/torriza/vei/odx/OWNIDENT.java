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
 * Fields, not getters, carry the XML mapping, so renaming a getter leaves the document format
 * unchanged. propOrder fixes the order in which the child elements are written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OWN-IDENT", propOrder = {
    "shortname",
    "longname",
    "desc",
    "identvalue"
})
public class OWNIDENT {

    // required only shapes a generated schema. Without a schema set on the unmarshaller, a missing
    // SHORT-NAME just leaves this null.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // IDENT-VALUE is required by the schema, but a null field is simply left out when marshalling.
    @XmlElement(name = "IDENT-VALUE", required = true)
    protected IDENTVALUE identvalue;
    // On reading, leading and trailing whitespace is stripped and inner runs collapse to one
    // space, so " A  B " becomes "A B". As the XmlID, the value must be unique in the document for
    // ID references to resolve.
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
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
     * Gets the value of the identvalue property.
     *
     * @return possible object is {@link IDENTVALUE }
     *
     */
    public IDENTVALUE getIDENTVALUE() {
        return identvalue;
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
     * Sets the value of the identvalue property.
     *
     * @param value allowed object is {@link IDENTVALUE }
     *
     */
    public void setIDENTVALUE(IDENTVALUE value) {
        this.identvalue = value;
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
