/*
 * JAXB binding that extends PHYSSEGMENT with an END-ADDRESS, stored as bytes parsed from hexBinary
 * text.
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
@XmlType(name = "ADDRDEF-PHYS-SEGMENT", propOrder = {
    "endaddress"
})
public class ADDRDEFPHYSSEGMENT
    extends PHYSSEGMENT
{

    // type = String.class declares the XML form as text, which HexBinaryAdapter maps to bytes at
    // two hex digits per byte. The array is handed out and replaced without copying.
    @XmlElement(name = "END-ADDRESS", required = true, type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] endaddress;

    public byte[] getENDADDRESS() {
        return endaddress;
    }

    public void setENDADDRESS(byte[] value) {
        this.endaddress = value;
    }

}
