/*
 * Carries the hex text of a SUPPORTED-DYN-ID element as raw bytes. HexBinaryAdapter decodes text
 * such as 0A10 into the bytes 0x0A, 0x10 when reading and encodes them as hex digits when writing.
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
 * An identifier that can be defined dynamically.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SUPPORTED-DYN-ID", propOrder = {
    "value"
})
public class SUPPORTEDDYNID {

    // The same array is stored and returned without a copy, so changes a caller makes to it show
    // up here.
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
