/*
 * JAXB binding for ADMIN-DATA, with optional LANGUAGE, COMPANY-DOC-INFOS and DOC-REVISIONS
 * children written in the order given by propOrder.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ADMIN-DATA", propOrder = {
    "language",
    "companydocinfos",
    "docrevisions"
})
public class ADMINDATA {

    // CollapsedStringAdapter trims the text and collapses inner whitespace runs to single spaces
    // on unmarshal, so " de  DE " becomes "de DE".
    @XmlElement(name = "LANGUAGE")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String language;
    @XmlElement(name = "COMPANY-DOC-INFOS")
    protected COMPANYDOCINFOS companydocinfos;
    @XmlElement(name = "DOC-REVISIONS")
    protected DOCREVISIONS docrevisions;

    // None of these children is required, so each getter returns null when its element was absent.
    public COMPANYDOCINFOS getCOMPANYDOCINFOS() {
        return companydocinfos;
    }

    public DOCREVISIONS getDOCREVISIONS() {
        return docrevisions;
    }

    public String getLANGUAGE() {
        return language;
    }

    public void setCOMPANYDOCINFOS(COMPANYDOCINFOS value) {
        this.companydocinfos = value;
    }

    public void setDOCREVISIONS(DOCREVISIONS value) {
        this.docrevisions = value;
    }

    public void setLANGUAGE(String value) {
        this.language = value;
    }

}
