package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DTC-VALUE", propOrder = {
    "value"
})
public class DTCVALUE {

    // unsignedInt spans 0..4294967295, beyond int's limit of 2147483647, hence long. The setter
    // stores any long, so keeping to that range is up to the caller.
    @XmlValue
    @XmlSchemaType(name = "unsignedInt")
    protected long value;

    /**
     * Gets the value of the value property.
     * 
     */
    public long getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     */
    public void setValue(long value) {
        this.value = value;
    }

}
