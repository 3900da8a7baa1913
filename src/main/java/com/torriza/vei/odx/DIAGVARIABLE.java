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
 * FIELD access means JAXB reads and writes the fields directly, not through these accessors. Logic
 * added to a getter or setter will not run during unmarshal or marshal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DIAG-VARIABLE", propOrder = {
    "shortname",
    "longname",
    "desc",
    "admindata",
    "variablegroupref",
    "swvariables",
    "commrelations",
    "snreftotablerow",
    "sdgs"
})
public class DIAGVARIABLE {

    // required only marks the element as mandatory in the schema. Unmarshalling without schema
    // validation does not reject a missing SHORT-NAME, so this field can still be null.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    @XmlElement(name = "ADMIN-DATA")
    protected ADMINDATA admindata;
    // The variable group is held as a link, not as an embedded object.
    @XmlElement(name = "VARIABLE-GROUP-REF")
    protected ODXLINK variablegroupref;
    @XmlElement(name = "SW-VARIABLES")
    protected SWVARIABLES swvariables;
    @XmlElement(name = "COMM-RELATIONS")
    protected COMMRELATIONS commrelations;
    @XmlElement(name = "SNREF-TO-TABLEROW")
    protected SNREFTOTABLEROW snreftotablerow;
    @XmlElement(name = "SDGS")
    protected SDGS sdgs;
    // @XmlID makes this the key that ID references in the same document resolve against, so it
    // must be unique there. CollapsedStringAdapter trims the value and collapses inner whitespace,
    // so " V1   A " is stored as "V1 A".
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // OID is a plain string. It gets no whitespace collapsing and is not used for ID lookup.
    @XmlAttribute(name = "OID")
    protected String oid;
    // This is Boolean rather than boolean so an absent attribute can be told apart from false and
    // left out when written.
    @XmlAttribute(name = "IS-READ-BEFORE-WRITE")
    protected Boolean isreadbeforewrite;

    /**
     * Gets the value of the ADMINDATA property.
     * 
     * @return possible object is {@link ADMINDATA }
     * 
     */
    public ADMINDATA getADMINDATA() {
        return admindata;
    }

    /**
     * Gets the value of the COMMRELATIONS property.
     * 
     * @return possible object is {@link COMMRELATIONS }
     * 
     */
    public COMMRELATIONS getCOMMRELATIONS() {
        return commrelations;
    }

    /**
     * Gets the value of the DESC property.
     * 
     * @return possible object is {@link DESCRIPTION }
     * 
     */
    public DESCRIPTION getDESC() {
        return desc;
    }

    /**
     * Gets the value of the ID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getID() {
        return id;
    }

    /**
     * Gets the value of the LONGNAME property.
     * 
     * @return possible object is {@link LONGNAME }
     * 
     */
    public LONGNAME getLONGNAME() {
        return longname;
    }

    /**
     * Gets the value of the OID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOID() {
        return oid;
    }

    /**
     * Gets the value of the SDGS property.
     * 
     * @return possible object is {@link SDGS }
     * 
     */
    public SDGS getSDGS() {
        return sdgs;
    }

    /**
     * Gets the value of the SHORTNAME property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSHORTNAME() {
        return shortname;
    }

    /**
     * Gets the value of the SNREFTOTABLEROW property.
     * 
     * @return possible object is {@link SNREFTOTABLEROW }
     * 
     */
    public SNREFTOTABLEROW getSNREFTOTABLEROW() {
        return snreftotablerow;
    }

    /**
     * Gets the value of the SWVARIABLES property.
     * 
     * @return possible object is {@link SWVARIABLES }
     * 
     */
    public SWVARIABLES getSWVARIABLES() {
        return swvariables;
    }

    /**
     * Gets the value of the VARIABLEGROUPREF property.
     * 
     * @return possible object is {@link ODXLINK }
     * 
     */
    public ODXLINK getVARIABLEGROUPREF() {
        return variablegroupref;
    }

    /**
     * Gets the value of the ISREADBEFOREWRITE property.
     * 
     */
    public boolean isISREADBEFOREWRITE() {
        // An absent IS-READ-BEFORE-WRITE reads as false.
        if (isreadbeforewrite == null) {
            return false;
        } else {
            return isreadbeforewrite;
        }
    }

    /**
     * Sets the value of the ADMINDATA property.
     * 
     * @param value
     *     allowed object is {@link ADMINDATA }
     *     
     */
    public void setADMINDATA(ADMINDATA value) {
        this.admindata = value;
    }

    /**
     * Sets the value of the COMMRELATIONS property.
     * 
     * @param value
     *     allowed object is {@link COMMRELATIONS }
     *     
     */
    public void setCOMMRELATIONS(COMMRELATIONS value) {
        this.commrelations = value;
    }

    /**
     * Sets the value of the DESC property.
     * 
     * @param value
     *     allowed object is {@link DESCRIPTION }
     *     
     */
    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    /**
     * Sets the value of the ID property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setID(String value) {
        this.id = value;
    }

    /**
     * Sets the value of the ISREADBEFOREWRITE property.
     * 
     */
    public void setISREADBEFOREWRITE(Boolean value) {
        // Passing null clears the attribute, and the getter then reports false.
        this.isreadbeforewrite = value;
    }

    /**
     * Sets the value of the LONGNAME property.
     * 
     * @param value
     *     allowed object is {@link LONGNAME }
     *     
     */
    public void setLONGNAME(LONGNAME value) {
        this.longname = value;
    }

    /**
     * Sets the value of the OID property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setOID(String value) {
        this.oid = value;
    }

    /**
     * Sets the value of the SDGS property.
     * 
     * @param value
     *     allowed object is {@link SDGS }
     *     
     */
    public void setSDGS(SDGS value) {
        this.sdgs = value;
    }

    /**
     * Sets the value of the SHORTNAME property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setSHORTNAME(String value) {
        this.shortname = value;
    }

    /**
     * Sets the value of the SNREFTOTABLEROW property.
     * 
     * @param value
     *     allowed object is {@link SNREFTOTABLEROW }
     *     
     */
    public void setSNREFTOTABLEROW(SNREFTOTABLEROW value) {
        this.snreftotablerow = value;
    }

    /**
     * Sets the value of the SWVARIABLES property.
     * 
     * @param value
     *     allowed object is {@link SWVARIABLES }
     *     
     */
    public void setSWVARIABLES(SWVARIABLES value) {
        this.swvariables = value;
    }

    /**
     * Sets the value of the VARIABLEGROUPREF property.
     * 
     * @param value
     *     allowed object is {@link ODXLINK }
     *     
     */
    public void setVARIABLEGROUPREF(ODXLINK value) {
        this.variablegroupref = value;
    }

}
