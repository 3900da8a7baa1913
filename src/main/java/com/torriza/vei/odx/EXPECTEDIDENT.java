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
 * Java class for EXPECTED-IDENT complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="EXPECTED-IDENT">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SHORT-NAME" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="{}LONG-NAME" minOccurs="0"/>
 *         &lt;element ref="{}DESC" minOccurs="0"/>
 *         &lt;element ref="{}IDENT-VALUES"/>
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
@XmlType(name = "EXPECTED-IDENT", propOrder = {"shortname", "longname", "desc", "identvalues"})
public class EXPECTEDIDENT {

    // The output order comes from propOrder: SHORT-NAME, LONG-NAME, DESC, IDENT-VALUES. Renaming a
    // field means updating propOrder to match.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    // This element is optional; null leaves LONG-NAME out of the output.
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    // This element is optional; null leaves DESC out of the output.
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // The schema requires this element, but setIDENTVALUES accepts null and a null field is simply
    // not written.
    @XmlElement(name = "IDENT-VALUES", required = true)
    protected IDENTVALUES identvalues;
    // @XmlID makes this the key that IDREFs in the same document resolve to, so it must be unique
    // there. On unmarshal the adapter trims and collapses whitespace, so " A  B " becomes "A B".
    // setID stores its argument unchanged.
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // OID is an optional plain string; null leaves the attribute out.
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
     * Gets the value of the identvalues property.
     *
     * @return possible object is {@link IDENTVALUES }
     *
     */
    public IDENTVALUES getIDENTVALUES() {
        return identvalues;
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
     * Sets the value of the identvalues property.
     *
     * @param value allowed object is {@link IDENTVALUES }
     *
     */
    public void setIDENTVALUES(IDENTVALUES value) {
        this.identvalues = value;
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
