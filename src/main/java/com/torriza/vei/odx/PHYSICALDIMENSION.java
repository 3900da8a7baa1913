/*
 * Maps a physical dimension element: a naming block followed by seven optional integer exponents,
 * one per base quantity. They come in the fixed order length, mass, time, current, temperature,
 * molar amount, luminous intensity. JAXB fills the fields directly and the accessors only read and
 * replace them. Nothing here combines or checks the exponents.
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
 * The physical dimension of a unit as exponents of the SI base quantities.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PHYSICAL-DIMENSION", propOrder = {
    "shortname",
    "longname",
    "desc",
    "lengthexp",
    "massexp",
    "timeexp",
    "currentexp",
    "temperatureexp",
    "molaramountexp",
    "luminousintensityexp"
})
public class PHYSICALDIMENSION {

    // SHORT-NAME is marked required only for a generated schema, so a document without it still
    // unmarshals, with shortname null.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // Exponents are boxed Integers, so an absent element stays null rather than 0; readers that
    // treat an absent exponent as 0 must do so themselves. For example, a velocity dimension would
    // carry LENGTH-EXP 1 and TIME-EXP -1 and leave the other five null.
    @XmlElement(name = "LENGTH-EXP")
    protected Integer lengthexp;
    @XmlElement(name = "MASS-EXP")
    protected Integer massexp;
    @XmlElement(name = "TIME-EXP")
    protected Integer timeexp;
    @XmlElement(name = "CURRENT-EXP")
    protected Integer currentexp;
    // Temperature is an exponent like the others, not a temperature value, so a plain integer such
    // as 1 or -1 is expected here.
    @XmlElement(name = "TEMPERATURE-EXP")
    protected Integer temperatureexp;
    @XmlElement(name = "MOLAR-AMOUNT-EXP")
    protected Integer molaramountexp;
    @XmlElement(name = "LUMINOUS-INTENSITY-EXP")
    protected Integer luminousintensityexp;
    // The ID is whitespace-collapsed when read and registered as an XmlID, which makes it the
    // target JAXB IDREF properties resolve against. required is not enforced without schema
    // validation.
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // OID is optional plain text, null when absent.
    @XmlAttribute(name = "OID")
    protected String oid;

    public Integer getCURRENTEXP() {
        return currentexp;
    }

    public DESCRIPTION getDESC() {
        return desc;
    }

    public String getID() {
        return id;
    }

    public Integer getLENGTHEXP() {
        return lengthexp;
    }

    public LONGNAME getLONGNAME() {
        return longname;
    }

    public Integer getLUMINOUSINTENSITYEXP() {
        return luminousintensityexp;
    }

    public Integer getMASSEXP() {
        return massexp;
    }

    public Integer getMOLARAMOUNTEXP() {
        return molaramountexp;
    }

    public String getOID() {
        return oid;
    }

    public String getSHORTNAME() {
        return shortname;
    }

    public Integer getTEMPERATUREEXP() {
        return temperatureexp;
    }

    public Integer getTIMEEXP() {
        return timeexp;
    }

    public void setCURRENTEXP(Integer value) {
        this.currentexp = value;
    }

    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    public void setID(String value) {
        this.id = value;
    }

    public void setLENGTHEXP(Integer value) {
        this.lengthexp = value;
    }

    public void setLONGNAME(LONGNAME value) {
        this.longname = value;
    }

    public void setLUMINOUSINTENSITYEXP(Integer value) {
        this.luminousintensityexp = value;
    }

    public void setMASSEXP(Integer value) {
        this.massexp = value;
    }

    public void setMOLARAMOUNTEXP(Integer value) {
        this.molaramountexp = value;
    }

    public void setOID(String value) {
        this.oid = value;
    }

    public void setSHORTNAME(String value) {
        this.shortname = value;
    }

    public void setTEMPERATUREEXP(Integer value) {
        this.temperatureexp = value;
    }

    public void setTIMEEXP(Integer value) {
        this.timeexp = value;
    }

}
