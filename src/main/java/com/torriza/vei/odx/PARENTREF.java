package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Abstract: the concrete kind comes from xsi:type and must be one of the four registered
 * subclasses. The NOT-INHERITED groups are written in the order listed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PARENT-REF", propOrder = {
    "notinheriteddiagcomms",
    "notinheritedvariables",
    "notinheriteddops",
    "notinheritedtables",
    "notinheritedglobalnegresponses"
})
@XmlSeeAlso({
    // Only the types listed here are sure to be known to a context built from PARENTREF. A new
    // subclass must be added here, or it cannot be read through xsi:type.
    ECUSHAREDDATAREF.class,
    PROTOCOLREF.class,
    BASEVARIANTREF.class,
    FUNCTIONALGROUPREF.class
})
public abstract class PARENTREF {

    // All five exclusion groups are optional. Each stays null when its element is absent, and a
    // null group is left out when writing.
    @XmlElement(name = "NOT-INHERITED-DIAG-COMMS")
    protected NOTINHERITEDDIAGCOMMS notinheriteddiagcomms;
    @XmlElement(name = "NOT-INHERITED-VARIABLES")
    protected NOTINHERITEDVARIABLES notinheritedvariables;
    @XmlElement(name = "NOT-INHERITED-DOPS")
    protected NOTINHERITEDDOPS notinheriteddops;
    @XmlElement(name = "NOT-INHERITED-TABLES")
    protected NOTINHERITEDTABLES notinheritedtables;
    @XmlElement(name = "NOT-INHERITED-GLOBAL-NEG-RESPONSES")
    protected NOTINHERITEDGLOBALNEGRESPONSES notinheritedglobalnegresponses;
    // A plain String, not an XmlIDREF, so JAXB neither resolves it to an object nor checks that
    // the target exists. required is not enforced without schema validation.
    @XmlAttribute(name = "ID-REF", required = true)
    protected String idref;
    // DOCREF, DOCTYPE and REVISION are optional and stay null when absent from the element.
    @XmlAttribute(name = "DOCREF")
    protected String docref;
    @XmlAttribute(name = "DOCTYPE")
    protected DOCTYPE doctype;
    // REVISION is kept as text. No format or ordering of revisions is parsed here.
    @XmlAttribute(name = "REVISION")
    protected String revision;

    /**
     * Gets the value of the docref property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDOCREF() {
        return docref;
    }

    /**
     * Gets the value of the doctype property.
     *
     * @return possible object is {@link DOCTYPE }
     *
     */
    public DOCTYPE getDOCTYPE() {
        return doctype;
    }

    /**
     * Gets the value of the idref property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getIDREF() {
        return idref;
    }

    /**
     * Gets the value of the notinheriteddiagcomms property.
     *
     * @return possible object is {@link NOTINHERITEDDIAGCOMMS }
     *
     */
    public NOTINHERITEDDIAGCOMMS getNOTINHERITEDDIAGCOMMS() {
        return notinheriteddiagcomms;
    }

    /**
     * Gets the value of the notinheriteddops property.
     *
     * @return possible object is {@link NOTINHERITEDDOPS }
     *
     */
    public NOTINHERITEDDOPS getNOTINHERITEDDOPS() {
        return notinheriteddops;
    }

    /**
     * Gets the value of the notinheritedglobalnegresponses property.
     *
     * @return possible object is {@link NOTINHERITEDGLOBALNEGRESPONSES }
     *
     */
    public NOTINHERITEDGLOBALNEGRESPONSES getNOTINHERITEDGLOBALNEGRESPONSES() {
        return notinheritedglobalnegresponses;
    }

    /**
     * Gets the value of the notinheritedtables property.
     *
     * @return possible object is {@link NOTINHERITEDTABLES }
     *
     */
    public NOTINHERITEDTABLES getNOTINHERITEDTABLES() {
        return notinheritedtables;
    }

    /**
     * Gets the value of the notinheritedvariables property.
     *
     * @return possible object is {@link NOTINHERITEDVARIABLES }
     *
     */
    public NOTINHERITEDVARIABLES getNOTINHERITEDVARIABLES() {
        return notinheritedvariables;
    }

    /**
     * Gets the value of the revision property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getREVISION() {
        return revision;
    }

    /**
     * Sets the value of the docref property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDOCREF(String value) {
        this.docref = value;
    }

    /**
     * Sets the value of the doctype property.
     *
     * @param value allowed object is {@link DOCTYPE }
     *
     */
    public void setDOCTYPE(DOCTYPE value) {
        this.doctype = value;
    }

    /**
     * Sets the value of the idref property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setIDREF(String value) {
        this.idref = value;
    }

    /**
     * Sets the value of the notinheriteddiagcomms property.
     *
     * @param value allowed object is {@link NOTINHERITEDDIAGCOMMS }
     *
     */
    public void setNOTINHERITEDDIAGCOMMS(NOTINHERITEDDIAGCOMMS value) {
        this.notinheriteddiagcomms = value;
    }

    /**
     * Sets the value of the notinheriteddops property.
     *
     * @param value allowed object is {@link NOTINHERITEDDOPS }
     *
     */
    public void setNOTINHERITEDDOPS(NOTINHERITEDDOPS value) {
        this.notinheriteddops = value;
    }

    /**
     * Sets the value of the notinheritedglobalnegresponses property.
     *
     * @param value allowed object is {@link NOTINHERITEDGLOBALNEGRESPONSES }
     *
     */
    public void setNOTINHERITEDGLOBALNEGRESPONSES(NOTINHERITEDGLOBALNEGRESPONSES value) {
        this.notinheritedglobalnegresponses = value;
    }

    /**
     * Sets the value of the notinheritedtables property.
     *
     * @param value allowed object is {@link NOTINHERITEDTABLES }
     *
     */
    public void setNOTINHERITEDTABLES(NOTINHERITEDTABLES value) {
        this.notinheritedtables = value;
    }

    /**
     * Sets the value of the notinheritedvariables property.
     *
     * @param value allowed object is {@link NOTINHERITEDVARIABLES }
     *
     */
    public void setNOTINHERITEDVARIABLES(NOTINHERITEDVARIABLES value) {
        this.notinheritedvariables = value;
    }

    /**
     * Sets the value of the revision property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setREVISION(String value) {
        this.revision = value;
    }

}
