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
 * 
 * 							Possible transition between two states of a state chart.
 * 
 * 
 * <p>Java class for STATE-TRANSITION complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="STATE-TRANSITION">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SHORT-NAME" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="LONG-NAME" type="{}LONG-NAME" minOccurs="0"/>
 *         &lt;element name="DESC" type="{}DESCRIPTION" minOccurs="0"/>
 *         &lt;element name="SOURCE-SNREF" type="{}SNREF"/>
 *         &lt;element name="TARGET-SNREF" type="{}SNREF"/>
 *         &lt;element name="EXTERNAL-ACCESS-METHOD" type="{}EXTERNAL-ACCESS-METHOD" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ID" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="OID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "STATE-TRANSITION", propOrder = {
    "shortname",
    "longname",
    "desc",
    "sourcesnref",
    "targetsnref",
    "externalaccessmethod"
})
public class STATETRANSITION {

    // FIELD access binds the fields; propOrder must track renames and sets the output order.
    // Required elements stay null when missing and unvalidated.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // Source and target are state short names only. Nothing here checks that they exist in STATES
    // or that they differ, so a transition from a state to itself is not prevented.
    @XmlElement(name = "SOURCE-SNREF", required = true)
    protected SNREF sourcesnref;
    @XmlElement(name = "TARGET-SNREF", required = true)
    protected SNREF targetsnref;
    // Optional; null omits EXTERNAL-ACCESS-METHOD.
    @XmlElement(name = "EXTERNAL-ACCESS-METHOD")
    protected EXTERNALACCESSMETHOD externalaccessmethod;
    // Whitespace is collapsed on unmarshal, so "  T1 " becomes "T1". As XmlID it must be unique in
    // the document and be an XML name.
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // An optional plain string; unlike ID it carries no uniqueness rule.
    @XmlAttribute(name = "OID")
    protected String oid;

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
     * Gets the value of the externalaccessmethod property.
     * 
     * @return
     *     possible object is
     *     {@link EXTERNALACCESSMETHOD }
     *     
     */
    public EXTERNALACCESSMETHOD getEXTERNALACCESSMETHOD() {
        return externalaccessmethod;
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
     * Gets the value of the longname property.
     * 
     * @return
     *     possible object is
     *     {@link LONGNAME }
     *     
     */
    public LONGNAME getLONGNAME() {
        return longname;
    }

    /**
     * Gets the value of the oid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOID() {
        return oid;
    }

    /**
     * Gets the value of the shortname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSHORTNAME() {
        return shortname;
    }

    /**
     * Source state for the transition.
     * 
     * @return
     *     possible object is
     *     {@link SNREF }
     *     
     */
    public SNREF getSOURCESNREF() {
        // Null when SOURCE-SNREF was missing and validation was off.
        return sourcesnref;
    }

    /**
     * Target state for the transition.
     * 
     * @return
     *     possible object is
     *     {@link SNREF }
     *     
     */
    public SNREF getTARGETSNREF() {
        // Null when TARGET-SNREF was missing and validation was off.
        return targetsnref;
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
     * Sets the value of the externalaccessmethod property.
     * 
     * @param value
     *     allowed object is
     *     {@link EXTERNALACCESSMETHOD }
     *     
     */
    public void setEXTERNALACCESSMETHOD(EXTERNALACCESSMETHOD value) {
        this.externalaccessmethod = value;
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
        // Stored as given; collapsing applies only to unmarshalled input.
        this.id = value;
    }

    /**
     * Sets the value of the longname property.
     * 
     * @param value
     *     allowed object is
     *     {@link LONGNAME }
     *     
     */
    public void setLONGNAME(LONGNAME value) {
        this.longname = value;
    }

    /**
     * Sets the value of the oid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOID(String value) {
        this.oid = value;
    }

    /**
     * Sets the value of the shortname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSHORTNAME(String value) {
        this.shortname = value;
    }

    /**
     * Sets the value of the sourcesnref property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNREF }
     *     
     */
    public void setSOURCESNREF(SNREF value) {
        this.sourcesnref = value;
    }

    /**
     * Sets the value of the targetsnref property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNREF }
     *     
     */
    public void setTARGETSNREF(SNREF value) {
        this.targetsnref = value;
    }

}
