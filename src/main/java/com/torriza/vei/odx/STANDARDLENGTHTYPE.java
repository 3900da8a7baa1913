package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * 
 * 							Coded type with a standard bit length.
 * 
 * 
 * <p>Java class for STANDARD-LENGTH-TYPE complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="STANDARD-LENGTH-TYPE">
 *   &lt;complexContent>
 *     &lt;extension base="{}DIAG-CODED-TYPE">
 *       &lt;sequence>
 *         &lt;element name="BIT-LENGTH" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
 *         &lt;element name="BIT-MASK" type="{http://www.w3.org/2001/XMLSchema}hexBinary" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="CONDENSED" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "STANDARD-LENGTH-TYPE", propOrder = {
    "bitlength",
    "bitmask"
})
public class STANDARDLENGTHTYPE
    extends DIAGCODEDTYPE
{

    // Primitive: a missing BIT-LENGTH reads as 0 and is always written. xs:unsignedInt can exceed
    // int, hence long.
    @XmlElement(name = "BIT-LENGTH")
    protected long bitlength;
    // HexBinaryAdapter converts between hex text and bytes. For example, bytes {0x0F, 0xF0} are
    // written as "0FF0", and each pair of input hex digits becomes one byte. type = String.class
    // tells JAXB the XML side is text. null leaves BIT-MASK out.
    @XmlElement(name = "BIT-MASK", type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] bitmask;
    // Boxed, so an absent CONDENSED (null) stays distinct from an explicit false; isCONDENSED
    // hides that difference.
    @XmlAttribute(name = "CONDENSED")
    protected Boolean condensed;

    /**
     * Gets the value of the bitlength property.
     * 
     */
    public long getBITLENGTH() {
        return bitlength;
    }

    /**
     * Gets the value of the bitmask property.
     * 
     * @return
     *     possible object is
     *     {@link byte[]}
     *     
     */
    public byte[] getBITMASK() {
        // Returns the stored array itself, so changing its bytes changes this object.
        return bitmask;
    }

    /**
     * Gets the value of the condensed property; false when it is not set.
     * 
     */
    public boolean isCONDENSED() {
        // An absent attribute reads as false.
        if (condensed == null) {
            return false;
        } else {
            return condensed;
        }
    }

    /**
     * Sets the value of the bitlength property.
     * 
     */
    public void setBITLENGTH(long value) {
        this.bitlength = value;
    }

    /**
     * Sets the value of the bitmask property.
     * 
     * @param value
     *     allowed object is
     *     {@link byte[]}
     *     
     */
    public void setBITMASK(byte[] value) {
        this.bitmask = value;
    }

    /**
     * Sets the value of the condensed property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCONDENSED(Boolean value) {
        // null removes CONDENSED from the output, while isCONDENSED keeps reporting false.
        this.condensed = value;
    }

}
