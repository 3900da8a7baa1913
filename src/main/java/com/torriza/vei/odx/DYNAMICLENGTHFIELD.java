package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DYNAMIC-LENGTH-FIELD", propOrder = {
    "offset",
    "determinenumberofitems"
})
public class DYNAMICLENGTHFIELD
    extends FIELD
{

    // Primitive long: a missing OFFSET reads as 0 and cannot be told apart from an explicit 0, and
    // an OFFSET element is always written. It holds the unsignedInt range 0..4294967295.
    @XmlElement(name = "OFFSET")
    @XmlSchemaType(name = "unsignedInt")
    protected long offset;
    // The element name is matched exactly as written, DETERMINE-NUMBER-OF-ITEMS.
    @XmlElement(name = "DETERMINE-NUMBER-OF-ITEMS", required = true)
    protected DETERMINENUMBEROFITEMS determinenumberofitems;

    /**
     * Gets the value of the determinenumberofitems property.
     * 
     * @return
     *     possible object is
     *     {@link DETERMINENUMBEROFITEMS }
     *     
     */
    public DETERMINENUMBEROFITEMS getDETERMINENUMBEROFITEMS() {
        return determinenumberofitems;
    }

    /**
     * Gets the value of the offset property.
     * 
     */
    public long getOFFSET() {
        return offset;
    }

    /**
     * Sets the value of the determinenumberofitems property.
     * 
     * @param value
     *     allowed object is
     *     {@link DETERMINENUMBEROFITEMS }
     *     
     */
    public void setDETERMINENUMBEROFITEMS(DETERMINENUMBEROFITEMS value) {
        this.determinenumberofitems = value;
    }

    /**
     * Sets the value of the offset property.
     * 
     */
    public void setOFFSET(long value) {
        this.offset = value;
    }

}
