/*
 * Binds a UNIT element: names and description, a display name, an optional factor and offset from
 * the SI unit, and an optional link to a physical dimension. The ID attribute is an XML ID, so
 * other elements of the same document can point at this unit. Every member only reads or writes
 * its field, and nothing computes a conversion here.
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
 * A unit of physical values: the name shown, its conversion from the SI unit of its dimension
 * (value = SI value * FACTOR-SI-TO-UNIT + OFFSET-SI-TO-UNIT) and its physical dimension.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UNIT", propOrder = {
    "shortname",
    "longname",
    "desc",
    "displayname",
    "factorsitounit",
    "offsetsitounit",
    "physicaldimensionref"
})
public class UNIT {

    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // DISPLAY-NAME is required by the schema, but nothing in this class enforces it.
    @XmlElement(name = "DISPLAY-NAME", required = true)
    protected String displayname;
    // Boxed Double, so an absent FACTOR-SI-TO-UNIT reads as null rather than 0. With factor 1000
    // and offset 0, an SI value of 2 gives 2000 in this unit.
    @XmlElement(name = "FACTOR-SI-TO-UNIT")
    protected Double factorsitounit;
    // Also null when absent. With factor 1 and offset -273.15, a value of 300 kelvin gives 26.85.
    @XmlElement(name = "OFFSET-SI-TO-UNIT")
    protected Double offsetsitounit;
    // Held as an ODXLINK object rather than as the dimension itself, so whoever needs the
    // dimension must follow the link.
    @XmlElement(name = "PHYSICAL-DIMENSION-REF")
    protected ODXLINK physicaldimensionref;
    // Whitespace is collapsed when the attribute is read, and the value must be unique among the
    // IDs of one document, because @XmlID makes it a reference target.
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    @XmlAttribute(name = "OID")
    protected String oid;

    public DESCRIPTION getDESC() {
        return desc;
    }

    public String getDISPLAYNAME() {
        return displayname;
    }

    public Double getFACTORSITOUNIT() {
        return factorsitounit;
    }

    public String getID() {
        return id;
    }

    public LONGNAME getLONGNAME() {
        return longname;
    }

    public Double getOFFSETSITOUNIT() {
        return offsetsitounit;
    }

    public String getOID() {
        return oid;
    }

    public ODXLINK getPHYSICALDIMENSIONREF() {
        return physicaldimensionref;
    }

    public String getSHORTNAME() {
        return shortname;
    }

    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    public void setDISPLAYNAME(String value) {
        this.displayname = value;
    }

    public void setFACTORSITOUNIT(Double value) {
        this.factorsitounit = value;
    }

    public void setID(String value) {
        this.id = value;
    }

    public void setLONGNAME(LONGNAME value) {
        this.longname = value;
    }

    public void setOFFSETSITOUNIT(Double value) {
        this.offsetsitounit = value;
    }

    public void setOID(String value) {
        this.oid = value;
    }

    public void setPHYSICALDIMENSIONREF(ODXLINK value) {
        this.physicaldimensionref = value;
    }

    public void setSHORTNAME(String value) {
        this.shortname = value;
    }

}
