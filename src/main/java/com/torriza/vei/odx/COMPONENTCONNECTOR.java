package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for COMPONENT-CONNECTOR complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPONENT-CONNECTOR">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ECU-VARIANT-REFS" type="{}ECU-VARIANT-REFS" minOccurs="0"/>
 *         &lt;element name="BASE-VARIANT-REF" type="{}ODX-LINK" minOccurs="0"/>
 *         &lt;element name="DIAG-OBJECT-CONNECTOR" type="{}DIAG-OBJECT-CONNECTOR" minOccurs="0"/>
 *         &lt;element name="DIAG-OBJECT-CONNECTOR-REF" type="{}ODX-LINK" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPONENT-CONNECTOR", propOrder = {
    "ecuvariantrefs",
    "basevariantref",
    "diagobjectconnector",
    "diagobjectconnectorref"
})
public class COMPONENTCONNECTOR {

    // All four children are optional and any mix may be set; nothing here makes the inline
    // connector and its REF form exclusive.
    @XmlElement(name = "ECU-VARIANT-REFS")
    protected ECUVARIANTREFS ecuvariantrefs;
    // A link only; the base variant it names is not loaded or checked here.
    @XmlElement(name = "BASE-VARIANT-REF")
    protected ODXLINK basevariantref;
    // Holds the connector inline, while DIAG-OBJECT-CONNECTOR-REF points to one by link; either
    // may be null after unmarshalling.
    @XmlElement(name = "DIAG-OBJECT-CONNECTOR")
    protected DIAGOBJECTCONNECTOR diagobjectconnector;
    // Output order comes from propOrder, not from the order of the getters and setters below,
    // which are sorted differently.
    @XmlElement(name = "DIAG-OBJECT-CONNECTOR-REF")
    protected ODXLINK diagobjectconnectorref;

    /**
     * Gets the value of the basevariantref property.
     * 
     * @return
     *     possible object is
     *     {@link ODXLINK }
     *     
     */
    public ODXLINK getBASEVARIANTREF() {
        // Null when no BASE-VARIANT-REF was present.
        return basevariantref;
    }

    /**
     * Gets the value of the diagobjectconnector property.
     * 
     * @return
     *     possible object is
     *     {@link DIAGOBJECTCONNECTOR }
     *     
     */
    public DIAGOBJECTCONNECTOR getDIAGOBJECTCONNECTOR() {
        return diagobjectconnector;
    }

    /**
     * Gets the value of the diagobjectconnectorref property.
     * 
     * @return
     *     possible object is
     *     {@link ODXLINK }
     *     
     */
    public ODXLINK getDIAGOBJECTCONNECTORREF() {
        return diagobjectconnectorref;
    }

    /**
     * Gets the value of the ecuvariantrefs property.
     * 
     * @return
     *     possible object is
     *     {@link ECUVARIANTREFS }
     *     
     */
    public ECUVARIANTREFS getECUVARIANTREFS() {
        return ecuvariantrefs;
    }

    /**
     * Sets the value of the basevariantref property.
     * 
     * @param value
     *     allowed object is
     *     {@link ODXLINK }
     *     
     */
    public void setBASEVARIANTREF(ODXLINK value) {
        this.basevariantref = value;
    }

    /**
     * Sets the value of the diagobjectconnector property.
     * 
     * @param value
     *     allowed object is
     *     {@link DIAGOBJECTCONNECTOR }
     *     
     */
    public void setDIAGOBJECTCONNECTOR(DIAGOBJECTCONNECTOR value) {
        this.diagobjectconnector = value;
    }

    /**
     * Sets the value of the diagobjectconnectorref property.
     * 
     * @param value
     *     allowed object is
     *     {@link ODXLINK }
     *     
     */
    public void setDIAGOBJECTCONNECTORREF(ODXLINK value) {
        this.diagobjectconnectorref = value;
    }

    /**
     * Sets the value of the ecuvariantrefs property.
     * 
     * @param value
     *     allowed object is
     *     {@link ECUVARIANTREFS }
     *     
     */
    public void setECUVARIANTREFS(ECUVARIANTREFS value) {
        // Replaces the wrapper as a whole; the old variant refs are no longer reachable from here.
        this.ecuvariantrefs = value;
    }

}
