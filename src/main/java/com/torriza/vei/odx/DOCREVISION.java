package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * JAXB binding for DOC-REVISION. propOrder fixes the order of the child elements on output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DOC-REVISION", propOrder = {
    "teammemberref",
    "revisionlabel",
    "state",
    "date",
    "tool",
    "companyrevisioninfos",
    "modifications"
})
public class DOCREVISION {

    // The team member is referenced by link, and the reference is optional.
    @XmlElement(name = "TEAM-MEMBER-REF")
    protected ODXLINK teammemberref;
    // The label, state and tool are stored exactly as written. Unlike ID attributes, no whitespace
    // collapsing is applied.
    @XmlElement(name = "REVISION-LABEL")
    protected String revisionlabel;
    @XmlElement(name = "STATE")
    protected String state;
    // XMLGregorianCalendar keeps the lexical parts of the dateTime, such as an absent timezone or
    // fractional seconds, instead of normalising them. required is not checked without schema
    // validation, so this can be null.
    @XmlElement(name = "DATE", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar date;
    @XmlElement(name = "TOOL")
    protected String tool;
    @XmlElement(name = "COMPANY-REVISION-INFOS")
    protected COMPANYREVISIONINFOS companyrevisioninfos;
    @XmlElement(name = "MODIFICATIONS")
    protected MODIFICATIONS modifications;

    /**
     * Gets the value of the COMPANYREVISIONINFOS property.
     * 
     * @return possible object is {@link COMPANYREVISIONINFOS }
     * 
     */
    public COMPANYREVISIONINFOS getCOMPANYREVISIONINFOS() {
        return companyrevisioninfos;
    }

    /**
     * Gets the value of the DATE property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getDATE() {
        // This returns the stored calendar instance itself. XMLGregorianCalendar is mutable, so
        // changing the returned object changes this revision.
        return date;
    }

    /**
     * Gets the value of the MODIFICATIONS property.
     * 
     * @return possible object is {@link MODIFICATIONS }
     * 
     */
    public MODIFICATIONS getMODIFICATIONS() {
        return modifications;
    }

    /**
     * Gets the value of the REVISIONLABEL property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getREVISIONLABEL() {
        return revisionlabel;
    }

    /**
     * Gets the value of the STATE property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSTATE() {
        return state;
    }

    /**
     * Gets the value of the TEAMMEMBERREF property.
     * 
     * @return possible object is {@link ODXLINK }
     * 
     */
    public ODXLINK getTEAMMEMBERREF() {
        return teammemberref;
    }

    /**
     * Gets the value of the TOOL property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTOOL() {
        return tool;
    }

    /**
     * Sets the value of the COMPANYREVISIONINFOS property.
     * 
     * @param value
     *     allowed object is {@link COMPANYREVISIONINFOS }
     *     
     */
    public void setCOMPANYREVISIONINFOS(COMPANYREVISIONINFOS value) {
        this.companyrevisioninfos = value;
    }

    /**
     * Sets the value of the DATE property.
     * 
     * @param value
     *     allowed object is {@link XMLGregorianCalendar }
     *     
     */
    public void setDATE(XMLGregorianCalendar value) {
        // The given instance is stored as is, so later changes by the caller show up here.
        this.date = value;
    }

    /**
     * Sets the value of the MODIFICATIONS property.
     * 
     * @param value
     *     allowed object is {@link MODIFICATIONS }
     *     
     */
    public void setMODIFICATIONS(MODIFICATIONS value) {
        this.modifications = value;
    }

    /**
     * Sets the value of the REVISIONLABEL property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setREVISIONLABEL(String value) {
        this.revisionlabel = value;
    }

    /**
     * Sets the value of the STATE property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setSTATE(String value) {
        this.state = value;
    }

    /**
     * Sets the value of the TEAMMEMBERREF property.
     * 
     * @param value
     *     allowed object is {@link ODXLINK }
     *     
     */
    public void setTEAMMEMBERREF(ODXLINK value) {
        this.teammemberref = value;
    }

    /**
     * Sets the value of the TOOL property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setTOOL(String value) {
        this.tool = value;
    }

}
