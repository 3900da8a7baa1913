package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 							Physical segment with a defined size.
 * 
 * 
 * <p>Java class for SIZEDEF-PHYS-SEGMENT complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SIZEDEF-PHYS-SEGMENT">
 *   &lt;complexContent>
 *     &lt;extension base="{}PHYS-SEGMENT">
 *       &lt;sequence>
 *         &lt;element name="SIZE" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SIZEDEF-PHYS-SEGMENT", propOrder = {
    "size"
})
public class SIZEDEFPHYSSEGMENT
    extends PHYSSEGMENT
{

    // Primitive: a missing SIZE reads as 0, the element is always written, and absent looks the
    // same as 0. It holds xs:unsignedInt, up to 4294967295, hence long. PHYS-SEGMENT content
    // precedes it.
    @XmlElement(name = "SIZE")
    protected long size;

    /**
     * Gets the value of the size property.
     * 
     */
    public long getSIZE() {
        return size;
    }

    /**
     * Sets the value of the size property.
     * 
     */
    public void setSIZE(long value) {
        this.size = value;
    }

}
