/*
 * Holds one flash class as JAXB reads it from or writes it to ODX XML. JAXB sets the fields
 * directly through field access, and the accessors only pass references. The ID attribute is
 * registered as an XML ID, so it must be unique in the document.
 */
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
 * A class of flash data (for example application software or calibration), referred to by the flash data.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FLASH-CLASS", propOrder = {
    "shortname",
    "longname",
    "desc"
})
public class FLASHCLASS {

    // Names in propOrder must match these fields exactly; a field added without being listed there
    // makes JAXB context creation fail.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // On unmarshal the adapter strips leading and trailing whitespace and collapses inner runs, so
    // " FC 1 " is stored as "FC 1".
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // Optional attribute, null when missing.
    @XmlAttribute(name = "OID")
    protected String oid;

    public DESCRIPTION getDESC() {
        return desc;
    }

    // Returns the collapsed ID, not the raw attribute text.
    public String getID() {
        return id;
    }

    public LONGNAME getLONGNAME() {
        return longname;
    }

    public String getOID() {
        return oid;
    }

    public String getSHORTNAME() {
        return shortname;
    }

    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    public void setID(String value) {
        this.id = value;
    }

    public void setLONGNAME(LONGNAME value) {
        this.longname = value;
    }

    public void setOID(String value) {
        this.oid = value;
    }

    public void setSHORTNAME(String value) {
        this.shortname = value;
    }

}
