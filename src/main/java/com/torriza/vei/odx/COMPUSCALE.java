package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * Bereich fuer Konvertierung
 * 
 * 
 * <p>Java class for COMPU-SCALE complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPU-SCALE">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SHORT-LABEL" type="{}TEXT" minOccurs="0"/>
 *         &lt;element name="DESC" type="{}DESCRIPTION" minOccurs="0"/>
 *         &lt;element name="LOWER-LIMIT" type="{}LIMIT" minOccurs="0"/>
 *         &lt;element name="UPPER-LIMIT" type="{}LIMIT" minOccurs="0"/>
 *         &lt;element name="COMPU-INVERSE-VALUE" type="{}COMPU-INVERSE-VALUE" minOccurs="0"/>
 *         &lt;element name="COMPU-CONST" type="{}COMPU-CONST" minOccurs="0"/>
 *         &lt;element name="COMPU-RATIONAL-COEFFS" type="{}COMPU-RATIONAL-COEFFS" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPU-SCALE", propOrder = {
        "shortlabel",
        "desc",
        "lowerlimit",
        "upperlimit",
        "compuinversevalue",
        "compuconst",
        "compurationalcoeffs"
})
public class COMPUSCALE {

    // All seven children are optional. Any field may be null after unmarshalling, and a null field
    // is simply omitted on output.
    @XmlElement(name = "SHORT-LABEL")
    protected TEXT shortlabel;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // LOWER-LIMIT and UPPER-LIMIT share the LIMIT type. Nothing here checks that both are present
    // or that the lower bound does not exceed the upper.
    @XmlElement(name = "LOWER-LIMIT")
    protected LIMIT lowerlimit;
    @XmlElement(name = "UPPER-LIMIT")
    protected LIMIT upperlimit;
    // propOrder fixes the output order: short label, description, lower limit, upper limit,
    // inverse value, constant, then rational coefficients. Adding a field means placing it at its
    // schema position in that list.
    @XmlElement(name = "COMPU-INVERSE-VALUE")
    protected COMPUINVERSEVALUE compuinversevalue;
    // COMPU-CONST and COMPU-RATIONAL-COEFFS are separate optional elements, not a schema choice,
    // so both may be present or both absent. Code using a scale decides which one applies and must
    // handle null for each.
    @XmlElement(name = "COMPU-CONST")
    protected COMPUCONST compuconst;
    // Stored as read, with no check that numerator or denominator lists are filled. Readers must
    // handle a coefficients object whose lists are empty.
    @XmlElement(name = "COMPU-RATIONAL-COEFFS")
    protected COMPURATIONALCOEFFS compurationalcoeffs;

    /**
     * Gets the value of the cOMPUCONST property.
     * 
     * @return
     *     possible object is
     *     {@link COMPUCONST }
     *     
     */
    public COMPUCONST getCOMPUCONST() {
        return compuconst;
    }

    /**
     * Gets the value of the cOMPUINVERSEVALUE property.
     * 
     * @return
     *     possible object is
     *     {@link COMPUINVERSEVALUE }
     *     
     */
    public COMPUINVERSEVALUE getCOMPUINVERSEVALUE() {
        return compuinversevalue;
    }

    /**
     * Gets the value of the cOMPURATIONALCOEFFS property.
     * 
     * @return
     *     possible object is
     *     {@link COMPURATIONALCOEFFS }
     *     
     */
    public COMPURATIONALCOEFFS getCOMPURATIONALCOEFFS() {
        return compurationalcoeffs;
    }

    /**
     * Gets the value of the dESC property.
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
     * Gets the value of the lOWERLIMIT property.
     * 
     * @return
     *     possible object is
     *     {@link LIMIT }
     *     
     */
    public LIMIT getLOWERLIMIT() {
        return lowerlimit;
    }

    /**
     * Gets the value of the sHORTLABEL property.
     * 
     * @return
     *     possible object is
     *     {@link TEXT }
     *     
     */
    public TEXT getSHORTLABEL() {
        return shortlabel;
    }

    /**
     * Gets the value of the uPPERLIMIT property.
     * 
     * @return
     *     possible object is
     *     {@link LIMIT }
     *     
     */
    public LIMIT getUPPERLIMIT() {
        return upperlimit;
    }

    /**
     * Sets the value of the cOMPUCONST property.
     * 
     * @param value
     *     allowed object is
     *     {@link COMPUCONST }
     *     
     */
    public void setCOMPUCONST(COMPUCONST value) {
        this.compuconst = value;
    }

    /**
     * Sets the value of the cOMPUINVERSEVALUE property.
     * 
     * @param value
     *     allowed object is
     *     {@link COMPUINVERSEVALUE }
     *     
     */
    public void setCOMPUINVERSEVALUE(COMPUINVERSEVALUE value) {
        this.compuinversevalue = value;
    }

    /**
     * Sets the value of the cOMPURATIONALCOEFFS property.
     * 
     * @param value
     *     allowed object is
     *     {@link COMPURATIONALCOEFFS }
     *     
     */
    public void setCOMPURATIONALCOEFFS(COMPURATIONALCOEFFS value) {
        this.compurationalcoeffs = value;
    }

    /**
     * Sets the value of the dESC property.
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
     * Sets the value of the lOWERLIMIT property.
     * 
     * @param value
     *     allowed object is
     *     {@link LIMIT }
     *     
     */
    public void setLOWERLIMIT(LIMIT value) {
        this.lowerlimit = value;
    }

    /**
     * Sets the value of the sHORTLABEL property.
     * 
     * @param value
     *     allowed object is
     *     {@link TEXT }
     *     
     */
    public void setSHORTLABEL(TEXT value) {
        this.shortlabel = value;
    }

    /**
     * Sets the value of the uPPERLIMIT property.
     * 
     * @param value
     *     allowed object is
     *     {@link LIMIT }
     *     
     */
    public void setUPPERLIMIT(LIMIT value) {
        this.upperlimit = value;
    }

}
