package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * 
 * 			Connects a diagnostic data resource to a {@link READDIAGCOMMCONNECTOR} and/or to
 * 			a {@link WRITEDIAGCOMMCONNECTOR}.
 * 			
 * 
 * <p>Java class for DIAG-COMM-DATA-CONNECTOR complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DIAG-COMM-DATA-CONNECTOR">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.asam.net/xml}UNCOMPRESSED-SIZE" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}SOURCE-START-ADDRESS"/>
 *         &lt;element ref="{http://www.asam.net/xml}READ-DIAG-COMM-CONNECTOR" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}WRITE-DIAG-COMM-CONNECTOR" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DIAG-COMM-DATA-CONNECTOR", propOrder = {
    "uncompressedsize",
    "sourcestartaddress",
    "readdiagcommconnector",
    "writediagcommconnector"
})
public class DIAGCOMMDATACONNECTOR {

    // The field is null when UNCOMPRESSED-SIZE is absent. The schema type is unsignedInt, 0 to
    // 4294967295, which does not fit in an int. The setter accepts any long without a range check.
    @XmlElement(name = "UNCOMPRESSED-SIZE")
    @XmlSchemaType(name = "unsignedInt")
    protected Long uncompressedsize;
    // HexBinaryAdapter maps the hex text to bytes, two digits per byte, so "1A2B" becomes the two
    // bytes 0x1A and 0x2B. The element is required by the schema, but the setter still accepts
    // null.
    @XmlElement(name = "SOURCE-START-ADDRESS", required = true, type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] sourcestartaddress;
    // Both connectors are optional, so either, both or neither may be null after unmarshalling.
    @XmlElement(name = "READ-DIAG-COMM-CONNECTOR")
    protected READDIAGCOMMCONNECTOR readdiagcommconnector;
    @XmlElement(name = "WRITE-DIAG-COMM-CONNECTOR")
    protected WRITEDIAGCOMMCONNECTOR writediagcommconnector;

    /**
     * @return
     *     possible object is
     *     {@link READDIAGCOMMCONNECTOR}
     *     
     */
    public READDIAGCOMMCONNECTOR getREADDIAGCOMMCONNECTOR() {
        return readdiagcommconnector;
    }

    /**
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getSOURCESTARTADDRESS() {
        // This returns the stored array itself, so writing into it changes this object.
        return sourcestartaddress;
    }

    public Long getUNCOMPRESSEDSIZE() {
        return uncompressedsize;
    }

    /**
     * @return
     *     possible object is
     *     {@link WRITEDIAGCOMMCONNECTOR}
     *     
     */
    public WRITEDIAGCOMMCONNECTOR getWRITEDIAGCOMMCONNECTOR() {
        return writediagcommconnector;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link READDIAGCOMMCONNECTOR}
     *     
     */
    public void setREADDIAGCOMMCONNECTOR(READDIAGCOMMCONNECTOR value) {
        this.readdiagcommconnector = value;
    }

    /**
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setSOURCESTARTADDRESS(byte[] value) {
        // The array is kept by reference, so later changes by the caller show up here.
        this.sourcestartaddress = value;
    }

    public void setUNCOMPRESSEDSIZE(Long value) {
        this.uncompressedsize = value;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link WRITEDIAGCOMMCONNECTOR}
     *     
     */
    public void setWRITEDIAGCOMMCONNECTOR(WRITEDIAGCOMMCONNECTOR value) {
        this.writediagcommconnector = value;
    }

}
