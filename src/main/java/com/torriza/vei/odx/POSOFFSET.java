package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for POS-OFFSET complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="POS-OFFSET"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}TARGET-ADDR-OFFSET"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="POSITIVE-OFFSET" type="{http://www.w3.org/2001/XMLSchema}hexBinary"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "POS-OFFSET", propOrder = {
    "positiveoffset"
})
public class POSOFFSET
    extends TARGETADDROFFSET
{

    // HexBinaryAdapter converts between hex text and bytes, which is why the XML-side type is
    // String. For example, the bytes 0x01, 0xAB are written as "01AB". The schema requires this
    // element, but nothing here stops it from being null.
    @XmlElement(name = "POSITIVE-OFFSET", required = true, type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] positiveoffset;

    /**
     * Gets the value of the positiveoffset property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getPOSITIVEOFFSET() {
        // This returns the stored array itself, so changing its bytes changes this object.
        return positiveoffset;
    }

    /**
     * Sets the value of the positiveoffset property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setPOSITIVEOFFSET(byte[] value) {
        this.positiveoffset = value;
    }

}
