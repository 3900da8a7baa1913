package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for WRITE-DIAG-COMM-CONNECTOR complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="WRITE-DIAG-COMM-CONNECTOR">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}WRITE-DIAG-COMM-REF" minOccurs="0"/>
 *         &lt;element ref="{}WRITE-DIAG-COMM-SNREF" minOccurs="0"/>
 *         &lt;element ref="{}WRITE-PARAM-VALUES" minOccurs="0"/>
 *         &lt;element ref="{}WRITE-DATA-SNREF" minOccurs="0"/>
 *         &lt;element ref="{}WRITE-DATA-SNPATHREF" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WRITE-DIAG-COMM-CONNECTOR", propOrder = {
    "writediagcommref",
    "writediagcommsnref",
    "writeparamvalues",
    "writedatasnref",
    "writedatasnpathref"
})
public class WRITEDIAGCOMMCONNECTOR {

    // Every element here is optional, so any getter may return null. The link reference and the
    // short-name reference are separate fields with no choice between them in the schema. Both,
    // one or neither may be set, and nothing here decides which one wins.
    @XmlElement(name = "WRITE-DIAG-COMM-REF")
    protected ODXLINK writediagcommref;
    @XmlElement(name = "WRITE-DIAG-COMM-SNREF")
    protected SNREF writediagcommsnref;
    // WRITE-PARAM-VALUES is a wrapper object. Its entries are reached through
    // getWRITEPARAMVALUE(), which creates an empty list rather than returning null.
    @XmlElement(name = "WRITE-PARAM-VALUES")
    protected WRITEPARAMVALUES writeparamvalues;
    // This field shares the SNREF type with WRITE-DIAG-COMM-SNREF. The two are told apart only by
    // element name, so swapping the fields changes which element is written.
    @XmlElement(name = "WRITE-DATA-SNREF")
    protected SNREF writedatasnref;
    // This comes last in propOrder, so it is written after the other four elements whenever it is
    // set.
    @XmlElement(name = "WRITE-DATA-SNPATHREF")
    protected SNPATHREF writedatasnpathref;

    /**
     * Gets the value of the writedatasnpathref property.
     * 
     * @return possible object is {@link SNPATHREF }
     * 
     */
    public SNPATHREF getWRITEDATASNPATHREF() {
        return writedatasnpathref;
    }

    /**
     * Gets the value of the writedatasnref property.
     * 
     * @return possible object is {@link SNREF }
     * 
     */
    public SNREF getWRITEDATASNREF() {
        return writedatasnref;
    }

    /**
     * Gets the value of the writediagcommref property.
     * 
     * @return possible object is {@link ODXLINK }
     * 
     */
    public ODXLINK getWRITEDIAGCOMMREF() {
        return writediagcommref;
    }

    /**
     * Gets the value of the writediagcommsnref property.
     * 
     * @return possible object is {@link SNREF }
     * 
     */
    public SNREF getWRITEDIAGCOMMSNREF() {
        return writediagcommsnref;
    }

    /**
     * Gets the value of the writeparamvalues property.
     * 
     * @return possible object is {@link WRITEPARAMVALUES }
     * 
     */
    public WRITEPARAMVALUES getWRITEPARAMVALUES() {
        return writeparamvalues;
    }

    /**
     * Sets the value of the writedatasnpathref property.
     * 
     * @param value
     *            allowed object is {@link SNPATHREF }
     * 
     */
    public void setWRITEDATASNPATHREF(SNPATHREF value) {
        this.writedatasnpathref = value;
    }

    /**
     * Sets the value of the writedatasnref property.
     * 
     * @param value
     *            allowed object is {@link SNREF }
     * 
     */
    public void setWRITEDATASNREF(SNREF value) {
        this.writedatasnref = value;
    }

    /**
     * Sets the value of the writediagcommref property.
     * 
     * @param value
     *            allowed object is {@link ODXLINK }
     * 
     */
    public void setWRITEDIAGCOMMREF(ODXLINK value) {
        this.writediagcommref = value;
    }

    /**
     * Sets the value of the writediagcommsnref property.
     * 
     * @param value
     *            allowed object is {@link SNREF }
     * 
     */
    public void setWRITEDIAGCOMMSNREF(SNREF value) {
        this.writediagcommsnref = value;
    }

    /**
     * Sets the value of the writeparamvalues property.
     * 
     * @param value
     *            allowed object is {@link WRITEPARAMVALUES }
     * 
     */
    public void setWRITEPARAMVALUES(WRITEPARAMVALUES value) {
        this.writeparamvalues = value;
    }

}
