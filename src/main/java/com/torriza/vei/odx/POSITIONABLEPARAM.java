package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for POSITIONABLE-PARAM complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="POSITIONABLE-PARAM"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}PARAM"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="BYTE-POSITION" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" minOccurs="0"/&gt;
 *         &lt;element name="BIT-POSITION" type="{http://www.w3.org/2001/XMLSchema}long" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "POSITIONABLE-PARAM", propOrder = {
    "byteposition",
    "bitposition"
})
@XmlSeeAlso({
    // Each class listed here joins the JAXB context together with this abstract type, so an
    // element declared as POSITIONABLE-PARAM can be read into the matching concrete subclass. A
    // subclass left off this list has to reach the context some other way.
    VALUE.class,
    TABLESTRUCT.class,
    LENGTHKEY.class,
    NRCCONST.class,
    RESERVED.class,
    SYSTEM.class,
    MATCHINGREQUESTPARAM.class,
    CODEDCONST.class,
    TABLEKEY.class,
    DYNAMIC.class,
    TABLEENTRY.class,
    PHYSCONST.class
})
public abstract class POSITIONABLEPARAM
    extends PARAM
{

    // The schema type is unsignedInt, which runs from 0 to 4294967295 and so overflows int; that
    // is why the field is a Long. A null value leaves BYTE-POSITION out when writing.
    @XmlElement(name = "BYTE-POSITION")
    @XmlSchemaType(name = "unsignedInt")
    protected Long byteposition;
    // A null value means no BIT-POSITION element is written. Neither setter checks the range, so a
    // negative value is written out as given.
    @XmlElement(name = "BIT-POSITION")
    protected Long bitposition;

    /**
     * Gets the value of the bitposition property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getBITPOSITION() {
        return bitposition;
    }

    /**
     * Gets the value of the byteposition property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getBYTEPOSITION() {
        return byteposition;
    }

    /**
     * Sets the value of the bitposition property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setBITPOSITION(Long value) {
        this.bitposition = value;
    }

    /**
     * Sets the value of the byteposition property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setBYTEPOSITION(Long value) {
        this.byteposition = value;
    }

}
