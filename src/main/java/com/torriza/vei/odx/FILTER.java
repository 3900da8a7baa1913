package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for FILTER complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="FILTER">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="FILTER-START" type="{http://www.w3.org/2001/XMLSchema}hexBinary"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FILTER", propOrder = {"filterstart"})
@XmlSeeAlso({
    // JAXB cannot instantiate the abstract FILTER, so these listed subclasses are the ones a
    // context built from FILTER can map.
    SIZEDEFFILTER.class,
    ADDRDEFFILTER.class
})
public abstract class FILTER {

    // The value is held as bytes but written as a hexBinary string via the adapter. For example,
    // bytes {0x12, 0xAB} map to "12AB" and back.
    @XmlElement(name = "FILTER-START", required = true, type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] filterstart;

    /**
     * Gets the value of the filterstart property.
     *
     * @return possible object is byte[]
     */
    public byte[] getFILTERSTART() {
        // This returns the stored array itself, so changes to it alter this object.
        return filterstart;
    }

    /**
     * Sets the value of the filterstart property.
     *
     * @param value allowed object is byte[]
     */
    public void setFILTERSTART(byte[] value) {
        this.filterstart = value;
    }

}
