package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 							Filter with a defined size.
 * 
 * 
 * <p>Java class for SIZEDEF-FILTER complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SIZEDEF-FILTER">
 *   &lt;complexContent>
 *     &lt;extension base="{}FILTER">
 *       &lt;sequence>
 *         &lt;element name="FILTER-SIZE" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SIZEDEF-FILTER", propOrder = {
    "filtersize"
})
public class SIZEDEFFILTER
    extends FILTER
{

    // Primitive, so a missing FILTER-SIZE reads as 0 and 0 is always written back; absent cannot
    // be told from 0. xs:unsignedInt exceeds int, hence long. Inherited FILTER content is written
    // before this element.
    @XmlElement(name = "FILTER-SIZE")
    protected long filtersize;

    /**
     * Gets the value of the filtersize property.
     * 
     */
    public long getFILTERSIZE() {
        return filtersize;
    }

    /**
     * Sets the value of the filtersize property.
     * 
     */
    public void setFILTERSIZE(long value) {
        this.filtersize = value;
    }

}
