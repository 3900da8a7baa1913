package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for COMPARAM-REF complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPARAM-REF">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SIMPLE-VALUE" type="{}SIMPLE-VALUE" minOccurs="0"/>
 *         &lt;element name="COMPLEX-VALUE" type="{}COMPLEX-VALUE" minOccurs="0"/>
 *         &lt;element name="DESC" type="{}DESCRIPTION" minOccurs="0"/>
 *         &lt;element name="PROTOCOL-SNREF" type="{}SNREF" minOccurs="0"/>
 *         &lt;element name="PROT-STACK-SNREF" type="{}SNREF" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ID-REF" use="required" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *       &lt;attribute name="DOCREF" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *       &lt;attribute name="DOCTYPE" type="{}DOCTYPE" />
 *       &lt;attribute name="REVISION" type="{http://www.w3.org/2001/XMLSchema}token" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPARAM-REF", propOrder = {
    "simplevalue",
    "complexvalue",
    "desc",
    "protocolsnref",
    "protstacksnref"
})
public class COMPARAMREF {

    // SIMPLE-VALUE and COMPLEX-VALUE are separate optional fields, so both may be set at once;
    // nothing here makes them exclusive.
    @XmlElement(name = "SIMPLE-VALUE")
    protected SIMPLEVALUE simplevalue;
    @XmlElement(name = "COMPLEX-VALUE")
    protected COMPLEXVALUE complexvalue;
    // Element output order is fixed by propOrder: simple value, complex value, DESC, then the two
    // SNREF fields.
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // Both SNREF fields share one type; only the field, not the value, decides which XML element
    // it becomes.
    @XmlElement(name = "PROTOCOL-SNREF")
    protected SNREF protocolsnref;
    @XmlElement(name = "PROT-STACK-SNREF")
    protected SNREF protstacksnref;
    // Attributes are not covered by propOrder. ID-REF is the only required one, yet a null idref
    // is just left off when marshalling rather than rejected here.
    @XmlAttribute(name = "ID-REF", required = true)
    protected String idref;
    // Kept as a plain string, so JAXB does not resolve it to an object; looking up the referenced
    // ID is up to the caller.
    @XmlAttribute(name = "DOCREF")
    protected String docref;
    // Null leaves the DOCTYPE attribute out of the output.
    @XmlAttribute(name = "DOCTYPE")
    protected DOCTYPE doctype;
    @XmlAttribute(name = "REVISION")
    protected String revision;

    /**
     * Gets the value of the simplevalue property.
     * 
     * @return
     *     possible object is
     *     {@link SIMPLEVALUE }
     *     
     */
    public SIMPLEVALUE getSIMPLEVALUE() {
        return simplevalue;
    }

    /**
     * Gets the value of the complexvalue property.
     * 
     * @return
     *     possible object is
     *     {@link COMPLEXVALUE }
     *     
     */
    public COMPLEXVALUE getCOMPLEXVALUE() {
        return complexvalue;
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
     * Gets the value of the protocolsnref property.
     * 
     * @return
     *     possible object is
     *     {@link SNREF }
     *     
     */
    public SNREF getPROTOCOLSNREF() {
        return protocolsnref;
    }

    /**
     * Gets the value of the protstacksnref property.
     * 
     * @return
     *     possible object is
     *     {@link SNREF }
     *     
     */
    public SNREF getPROTSTACKSNREF() {
        return protstacksnref;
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
        // May be null on an object built in code, since only the annotation, not this class, marks
        // ID-REF as required.
        return idref;
    }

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
     * Sets the value of the simplevalue property.
     * 
     * @param value
     *     allowed object is
     *     {@link SIMPLEVALUE }
     *     
     */
    public void setSIMPLEVALUE(SIMPLEVALUE value) {
        this.simplevalue = value;
    }

    /**
     * Sets the value of the complexvalue property.
     * 
     * @param value
     *     allowed object is
     *     {@link COMPLEXVALUE }
     *     
     */
    public void setCOMPLEXVALUE(COMPLEXVALUE value) {
        this.complexvalue = value;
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
     * Sets the value of the protocolsnref property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNREF }
     *     
     */
    public void setPROTOCOLSNREF(SNREF value) {
        this.protocolsnref = value;
    }

    /**
     * Sets the value of the protstacksnref property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNREF }
     *     
     */
    public void setPROTSTACKSNREF(SNREF value) {
        this.protstacksnref = value;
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
        // No check is made on the format of the ID or on whether it refers to anything.
        this.idref = value;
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

}
