/*
 * Maps one configuration record between XML and Java. Besides names and description, it has the
 * identifying items, the connectors to the diagnostic communications, the data records with an
 * optional default chosen by short name, and the audience and item groups. JAXB writes the
 * thirteen elements in the order fixed by propOrder, and a new field must be added there too.
 * Every accessor passes a reference through, and no field is checked against another.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One variant coding record: how it is identified, read and written, and its data records and items.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CONFIG-RECORD", propOrder = {
    "shortname",
    "longname",
    "desc",
    "configiditem",
    "diagcommdataconnectors",
    "configid",
    "datarecords",
    "audience",
    "systemitems",
    "dataiditem",
    "optionitems",
    "defaultdatarecordsnref",
    "sdgs"
})
public class CONFIGRECORD {

    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // The identifying item and the plain CONFIG-ID text just below are separate fields. The code
    // does not tie them together, and either can be null.
    @XmlElement(name = "CONFIG-ID-ITEM")
    protected CONFIGIDITEM configiditem;
    // Optional wrapper; null when the XML has none.
    @XmlElement(name = "DIAG-COMM-DATA-CONNECTORS")
    protected DIAGCOMMDATACONNECTORS diagcommdataconnectors;
    // Kept as raw text with no trimming adapter, so surrounding whitespace in the XML stays in the
    // string.
    @XmlElement(name = "CONFIG-ID")
    protected String configid;
    // Optional wrapper holding the records that the default reference further down picks from.
    @XmlElement(name = "DATA-RECORDS")
    protected DATARECORDS datarecords;
    // Optional, null when absent.
    @XmlElement(name = "AUDIENCE")
    protected AUDIENCE audience;
    @XmlElement(name = "SYSTEM-ITEMS")
    protected SYSTEMITEMS systemitems;
    // Like the config ID item, a single optional object rather than a list.
    @XmlElement(name = "DATA-ID-ITEM")
    protected DATAIDITEM dataiditem;
    @XmlElement(name = "OPTION-ITEMS")
    protected OPTIONITEMS optionitems;
    // Stored as an SNREF. Nothing here checks that it matches an entry of DATA-RECORDS; a
    // reference that matches nothing goes unnoticed until someone resolves it.
    @XmlElement(name = "DEFAULT-DATA-RECORD-SNREF")
    protected SNREF defaultdatarecordsnref;
    // Written last on marshal, following propOrder.
    @XmlElement(name = "SDGS")
    protected SDGS sdgs;

    public AUDIENCE getAUDIENCE() {
        return audience;
    }

    public String getCONFIGID() {
        return configid;
    }

    public CONFIGIDITEM getCONFIGIDITEM() {
        return configiditem;
    }

    public DATAIDITEM getDATAIDITEM() {
        return dataiditem;
    }

    public DATARECORDS getDATARECORDS() {
        return datarecords;
    }

    public SNREF getDEFAULTDATARECORDSNREF() {
        return defaultdatarecordsnref;
    }

    public DESCRIPTION getDESC() {
        return desc;
    }

    public DIAGCOMMDATACONNECTORS getDIAGCOMMDATACONNECTORS() {
        return diagcommdataconnectors;
    }

    public LONGNAME getLONGNAME() {
        return longname;
    }

    public OPTIONITEMS getOPTIONITEMS() {
        return optionitems;
    }

    public SDGS getSDGS() {
        return sdgs;
    }

    public String getSHORTNAME() {
        return shortname;
    }

    public SYSTEMITEMS getSYSTEMITEMS() {
        return systemitems;
    }

    public void setAUDIENCE(AUDIENCE value) {
        this.audience = value;
    }

    public void setCONFIGID(String value) {
        this.configid = value;
    }

    public void setCONFIGIDITEM(CONFIGIDITEM value) {
        this.configiditem = value;
    }

    public void setDATAIDITEM(DATAIDITEM value) {
        this.dataiditem = value;
    }

    public void setDATARECORDS(DATARECORDS value) {
        this.datarecords = value;
    }

    public void setDEFAULTDATARECORDSNREF(SNREF value) {
        this.defaultdatarecordsnref = value;
    }

    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    public void setDIAGCOMMDATACONNECTORS(DIAGCOMMDATACONNECTORS value) {
        this.diagcommdataconnectors = value;
    }

    public void setLONGNAME(LONGNAME value) {
        this.longname = value;
    }

    public void setOPTIONITEMS(OPTIONITEMS value) {
        this.optionitems = value;
    }

    public void setSDGS(SDGS value) {
        this.sdgs = value;
    }

    public void setSHORTNAME(String value) {
        this.shortname = value;
    }

    public void setSYSTEMITEMS(SYSTEMITEMS value) {
        this.systemitems = value;
    }

}
