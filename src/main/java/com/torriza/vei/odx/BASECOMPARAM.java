/*
 * Abstract JAXB base for communication parameters, carrying the SHORT-NAME, LONG-NAME and DESC
 * children and the ID, OID, PARAM-CLASS, CPTYPE, DISPLAY-LEVEL and CPUSAGE attributes. @XmlSeeAlso
 * adds COMPARAM and COMPLEXCOMPARAM to any JAXB context built from this type. Their instances can
 * therefore be bound wherever this base type is declared.
 */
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BASE-COMPARAM", propOrder = {
    "shortname",
    "longname",
    "desc"
})
@XmlSeeAlso({
    COMPARAM.class,
    COMPLEXCOMPARAM.class
})
public abstract class BASECOMPARAM {

    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // @XmlID makes this value an identifier that IDREF fields in the same document can point to.
    // CollapsedStringAdapter trims it and collapses its whitespace on unmarshal.
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    @XmlAttribute(name = "OID")
    protected String oid;
    @XmlAttribute(name = "PARAM-CLASS", required = true)
    protected String paramclass;
    @XmlAttribute(name = "CPTYPE", required = true)
    protected STANDARDISATIONLEVEL cptype;
    // unsignedInt spans 0 to 4294967295, which is past the int range, so it maps to Long. Null
    // means the attribute was absent.
    @XmlAttribute(name = "DISPLAY-LEVEL")
    @XmlSchemaType(name = "unsignedInt")
    protected Long displaylevel;
    @XmlAttribute(name = "CPUSAGE", required = true)
    protected USAGE cpusage;

    public STANDARDISATIONLEVEL getCPTYPE() {
        return cptype;
    }

    public USAGE getCPUSAGE() {
        return cpusage;
    }

    public DESCRIPTION getDESC() {
        return desc;
    }

    public Long getDISPLAYLEVEL() {
        return displaylevel;
    }

    public String getID() {
        return id;
    }

    public LONGNAME getLONGNAME() {
        return longname;
    }

    public String getOID() {
        return oid;
    }

    public String getPARAMCLASS() {
        return paramclass;
    }

    public String getSHORTNAME() {
        return shortname;
    }

    // These setters accept any value, including null, for the required attributes as for the
    // optional ones, with no checks.
    public void setCPTYPE(STANDARDISATIONLEVEL value) {
        this.cptype = value;
    }

    public void setCPUSAGE(USAGE value) {
        this.cpusage = value;
    }

    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    public void setDISPLAYLEVEL(Long value) {
        this.displaylevel = value;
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

    public void setPARAMCLASS(String value) {
        this.paramclass = value;
    }

    public void setSHORTNAME(String value) {
        this.shortname = value;
    }

}
