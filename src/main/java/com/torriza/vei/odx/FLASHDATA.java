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
 * <p>
 * Java class for FLASHDATA complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="FLASHDATA">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SHORT-NAME" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="{}LONG-NAME" minOccurs="0"/>
 *         &lt;element ref="{}DESC" minOccurs="0"/>
 *         &lt;element name="SIZE-LENGTH" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" minOccurs="0"/>
 *         &lt;element name="ADDRESS-LENGTH" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" minOccurs="0"/>
 *         &lt;element ref="{}DATAFORMAT"/>
 *         &lt;element ref="{}ENCRYPT-COMPRESS-METHOD" minOccurs="0"/>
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
@XmlType(name = "FLASHDATA", propOrder = {"shortname", "longname", "desc", "sizelength", "addresslength", "dataformat", "encryptcompressmethod"})
@XmlSeeAlso({
    // These are the concrete subclasses a context built from FLASHDATA can map, since the abstract
    // type itself cannot be instantiated. New subclasses must be listed here.
    INTERNFLASHDATA.class,
    EXTERNFLASHDATA.class
})
public abstract class FLASHDATA {

    // Elements are written in propOrder: SHORT-NAME, LONG-NAME, DESC, SIZE-LENGTH, ADDRESS-LENGTH,
    // DATAFORMAT, ENCRYPT-COMPRESS-METHOD. Subclass elements such as DATAFILE come after these.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // This is a Long because unsignedInt reaches 4294967295, beyond int's maximum of 2147483647.
    // Null omits the element. Valid values run from 0 to 4294967295.
    @XmlElement(name = "SIZE-LENGTH")
    @XmlSchemaType(name = "unsignedInt")
    protected Long sizelength;
    // This shares the unsignedInt range 0 to 4294967295, hence Long. Null leaves ADDRESS-LENGTH
    // out of the output.
    @XmlElement(name = "ADDRESS-LENGTH")
    @XmlSchemaType(name = "unsignedInt")
    protected Long addresslength;
    // The schema requires DATAFORMAT, but setDATAFORMAT accepts null and a null field is not
    // written.
    @XmlElement(name = "DATAFORMAT", required = true)
    protected DATAFORMAT dataformat;
    // This element is optional; null omits ENCRYPT-COMPRESS-METHOD.
    @XmlElement(name = "ENCRYPT-COMPRESS-METHOD")
    protected ENCRYPTCOMPRESSMETHOD encryptcompressmethod;
    // @XmlID makes this the target of IDREF resolution, so it must be unique in the document.
    // Unmarshalling trims it and collapses inner whitespace, while setID stores its argument as
    // given.
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // OID is an optional attribute; null leaves it out.
    @XmlAttribute(name = "OID")
    protected String oid;

    /**
     * Gets the value of the addresslength property.
     *
     * @return possible object is {@link Long }
     *
     */
    public Long getADDRESSLENGTH() {
        return addresslength;
    }

    /**
     * Gets the value of the dataformat property.
     *
     * @return possible object is {@link DATAFORMAT }
     *
     */
    public DATAFORMAT getDATAFORMAT() {
        return dataformat;
    }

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
     * Gets the value of the encryptcompressmethod property.
     *
     * @return possible object is {@link ENCRYPTCOMPRESSMETHOD }
     *
     */
    public ENCRYPTCOMPRESSMETHOD getENCRYPTCOMPRESSMETHOD() {
        return encryptcompressmethod;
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
     * Gets the value of the sizelength property.
     *
     * @return possible object is {@link Long }
     *
     */
    public Long getSIZELENGTH() {
        return sizelength;
    }

    /**
     * Sets the value of the addresslength property.
     *
     * @param value allowed object is {@link Long }
     *
     */
    public void setADDRESSLENGTH(Long value) {
        // The value is stored without a range check. Callers must keep it within 0 to 4294967295
        // for valid unsignedInt output.
        this.addresslength = value;
    }

    /**
     * Sets the value of the dataformat property.
     *
     * @param value allowed object is {@link DATAFORMAT }
     *
     */
    public void setDATAFORMAT(DATAFORMAT value) {
        this.dataformat = value;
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
     * Sets the value of the encryptcompressmethod property.
     *
     * @param value allowed object is {@link ENCRYPTCOMPRESSMETHOD }
     *
     */
    public void setENCRYPTCOMPRESSMETHOD(ENCRYPTCOMPRESSMETHOD value) {
        this.encryptcompressmethod = value;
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

    /**
     * Sets the value of the sizelength property.
     *
     * @param value allowed object is {@link Long }
     *
     */
    public void setSIZELENGTH(Long value) {
        // No range check is made here either. Negative values or values above 4294967295 are not
        // valid unsignedInt.
        this.sizelength = value;
    }

}
