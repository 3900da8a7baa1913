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
 * <p>Java class for LENGTH-KEY complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LENGTH-KEY">
 *   &lt;complexContent>
 *     &lt;extension base="{}POSITIONABLE-PARAM">
 *       &lt;sequence>
 *         &lt;element name="DOP-REF" type="{}ODXLINK" minOccurs="0"/>
 *         &lt;element name="DOP-SNREF" type="{}SNREF" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ID" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LENGTH-KEY", propOrder = {
    "dopref",
    "dopsnref"
})
public class LENGTHKEY
    extends POSITIONABLEPARAM
{

    // DOP-REF and DOP-SNREF are independent optional fields. Nothing here requires exactly one, so
    // both may be null or both set.
    @XmlElement(name = "DOP-REF")
    protected ODXLINK dopref;
    // Optional, and null when DOP-SNREF is absent.
    @XmlElement(name = "DOP-SNREF")
    protected SNREF dopsnref;
    // @XmlID makes this the key that IDREF references resolve to, so it must be unique in the
    // document. On reading, CollapsedStringAdapter trims the ends and collapses inner whitespace,
    // so "  k  1 " becomes "k 1".
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;

    /**
     * Gets the value of the dopref property.
     * 
     * @return
     *     possible object is
     *     {@link ODXLINK }
     *     
     */
    public ODXLINK getDOPREF() {
        return dopref;
    }

    /**
     * Gets the value of the dopsnref property.
     * 
     * @return
     *     possible object is
     *     {@link SNREF }
     *     
     */
    public SNREF getDOPSNREF() {
        return dopsnref;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getID() {
        return id;
    }

    /**
     * Sets the value of the dopref property.
     * 
     * @param value
     *     allowed object is
     *     {@link ODXLINK }
     *     
     */
    public void setDOPREF(ODXLINK value) {
        this.dopref = value;
    }

    /**
     * Sets the value of the dopsnref property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNREF }
     *     
     */
    public void setDOPSNREF(SNREF value) {
        this.dopsnref = value;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setID(String value) {
        // Stored exactly as given, without collapsing or any uniqueness check.
        this.id = value;
    }

}
