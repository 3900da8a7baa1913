/*
 * Binds an XDOC element: short name, optional long name and description, then bibliographic
 * details of the referred document as plain text elements. Only SHORT-NAME is required, and all
 * the other fields stay null when absent. Nothing is parsed or checked: the getters and setters
 * only move strings and objects in and out of the fields, and propOrder fixes the order in which
 * they are written.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A document outside the ODX data that is referred to: its number, state, date, publisher, address
 * and the position in it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XDOC", propOrder = {
    "shortname",
    "longname",
    "desc",
    "number",
    "state",
    "date",
    "publisher",
    "url",
    "position"
})
public class XDOC {

    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    @XmlElement(name = "NUMBER")
    protected String number;
    @XmlElement(name = "STATE")
    protected String state;
    // The date is kept as an unparsed string, so any spelling passes through unchanged and
    // comparing two dates needs parsing elsewhere.
    @XmlElement(name = "DATE")
    protected String date;
    @XmlElement(name = "PUBLISHER")
    protected String publisher;
    // A plain string, neither parsed nor checked for URL syntax.
    @XmlElement(name = "URL")
    protected String url;
    // Free text that locates the relevant part inside the referred document, stored as given.
    @XmlElement(name = "POSITION")
    protected String position;

    public String getDATE() {
        return date;
    }

    public DESCRIPTION getDESC() {
        return desc;
    }

    public LONGNAME getLONGNAME() {
        return longname;
    }

    public String getNUMBER() {
        return number;
    }

    public String getPOSITION() {
        return position;
    }

    public String getPUBLISHER() {
        return publisher;
    }

    public String getSHORTNAME() {
        return shortname;
    }

    public String getSTATE() {
        return state;
    }

    public String getURL() {
        return url;
    }

    public void setDATE(String value) {
        this.date = value;
    }

    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    public void setLONGNAME(LONGNAME value) {
        this.longname = value;
    }

    public void setNUMBER(String value) {
        this.number = value;
    }

    public void setPOSITION(String value) {
        this.position = value;
    }

    public void setPUBLISHER(String value) {
        this.publisher = value;
    }

    public void setSHORTNAME(String value) {
        this.shortname = value;
    }

    public void setSTATE(String value) {
        this.state = value;
    }

    public void setURL(String value) {
        this.url = value;
    }

}
