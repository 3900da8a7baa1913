/*
 * JAXB binding that extends FILTER with a FILTER-END value, written in XML as hexBinary text.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ADDRDEF-FILTER", propOrder = {
    "filterend"
})
public class ADDRDEFFILTER
    extends FILTER
{

    // HexBinaryAdapter converts between the hex string in XML and raw bytes, so "0A1F" becomes two
    // bytes. The getter returns this same array, not a copy.
    @XmlElement(name = "FILTER-END", required = true, type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] filterend;

    public byte[] getFILTEREND() {
        return filterend;
    }

    public void setFILTEREND(byte[] value) {
        this.filterend = value;
    }

}
