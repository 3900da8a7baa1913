package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LEADING-LENGTH-INFO-TYPE complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LEADING-LENGTH-INFO-TYPE">
 *   &lt;complexContent>
 *     &lt;extension base="{}DIAG-CODED-TYPE">
 *       &lt;sequence>
 *         &lt;element name="BIT-LENGTH" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LEADING-LENGTH-INFO-TYPE", propOrder = {
    "bitlength"
})
public class LEADINGLENGTHINFOTYPE
    extends DIAGCODEDTYPE
{

    // Primitive long, so a missing BIT-LENGTH reads as 0 rather than null. The element is always
    // written, even if never set. A bit count of 0 cannot be told apart from an absent one.
    @XmlElement(name = "BIT-LENGTH")
    protected long bitlength;

    /**
     * Gets the value of the bitlength property.
     * 
     */
    public long getBITLENGTH() {
        return bitlength;
    }

    /**
     * Sets the value of the bitlength property.
     * 
     */
    public void setBITLENGTH(long value) {
        this.bitlength = value;
    }

}
