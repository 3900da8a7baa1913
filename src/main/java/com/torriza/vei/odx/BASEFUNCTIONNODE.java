package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;

/**
 * <p>Java class for BASE-FUNCTION-NODE complex type.
 * 
 */
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)
@javax.xml.bind.annotation.XmlType(name = "BASE-FUNCTION-NODE", propOrder = {
    "shortname",
    "longname",
    "desc",
    "audience",
    "functioninparams",
    "functionoutparams",
    "componentconnectors",
    "multipleecujobrefs",
    "admindata",
    "sdg"
})
@javax.xml.bind.annotation.XmlSeeAlso({
    // Both subclasses are listed so that a JAXB context built from this abstract type can also
    // bind FUNCTIONNODEGROUP and FUNCTIONNODE. An instance is always one of the concrete
    // subclasses.
    FUNCTIONNODEGROUP.class,
    FUNCTIONNODE.class
})
public abstract class BASEFUNCTIONNODE {

    // Elements are written in the propOrder sequence above. Subclass fields follow these ones. The
    // required flag is not checked by the setters, so null can still be stored.
    @javax.xml.bind.annotation.XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @javax.xml.bind.annotation.XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @javax.xml.bind.annotation.XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    @javax.xml.bind.annotation.XmlElement(name = "AUDIENCE")
    protected AUDIENCE audience;
    @javax.xml.bind.annotation.XmlElement(name = "FUNCTION-IN-PARAMS")
    protected FUNCTIONINPARAMS functioninparams;
    @javax.xml.bind.annotation.XmlElement(name = "FUNCTION-OUT-PARAMS")
    protected FUNCTIONOUTPARAMS functionoutparams;
    @javax.xml.bind.annotation.XmlElement(name = "COMPONENT-CONNECTORS")
    protected COMPONENTCONNECTORS componentconnectors;
    @javax.xml.bind.annotation.XmlElement(name = "MULTIPLE-ECU-JOB-REFS")
    protected MULTIPLEECUJOBREFS multipleecujobrefs;
    @javax.xml.bind.annotation.XmlElement(name = "ADMIN-DATA")
    protected ADMINDATA admindata;
    @javax.xml.bind.annotation.XmlElement(name = "SDG")
    protected SDG sdg;
    // XmlID makes this the key for ID references within one document, so the value must be unique
    // there. On reading, CollapsedStringAdapter trims the value and collapses inner whitespace, so
    // " a  b " becomes "a b".
    @javax.xml.bind.annotation.XmlAttribute(name = "ID", required = true)
    @javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @javax.xml.bind.annotation.XmlID
    @javax.xml.bind.annotation.XmlSchemaType(name = "ID")
    protected String id;
    // Unlike ID, OID gets no whitespace collapsing and is kept exactly as read.
    @javax.xml.bind.annotation.XmlAttribute(name = "OID")
    protected String oid;

    /**
     * Gets the value of the admindata property.
     * 
     * @return
     *     possible object is
     *     {@link ADMINDATA }
     *     
     */
    public ADMINDATA getADMINDATA() {
        // Every optional getter here returns null when its element was absent in the input.
        return admindata;
    }

    /**
     * Gets the value of the audience property.
     * 
     * @return
     *     possible object is
     *     {@link AUDIENCE }
     *     
     */
    public AUDIENCE getAUDIENCE() {
        return audience;
    }

    /**
     * Gets the value of the componentconnectors property.
     * 
     * @return
     *     possible object is
     *     {@link COMPONENTCONNECTORS }
     *     
     */
    public COMPONENTCONNECTORS getCOMPONENTCONNECTORS() {
        return componentconnectors;
    }

    /**
     * Gets the value of the desc property.
     * 
     * @return
     *     possible object is
     *     {@link DESCRIPTION }
     *     
     */
    public DESCRIPTION getDESC() {
        return desc;
    }

    /**
     * Gets the value of the functioninparams property.
     * 
     * @return
     *     possible object is
     *     {@link FUNCTIONINPARAMS }
     *     
     */
    public FUNCTIONINPARAMS getFUNCTIONINPARAMS() {
        return functioninparams;
    }

    /**
     * Gets the value of the functionoutparams property.
     * 
     * @return
     *     possible object is
     *     {@link FUNCTIONOUTPARAMS }
     *     
     */
    public FUNCTIONOUTPARAMS getFUNCTIONOUTPARAMS() {
        return functionoutparams;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getID() {
        // After unmarshalling this is the collapsed form of the attribute, not the raw text.
        return id;
    }

    /**
     * Gets the value of the longname property.
     * 
     * @return
     *     possible object is
     *     {@link LONGNAME }
     *     
     */
    public LONGNAME getLONGNAME() {
        return longname;
    }

    /**
     * Gets the value of the multipleecujobrefs property.
     * 
     * @return
     *     possible object is
     *     {@link MULTIPLEECUJOBREFS }
     *     
     */
    public MULTIPLEECUJOBREFS getMULTIPLEECUJOBREFS() {
        return multipleecujobrefs;
    }

    /**
     * Gets the value of the oid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOID() {
        return oid;
    }

    /**
     * Gets the value of the sdg property.
     * 
     * @return
     *     possible object is
     *     {@link SDG }
     *     
     */
    public SDG getSDG() {
        return sdg;
    }

    /**
     * Gets the value of the shortname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSHORTNAME() {
        // Can be null even though SHORT-NAME is required, if the input omitted it or the setter
        // was given null.
        return shortname;
    }

    /**
     * Sets the value of the admindata property.
     * 
     * @param value
     *     allowed object is
     *     {@link ADMINDATA }
     *     
     */
    public void setADMINDATA(ADMINDATA value) {
        // Passing null removes the element from marshalled output.
        this.admindata = value;
    }

    /**
     * Sets the value of the audience property.
     * 
     * @param value
     *     allowed object is
     *     {@link AUDIENCE }
     *     
     */
    public void setAUDIENCE(AUDIENCE value) {
        this.audience = value;
    }

    /**
     * Sets the value of the componentconnectors property.
     * 
     * @param value
     *     allowed object is
     *     {@link COMPONENTCONNECTORS }
     *     
     */
    public void setCOMPONENTCONNECTORS(COMPONENTCONNECTORS value) {
        this.componentconnectors = value;
    }

    /**
     * Sets the value of the desc property.
     * 
     * @param value
     *     allowed object is
     *     {@link DESCRIPTION }
     *     
     */
    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    /**
     * Sets the value of the functioninparams property.
     * 
     * @param value
     *     allowed object is
     *     {@link FUNCTIONINPARAMS }
     *     
     */
    public void setFUNCTIONINPARAMS(FUNCTIONINPARAMS value) {
        this.functioninparams = value;
    }

    /**
     * Sets the value of the functionoutparams property.
     * 
     * @param value
     *     allowed object is
     *     {@link FUNCTIONOUTPARAMS }
     *     
     */
    public void setFUNCTIONOUTPARAMS(FUNCTIONOUTPARAMS value) {
        this.functionoutparams = value;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setID(String value) {
        // The value is stored and written back unchanged, because collapsing applies only when
        // reading. Changing it breaks any reference that still points at the old ID.
        this.id = value;
    }

    /**
     * Sets the value of the longname property.
     * 
     * @param value
     *     allowed object is
     *     {@link LONGNAME }
     *     
     */
    public void setLONGNAME(LONGNAME value) {
        this.longname = value;
    }

    /**
     * Sets the value of the multipleecujobrefs property.
     * 
     * @param value
     *     allowed object is
     *     {@link MULTIPLEECUJOBREFS }
     *     
     */
    public void setMULTIPLEECUJOBREFS(MULTIPLEECUJOBREFS value) {
        this.multipleecujobrefs = value;
    }

    /**
     * Sets the value of the oid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOID(String value) {
        // Stored as given, with no whitespace handling.
        this.oid = value;
    }

    /**
     * Sets the value of the sdg property.
     * 
     * @param value
     *     allowed object is
     *     {@link SDG }
     *     
     */
    public void setSDG(SDG value) {
        this.sdg = value;
    }

    /**
     * Sets the value of the shortname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSHORTNAME(String value) {
        // No check for null or empty is made here.
        this.shortname = value;
    }

}
