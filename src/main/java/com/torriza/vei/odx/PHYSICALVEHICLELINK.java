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
 * Field annotations define the mapping, and propOrder fixes the written order of the five child
 * elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PHYSICAL-VEHICLE-LINK", propOrder = {
    "shortname",
    "longname",
    "desc",
    "vehicleconnectorpinrefs",
    "linkcomparamrefs"
})
public class PHYSICALVEHICLELINK {

    // required is not enforced on reading without a schema, so this can still be null after
    // unmarshalling.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // The schema requires the pin reference wrapper, but a null field is simply omitted when
    // marshalling.
    @XmlElement(name = "VEHICLE-CONNECTOR-PIN-REFS", required = true)
    protected VEHICLECONNECTORPINREFS vehicleconnectorpinrefs;
    @XmlElement(name = "LINK-COMPARAM-REFS")
    protected LINKCOMPARAMREFS linkcomparamrefs;
    // On reading, surrounding whitespace is trimmed and inner runs collapse to one space, so " A
    // B " becomes "A B". As the XmlID, it must be unique in the document so references to this
    // link resolve.
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    @XmlAttribute(name = "OID")
    protected String oid;
    // TYPE is plain text, not an enum, so any value is accepted as read. Being an attribute, it is
    // not governed by propOrder.
    @XmlAttribute(name = "TYPE", required = true)
    protected String type;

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
     * Gets the value of the linkcomparamrefs property.
     *
     * @return possible object is {@link LINKCOMPARAMREFS }
     *
     */
    public LINKCOMPARAMREFS getLINKCOMPARAMREFS() {
        return linkcomparamrefs;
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
     * Gets the value of the type property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTYPE() {
        return type;
    }

    /**
     * Gets the value of the vehicleconnectorpinrefs property.
     *
     * @return possible object is {@link VEHICLECONNECTORPINREFS }
     *
     */
    public VEHICLECONNECTORPINREFS getVEHICLECONNECTORPINREFS() {
        return vehicleconnectorpinrefs;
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
     * Sets the value of the linkcomparamrefs property.
     *
     * @param value allowed object is {@link LINKCOMPARAMREFS }
     *
     */
    public void setLINKCOMPARAMREFS(LINKCOMPARAMREFS value) {
        this.linkcomparamrefs = value;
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
     * Sets the value of the type property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setTYPE(String value) {
        this.type = value;
    }

    /**
     * Sets the value of the vehicleconnectorpinrefs property.
     *
     * @param value allowed object is {@link VEHICLECONNECTORPINREFS }
     *
     */
    public void setVEHICLECONNECTORPINREFS(VEHICLECONNECTORPINREFS value) {
        this.vehicleconnectorpinrefs = value;
    }

}
