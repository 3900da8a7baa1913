package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;

/**
 * <p>Java class for BASIC-STRUCTURE complex type.
 * 
 */
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)
@javax.xml.bind.annotation.XmlType(name = "BASIC-STRUCTURE", propOrder = {
    "bytesize",
    "params"
})
@javax.xml.bind.annotation.XmlSeeAlso({
    // These subclasses are listed so that JAXB can bind ENVDATA and STRUCTURE where the abstract
    // type is expected.
    ENVDATA.class,
    STRUCTURE.class
})
public abstract class BASICSTRUCTURE
    extends COMPLEXDOP
{

    // A Long is used because unsignedInt ranges from 0 to 4294967295, which exceeds int. Null
    // means BYTE-SIZE was absent.
    @javax.xml.bind.annotation.XmlElement(name = "BYTE-SIZE")
    @javax.xml.bind.annotation.XmlSchemaType(name = "unsignedInt")
    protected Long bytesize;
    @javax.xml.bind.annotation.XmlElement(name = "PARAMS")
    protected PARAMS params;

    /**
     * Gets the value of the bytesize property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getBYTESIZE() {
        return bytesize;
    }

    /**
     * Gets the value of the params property.
     * 
     * @return
     *     possible object is
     *     {@link PARAMS }
     *     
     */
    public PARAMS getPARAMS() {
        return params;
    }

    /**
     * Sets the value of the bytesize property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setBYTESIZE(Long value) {
        // No range check is made here, so any Long is stored and written as given.
        this.bytesize = value;
    }

    /**
     * Sets the value of the params property.
     * 
     * @param value
     *     allowed object is
     *     {@link PARAMS }
     *     
     */
    public void setPARAMS(PARAMS value) {
        this.params = value;
    }

}
