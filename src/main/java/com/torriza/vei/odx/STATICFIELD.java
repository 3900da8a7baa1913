package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for STATIC-FIELD complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="STATIC-FIELD"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}FIELD"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="FIXED-NUMBER-OF-ITEMS" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/&gt;
 *         &lt;element name="ITEM-BYTE-SIZE" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "STATIC-FIELD", propOrder = {"fixednumberofitems", "itembytesize"})
public class STATICFIELD extends FIELD {

    // Primitive long is used because unsignedInt runs to 4294967295, which overflows int. An
    // absent element leaves the field at 0, so a missing count and a count of zero cannot be told
    // apart.
    @XmlElement(name = "FIXED-NUMBER-OF-ITEMS")
    @XmlSchemaType(name = "unsignedInt")
    protected long fixednumberofitems;
    // This uses the same mapping as the item count. The setter does not check its argument, so a
    // negative value is stored and written out as given.
    @XmlElement(name = "ITEM-BYTE-SIZE")
    @XmlSchemaType(name = "unsignedInt")
    protected long itembytesize;

    /**
     * Gets the value of the fixednumberofitems property.
     * 
     */
    public long getFIXEDNUMBEROFITEMS() {
        return fixednumberofitems;
    }

    /**
     * Gets the value of the itembytesize property.
     * 
     */
    public long getITEMBYTESIZE() {
        return itembytesize;
    }

    /**
     * Sets the value of the fixednumberofitems property.
     * 
     */
    public void setFIXEDNUMBEROFITEMS(final long value) {
        // No range check is made here. Keep the value between 0 and 4294967295 to stay within the
        // schema's unsignedInt.
        fixednumberofitems = value;
    }

    /**
     * Sets the value of the itembytesize property.
     * 
     */
    public void setITEMBYTESIZE(final long value) {
        itembytesize = value;
    }

}
