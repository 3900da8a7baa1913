package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SECURITY complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SECURITY">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SECURITY-METHOD" minOccurs="0"/>
 *         &lt;element ref="{}FW-SIGNATURE" minOccurs="0"/>
 *         &lt;element ref="{}FW-CHECKSUM" minOccurs="0"/>
 *         &lt;element ref="{}VALIDITY-FOR" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SECURITY", propOrder = {
    "securitymethod",
    "fwsignature",
    "fwchecksum",
    "validityfor"
})
public class SECURITY {

    // All four children are optional, so any or all of them may be null. A SECURITY with none of
    // them still matches the schema. Null fields are omitted on output.
    @XmlElement(name = "SECURITY-METHOD")
    protected SECURITYMETHOD securitymethod;
    @XmlElement(name = "FW-SIGNATURE")
    protected FWSIGNATURE fwsignature;
    @XmlElement(name = "FW-CHECKSUM")
    protected FWCHECKSUM fwchecksum;
    // propOrder fixes the output order as SECURITY-METHOD, FW-SIGNATURE, FW-CHECKSUM,
    // VALIDITY-FOR. Reordering the list changes the written sequence and breaks the schema order.
    @XmlElement(name = "VALIDITY-FOR")
    protected VALIDITYFOR validityfor;

    /**
     * Gets the value of the fwchecksum property.
     * 
     * @return
     *     possible object is
     *     {@link FWCHECKSUM }
     *     
     */
    public FWCHECKSUM getFWCHECKSUM() {
        // This is null when FW-CHECKSUM was absent, so callers must check before use.
        return fwchecksum;
    }

    /**
     * Gets the value of the fwsignature property.
     * 
     * @return
     *     possible object is
     *     {@link FWSIGNATURE }
     *     
     */
    public FWSIGNATURE getFWSIGNATURE() {
        return fwsignature;
    }

    /**
     * Gets the value of the securitymethod property.
     * 
     * @return
     *     possible object is
     *     {@link SECURITYMETHOD }
     *     
     */
    public SECURITYMETHOD getSECURITYMETHOD() {
        // This is null when SECURITY-METHOD was absent, which the schema allows.
        return securitymethod;
    }

    /**
     * Gets the value of the validityfor property.
     * 
     * @return
     *     possible object is
     *     {@link VALIDITYFOR }
     *     
     */
    public VALIDITYFOR getVALIDITYFOR() {
        return validityfor;
    }

    /**
     * Sets the value of the fwchecksum property.
     * 
     * @param value
     *     allowed object is
     *     {@link FWCHECKSUM }
     *     
     */
    public void setFWCHECKSUM(FWCHECKSUM value) {
        this.fwchecksum = value;
    }

    /**
     * Sets the value of the fwsignature property.
     * 
     * @param value
     *     allowed object is
     *     {@link FWSIGNATURE }
     *     
     */
    public void setFWSIGNATURE(FWSIGNATURE value) {
        this.fwsignature = value;
    }

    /**
     * Sets the value of the securitymethod property.
     * 
     * @param value
     *     allowed object is
     *     {@link SECURITYMETHOD }
     *     
     */
    public void setSECURITYMETHOD(SECURITYMETHOD value) {
        this.securitymethod = value;
    }

    /**
     * Sets the value of the validityfor property.
     * 
     * @param value
     *     allowed object is
     *     {@link VALIDITYFOR }
     *     
     */
    public void setVALIDITYFOR(VALIDITYFOR value) {
        this.validityfor = value;
    }

}
