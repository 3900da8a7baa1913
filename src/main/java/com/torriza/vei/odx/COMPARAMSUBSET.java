package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for COMPARAM-SUBSET complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPARAM-SUBSET">
 *   &lt;complexContent>
 *     &lt;extension base="{}ODXCATEGORY">
 *       &lt;sequence>
 *         &lt;element name="COMPARAMS" type="{}COMPARAMS" minOccurs="0"/>
 *         &lt;element name="COMPLEX-COMPARAMS" type="{}COMPLEX-COMPARAMS" minOccurs="0"/>
 *         &lt;element name="DATA-OBJECT-PROPS" type="{}DATA-OBJECT-PROPS" minOccurs="0"/>
 *         &lt;element name="UNIT-SPEC" type="{}UNIT-SPEC" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="CATEGORY" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPARAM-SUBSET", propOrder = {
    "comparams",
    "complexcomparams",
    "dataobjectprops",
    "unitspec"
})
public class COMPARAMSUBSET
    extends ODXCATEGORY
{

    // These four follow the ODXCATEGORY elements on output, in propOrder; each is optional and
    // null means absent.
    @XmlElement(name = "COMPARAMS")
    protected COMPARAMS comparams;
    // Complex parameters are kept apart from the plain COMPARAMS wrapper, so code that reads all
    // parameters of a subset has to look in both.
    @XmlElement(name = "COMPLEX-COMPARAMS")
    protected COMPLEXCOMPARAMS complexcomparams;
    @XmlElement(name = "DATA-OBJECT-PROPS")
    protected DATAOBJECTPROPS dataobjectprops;
    @XmlElement(name = "UNIT-SPEC")
    protected UNITSPEC unitspec;
    // Required attribute held as a plain string; any text is accepted, and a null value is left
    // off rather than rejected here.
    @XmlAttribute(name = "CATEGORY", required = true)
    protected String category;

    /**
     * Gets the value of the comparams property.
     * 
     * @return
     *     possible object is
     *     {@link COMPARAMS }
     *     
     */
    public COMPARAMS getCOMPARAMS() {
        // Returns null when the subset has no COMPARAMS element; check before calling getCOMPARAM
        // on it.
        return comparams;
    }

    /**
     * Gets the value of the complexcomparams property.
     * 
     * @return
     *     possible object is
     *     {@link COMPLEXCOMPARAMS }
     *     
     */
    public COMPLEXCOMPARAMS getCOMPLEXCOMPARAMS() {
        return complexcomparams;
    }

    /**
     * Gets the value of the dataobjectprops property.
     * 
     * @return
     *     possible object is
     *     {@link DATAOBJECTPROPS }
     *     
     */
    public DATAOBJECTPROPS getDATAOBJECTPROPS() {
        return dataobjectprops;
    }

    /**
     * Gets the value of the unitspec property.
     * 
     * @return
     *     possible object is
     *     {@link UNITSPEC }
     *     
     */
    public UNITSPEC getUNITSPEC() {
        return unitspec;
    }

    /**
     * Gets the value of the category property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCATEGORY() {
        // Returns null on an object built in code until setCATEGORY is called.
        return category;
    }

    /**
     * Sets the value of the comparams property.
     * 
     * @param value
     *     allowed object is
     *     {@link COMPARAMS }
     *     
     */
    public void setCOMPARAMS(COMPARAMS value) {
        this.comparams = value;
    }

    /**
     * Sets the value of the complexcomparams property.
     * 
     * @param value
     *     allowed object is
     *     {@link COMPLEXCOMPARAMS }
     *     
     */
    public void setCOMPLEXCOMPARAMS(COMPLEXCOMPARAMS value) {
        this.complexcomparams = value;
    }

    /**
     * Sets the value of the dataobjectprops property.
     * 
     * @param value
     *     allowed object is
     *     {@link DATAOBJECTPROPS }
     *     
     */
    public void setDATAOBJECTPROPS(DATAOBJECTPROPS value) {
        this.dataobjectprops = value;
    }

    /**
     * Sets the value of the unitspec property.
     * 
     * @param value
     *     allowed object is
     *     {@link UNITSPEC }
     *     
     */
    public void setUNITSPEC(UNITSPEC value) {
        this.unitspec = value;
    }

    /**
     * Sets the value of the category property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCATEGORY(String value) {
        // The category text is not checked against any set of allowed values.
        this.category = value;
    }

}
