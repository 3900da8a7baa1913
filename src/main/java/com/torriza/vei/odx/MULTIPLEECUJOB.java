/*
 * Maps a multiple-ECU job element to a bag of fields. JAXB writes each protected field directly
 * from the XML, and the getters and setters only read and replace those references. Child elements
 * are written in propOrder sequence: the naming block, then admin and special data, audience,
 * program code and parameters, and finally DIAG-LAYER-REFS. Unlike SINGLEECUJOB, this class
 * extends nothing, so the naming, ID and OID members are all declared here.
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
 * A job that runs across several ECUs: its program code, parameters and the layers it applies to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MULTIPLE-ECU-JOB", propOrder = {
    "shortname",
    "longname",
    "desc",
    "admindata",
    "sdgs",
    "functclassrefs",
    "audience",
    "progcodes",
    "inputparams",
    "outputparams",
    "negoutputparams",
    "diaglayerrefs"
})
public class MULTIPLEECUJOB {

    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    @XmlElement(name = "ADMIN-DATA")
    protected ADMINDATA admindata;
    @XmlElement(name = "SDGS")
    protected SDGS sdgs;
    @XmlElement(name = "FUNCT-CLASS-REFS")
    protected FUNCTCLASSREFS functclassrefs;
    @XmlElement(name = "AUDIENCE")
    protected AUDIENCE audience;
    // PROG-CODES is the only child besides SHORT-NAME that is marked required. JAXB does not
    // enforce that on plain unmarshalling, so progcodes may still be null.
    @XmlElement(name = "PROG-CODES", required = true)
    protected PROGCODES progcodes;
    // Each of the three parameter containers is null when its element is absent. An empty
    // container element yields an object, not null.
    @XmlElement(name = "INPUT-PARAMS")
    protected INPUTPARAMS inputparams;
    @XmlElement(name = "OUTPUT-PARAMS")
    protected OUTPUTPARAMS outputparams;
    @XmlElement(name = "NEG-OUTPUT-PARAMS")
    protected NEGOUTPUTPARAMS negoutputparams;
    @XmlElement(name = "DIAG-LAYER-REFS")
    protected DIAGLAYERREFS diaglayerrefs;
    // The ID is whitespace-collapsed when read, and as an XmlID it is the value JAXB IDREF
    // properties resolve against. It must be unique within a document for that lookup to work.
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // SEMANTIC is kept as free text rather than an enum, so any attribute value is accepted
    // unchanged.
    @XmlAttribute(name = "SEMANTIC")
    protected String semantic;
    // Boxed, so an absent IS-EXECUTABLE attribute stays null and can be told apart from an
    // explicit false. Callers that need a default must supply it themselves.
    @XmlAttribute(name = "IS-EXECUTABLE")
    protected Boolean isexecutable;
    @XmlAttribute(name = "OID")
    protected String oid;

    public ADMINDATA getADMINDATA() {
        return admindata;
    }

    public AUDIENCE getAUDIENCE() {
        return audience;
    }

    public DESCRIPTION getDESC() {
        return desc;
    }

    public DIAGLAYERREFS getDIAGLAYERREFS() {
        return diaglayerrefs;
    }

    public FUNCTCLASSREFS getFUNCTCLASSREFS() {
        return functclassrefs;
    }

    public String getID() {
        return id;
    }

    public INPUTPARAMS getINPUTPARAMS() {
        return inputparams;
    }

    public Boolean getISEXECUTABLE() {
        return isexecutable;
    }

    public LONGNAME getLONGNAME() {
        return longname;
    }

    public NEGOUTPUTPARAMS getNEGOUTPUTPARAMS() {
        return negoutputparams;
    }

    public String getOID() {
        return oid;
    }

    public OUTPUTPARAMS getOUTPUTPARAMS() {
        return outputparams;
    }

    public PROGCODES getPROGCODES() {
        return progcodes;
    }

    public SDGS getSDGS() {
        return sdgs;
    }

    public String getSEMANTIC() {
        return semantic;
    }

    public String getSHORTNAME() {
        return shortname;
    }

    public void setADMINDATA(ADMINDATA value) {
        this.admindata = value;
    }

    public void setAUDIENCE(AUDIENCE value) {
        this.audience = value;
    }

    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    public void setDIAGLAYERREFS(DIAGLAYERREFS value) {
        this.diaglayerrefs = value;
    }

    public void setFUNCTCLASSREFS(FUNCTCLASSREFS value) {
        this.functclassrefs = value;
    }

    public void setID(String value) {
        this.id = value;
    }

    public void setINPUTPARAMS(INPUTPARAMS value) {
        this.inputparams = value;
    }

    public void setISEXECUTABLE(Boolean value) {
        this.isexecutable = value;
    }

    public void setLONGNAME(LONGNAME value) {
        this.longname = value;
    }

    public void setNEGOUTPUTPARAMS(NEGOUTPUTPARAMS value) {
        this.negoutputparams = value;
    }

    public void setOID(String value) {
        this.oid = value;
    }

    public void setOUTPUTPARAMS(OUTPUTPARAMS value) {
        this.outputparams = value;
    }

    public void setPROGCODES(PROGCODES value) {
        this.progcodes = value;
    }

    public void setSDGS(SDGS value) {
        this.sdgs = value;
    }

    public void setSEMANTIC(String value) {
        this.semantic = value;
    }

    public void setSHORTNAME(String value) {
        this.shortname = value;
    }

}
