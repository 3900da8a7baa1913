package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for NRC-CONST complex type.
 * 
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="NRC-CONST">
 *   &lt;complexContent>
 *     &lt;extension base="{}POSITIONABLE-PARAM">
 *       &lt;sequence>
 *         &lt;element ref="{}CODED-VALUES"/>
 *         &lt;element ref="{}DIAG-CODED-TYPE"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NRC-CONST", propOrder = {
    "codedvalues",
    "diagcodedtype"
})
public class NRCCONST
    extends POSITIONABLEPARAM
{

    // propOrder names only the two fields declared here. JAXB writes the POSITIONABLEPARAM
    // properties first, then these two in the listed order, matching the extension sequence.
    @XmlElement(name = "CODED-VALUES", required = true)
    protected CODEDVALUES codedvalues;
    // Both fields are required by the schema but start as null. A null field is omitted on
    // marshal, and the output then no longer satisfies the schema.
    @XmlElement(name = "DIAG-CODED-TYPE", required = true)
    protected DIAGCODEDTYPE diagcodedtype;

    /**
     * Gets the value of the codedvalues property.
     * 
     * @return
     *     possible object is
     *     {@link CODEDVALUES }
     *     
     */
    public CODEDVALUES getCODEDVALUES() {
        return codedvalues;
    }

    /**
     * Gets the value of the diagcodedtype property.
     * 
     * @return
     *     possible object is
     *     {@link DIAGCODEDTYPE }
     *     
     */
    public DIAGCODEDTYPE getDIAGCODEDTYPE() {
        return diagcodedtype;
    }

    /**
     * Sets the value of the codedvalues property.
     * 
     * @param value
     *     allowed object is
     *     {@link CODEDVALUES }
     *     
     */
    public void setCODEDVALUES(CODEDVALUES value) {
        this.codedvalues = value;
    }

    /**
     * Sets the value of the diagcodedtype property.
     * 
     * @param value
     *     allowed object is
     *     {@link DIAGCODEDTYPE }
     *     
     */
    public void setDIAGCODEDTYPE(DIAGCODEDTYPE value) {
        this.diagcodedtype = value;
    }

}
