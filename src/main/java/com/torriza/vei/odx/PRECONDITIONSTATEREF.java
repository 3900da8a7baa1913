package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PRE-CONDITION-STATE-REF complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PRE-CONDITION-STATE-REF"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="VALUE" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="IN-PARAM-IF-SNREF" type="{}SNREF" minOccurs="0"/&gt;
 *         &lt;element name="IN-PARAM-IF-SNPATHREF" type="{}SNPATHREF" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="ID-REF" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="DOCREF" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="DOCTYPE" type="{}DOCTYPE" /&gt;
 *       &lt;attribute name="REVISION" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PRE-CONDITION-STATE-REF", propOrder = {
    "value",
    "inparamifsnref",
    "inparamifsnpathref"
})
public class PRECONDITIONSTATEREF {

    // propOrder fixes the element order: VALUE, then IN-PARAM-IF-SNREF, then
    // IN-PARAM-IF-SNPATHREF. All three are optional. Nothing here stops both the SNREF and
    // SNPATHREF forms from being set at the same time.
    @XmlElement(name = "VALUE")
    protected String value;
    @XmlElement(name = "IN-PARAM-IF-SNREF")
    protected SNREF inparamifsnref;
    @XmlElement(name = "IN-PARAM-IF-SNPATHREF")
    protected SNPATHREF inparamifsnpathref;
    // ID-REF is held as plain text rather than as an XmlIDREF, so JAXB never resolves it to an
    // object; matching it to its target is up to the caller. The schema requires it, yet the
    // setter accepts null.
    @XmlAttribute(name = "ID-REF", required = true)
    protected String idref;
    // DOCREF, DOCTYPE and REVISION are optional attributes. A null field is simply left out when
    // writing.
    @XmlAttribute(name = "DOCREF")
    protected String docref;
    // Attribute text that matches none of the DOCTYPE constants cannot be mapped into this enum
    // field.
    @XmlAttribute(name = "DOCTYPE")
    protected DOCTYPE doctype;
    @XmlAttribute(name = "REVISION")
    protected String revision;

    /**
     * Gets the value of the docref property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDOCREF() {
        return docref;
    }

    /**
     * Gets the value of the doctype property.
     * 
     * @return
     *     possible object is
     *     {@link DOCTYPE }
     *     
     */
    public DOCTYPE getDOCTYPE() {
        return doctype;
    }

    /**
     * Gets the value of the idref property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIDREF() {
        return idref;
    }

    /**
     * Gets the value of the inparamifsnpathref property.
     * 
     * @return
     *     possible object is
     *     {@link SNPATHREF }
     *     
     */
    public SNPATHREF getINPARAMIFSNPATHREF() {
        return inparamifsnpathref;
    }

    /**
     * Gets the value of the inparamifsnref property.
     * 
     * @return
     *     possible object is
     *     {@link SNREF }
     *     
     */
    public SNREF getINPARAMIFSNREF() {
        return inparamifsnref;
    }

    /**
     * Gets the value of the revision property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getREVISION() {
        return revision;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVALUE() {
        // VALUE is kept as raw text; no parsing or conversion happens here.
        return value;
    }

    /**
     * Sets the value of the docref property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDOCREF(String value) {
        this.docref = value;
    }

    /**
     * Sets the value of the doctype property.
     * 
     * @param value
     *     allowed object is
     *     {@link DOCTYPE }
     *     
     */
    public void setDOCTYPE(DOCTYPE value) {
        this.doctype = value;
    }

    /**
     * Sets the value of the idref property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIDREF(String value) {
        this.idref = value;
    }

    /**
     * Sets the value of the inparamifsnpathref property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNPATHREF }
     *     
     */
    public void setINPARAMIFSNPATHREF(SNPATHREF value) {
        this.inparamifsnpathref = value;
    }

    /**
     * Sets the value of the inparamifsnref property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNREF }
     *     
     */
    public void setINPARAMIFSNREF(SNREF value) {
        this.inparamifsnref = value;
    }

    /**
     * Sets the value of the revision property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setREVISION(String value) {
        this.revision = value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVALUE(String value) {
        this.value = value;
    }

}
