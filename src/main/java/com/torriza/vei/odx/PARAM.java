package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Abstract, so JAXB cannot instantiate it directly. A PARAM element must carry an xsi:type naming
 * a concrete subclass known to the context.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PARAM", propOrder = {
    "shortname",
    "longname",
    "desc",
    "sdgs"
})
@XmlSeeAlso({
    // Registering POSITIONABLEPARAM here adds it to any JAXBContext built from PARAM, which
    // xsi:type resolution needs.
    POSITIONABLEPARAM.class
})
public abstract class PARAM {

    // required only affects a generated schema. An unvalidated read can leave this null.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    @XmlElement(name = "SDGS")
    protected SDGS sdgs;
    @XmlAttribute(name = "OID")
    protected String oid;
    // SEMANTIC is kept as raw text and is not checked against any fixed set of values.
    @XmlAttribute(name = "SEMANTIC")
    protected String semantic;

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
     * Gets the value of the sdgs property.
     *
     * @return possible object is {@link SDGS }
     *
     */
    public SDGS getSDGS() {
        return sdgs;
    }

    /**
     * Gets the value of the semantic property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getSEMANTIC() {
        return semantic;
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
     * Sets the value of the sdgs property.
     *
     * @param value allowed object is {@link SDGS }
     *
     */
    public void setSDGS(SDGS value) {
        this.sdgs = value;
    }

    /**
     * Sets the value of the semantic property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setSEMANTIC(String value) {
        this.semantic = value;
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
