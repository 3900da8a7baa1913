package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SWITCH-KEY complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SWITCH-KEY"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="BYTE-POSITION" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/&gt;
 *         &lt;element name="BIT-POSITION" type="{http://www.w3.org/2001/XMLSchema}long" minOccurs="0"/&gt;
 *         &lt;element name="DATA-OBJECT-PROP-REF" type="{}ODXLINK"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SWITCH-KEY", propOrder = {"byteposition", "bitposition", "dataobjectpropref"})
public class SWITCHKEY {

    // Primitive long covers the unsignedInt range. A missing BYTE-POSITION reads as 0, the same as
    // an explicit 0.
    @XmlElement(name = "BYTE-POSITION")
    @XmlSchemaType(name = "unsignedInt")
    protected long byteposition;
    // Boxed because BIT-POSITION is optional, so null means absent and is not written out. Its
    // schema type is signed long, so no unsignedInt mapping applies.
    @XmlElement(name = "BIT-POSITION")
    protected Long bitposition;
    // DATA-OBJECT-PROP-REF is required, but the setter accepts null and drops the element.
    @XmlElement(name = "DATA-OBJECT-PROP-REF", required = true)
    protected ODXLINK dataobjectpropref;

    /**
     * Gets the value of the bitposition property.
     * 
     * @return possible object is {@link Long }
     * 
     */
    public Long getBITPOSITION() {
        // May return null. Unboxing it straight into a long throws NullPointerException.
        return bitposition;
    }

    /**
     * Gets the value of the byteposition property.
     * 
     */
    public long getBYTEPOSITION() {
        return byteposition;
    }

    /**
     * Gets the value of the dataobjectpropref property.
     * 
     * @return possible object is {@link ODXLINK }
     * 
     */
    public ODXLINK getDATAOBJECTPROPREF() {
        return dataobjectpropref;
    }

    /**
     * Sets the value of the bitposition property.
     * 
     * @param value
     *            allowed object is {@link Long }
     * 
     */
    public void setBITPOSITION(final Long value) {
        bitposition = value;
    }

    /**
     * Sets the value of the byteposition property.
     * 
     */
    public void setBYTEPOSITION(final long value) {
        byteposition = value;
    }

    /**
     * Sets the value of the dataobjectpropref property.
     * 
     * @param value
     *            allowed object is {@link ODXLINK }
     * 
     */
    public void setDATAOBJECTPROPREF(final ODXLINK value) {
        dataobjectpropref = value;
    }

}
