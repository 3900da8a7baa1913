package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RESERVED complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="RESERVED">
 *   &lt;complexContent>
 *     &lt;extension base="{}POSITIONABLE-PARAM">
 *       &lt;sequence>
 *         &lt;element ref="{}BIT-LENGTH"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RESERVED", propOrder = {
    "bitlength"
})
public class RESERVED
    extends POSITIONABLEPARAM
{

    // A primitive long cannot be absent. It reads as 0 when BIT-LENGTH is missing and is always
    // written, even if never set. Inherited POSITIONABLEPARAM content is written before this
    // element.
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
