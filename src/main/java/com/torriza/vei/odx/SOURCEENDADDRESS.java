/*
 * Carries the hex text of a SOURCE-END-ADDRESS element as raw bytes. HexBinaryAdapter turns text
 * such as 1F00 into the two bytes 0x1F, 0x00 when reading, and back into hex digits when writing.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The last address of a memory range.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SOURCE-END-ADDRESS", propOrder = {
    "value"
})
public class SOURCEENDADDRESS {

    // The array is stored and returned as it is, without a copy, so a caller that changes it
    // changes this address too.
    @XmlValue
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] value;

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

}
