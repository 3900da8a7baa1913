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
 * 							State chart made of states, state transitions and a start state.
 * 
 * 
 * <p>Java class for STATE-CHART complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="STATE-CHART">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SHORT-NAME" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="LONG-NAME" type="{}LONG-NAME" minOccurs="0"/>
 *         &lt;element name="DESC" type="{}DESCRIPTION" minOccurs="0"/>
 *         &lt;element name="SEMANTIC" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="STATE-TRANSITIONS" type="{}STATE-TRANSITIONS" minOccurs="0"/>
 *         &lt;element name="START-STATE-SNREF" type="{}SNREF"/>
 *         &lt;element name="STATES" type="{}STATES" minOccurs="0"/>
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
@XmlType(name = "STATE-CHART", propOrder = {
    "shortname",
    "longname",
    "desc",
    "semantic",
    "statetransitions",
    "startstatesnref",
    "states"
})
public class STATECHART {

    // FIELD access binds these fields directly. propOrder follows the schema sequence, with
    // SEMANTIC between DESC and STATE-TRANSITIONS, and a field rename must be repeated there.
    // Without validation, required elements missing from the input stay null.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // Required by the schema, but a free string here; no set of allowed values is checked.
    @XmlElement(name = "SEMANTIC", required = true)
    protected String semantic;
    @XmlElement(name = "STATE-TRANSITIONS")
    protected STATETRANSITIONS statetransitions;
    // Names the start state by short name only. Nothing here checks it against STATES, which the
    // schema allows to be absent while this stays required.
    @XmlElement(name = "START-STATE-SNREF", required = true)
    protected SNREF startstatesnref;
    @XmlElement(name = "STATES")
    protected STATES states;
    // On unmarshal, CollapsedStringAdapter trims and collapses whitespace, so "  S1 " becomes
    // "S1". As XmlID it must be unique among the document's IDs and must be an XML name. It is
    // what any XmlIDREF field would resolve against.
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // OID is an optional plain string with no uniqueness rule, unlike ID.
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
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getID() {
        // Null until set or unmarshalled, since the required attribute is not enforced without
        // validation.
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
     * Gets the value of the semantic property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSEMANTIC() {
        return semantic;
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
     * Represents the starting point of this state chart.
     * 
     * @return
     *     possible object is
     *     {@link SNREF }
     *     
     */
    public SNREF getSTARTSTATESNREF() {
        // Holds only a name; the state itself is found by matching short names, for example in
        // STATES.
        return startstatesnref;
    }

    /**
     * Gets the value of the states property.
     * 
     * @return
     *     possible object is
     *     {@link STATES }
     *     
     */
    public STATES getSTATES() {
        // null means STATES was absent, which differs from a STATES holding an empty list.
        return states;
    }

    /**
     * Gets the value of the statetransitions property.
     * 
     * @return
     *     possible object is
     *     {@link STATETRANSITIONS }
     *     
     */
    public STATETRANSITIONS getSTATETRANSITIONS() {
        // null means no STATE-TRANSITIONS element.
        return statetransitions;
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
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setID(String value) {
        // Collapsing happens only on unmarshal; a value set here, such as " S1 ", is written as
        // given.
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
     * Sets the value of the semantic property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSEMANTIC(String value) {
        this.semantic = value;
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
     * Sets the value of the startstatesnref property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNREF }
     *     
     */
    public void setSTARTSTATESNREF(SNREF value) {
        this.startstatesnref = value;
    }

    /**
     * Sets the value of the states property.
     * 
     * @param value
     *     allowed object is
     *     {@link STATES }
     *     
     */
    public void setSTATES(STATES value) {
        this.states = value;
    }

    /**
     * Sets the value of the statetransitions property.
     * 
     * @param value
     *     allowed object is
     *     {@link STATETRANSITIONS }
     *     
     */
    public void setSTATETRANSITIONS(STATETRANSITIONS value) {
        this.statetransitions = value;
    }

}
