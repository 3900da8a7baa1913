package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 							Reference to a state transition.
 * 
 * 
 * <p>Java class for STATE-TRANSITION-REF complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="STATE-TRANSITION-REF">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="VALUE" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="IN-PARAM-IF-SNREF" type="{}SNREF" minOccurs="0"/>
 *         &lt;element name="IN-PARAM-IF-SNPATHREF" type="{}SNPATHREF" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ID-REF" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="DOCREF" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="DOCTYPE" type="{}DOCTYPE" />
 *       &lt;attribute name="REVISION" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "STATE-TRANSITION-REF", propOrder = {
    "value",
    "inparamifsnref",
    "inparamifsnpathref"
})
public class STATETRANSITIONREF {

    // VALUE, IN-PARAM-IF-SNREF and IN-PARAM-IF-SNPATHREF are each optional and set independently.
    // Nothing here stops both reference forms from being present at once.
    @XmlElement(name = "VALUE")
    protected String value;
    @XmlElement(name = "IN-PARAM-IF-SNREF")
    protected SNREF inparamifsnref;
    @XmlElement(name = "IN-PARAM-IF-SNPATHREF")
    protected SNPATHREF inparamifsnpathref;
    // A plain string attribute, not XmlIDREF, so JAXB never links it to the STATE-TRANSITION whose
    // ID it names. It is also kept without collapsing, so compare it against the collapsed IDs.
    @XmlAttribute(name = "ID-REF", required = true)
    protected String idref;
    // Optional, like DOCTYPE and REVISION; null leaves the attribute out.
    @XmlAttribute(name = "DOCREF")
    protected String docref;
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
        // Can be null when ID-REF was missing and validation was off.
        return idref;
    }

    /**
     * Reference that identifies an input parameter by short name path.
     * 
     * @return
     *     possible object is
     *     {@link SNPATHREF }
     *     
     */
    public SNPATHREF getINPARAMIFSNPATHREF() {
        // null when absent; may coexist with getINPARAMIFSNREF.
        return inparamifsnpathref;
    }

    /**
     * Reference that identifies an input parameter by short name.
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
        // The parameter shadows the field, so "this." is needed; without it the assignment would
        // change only the parameter.
        this.value = value;
    }

}
