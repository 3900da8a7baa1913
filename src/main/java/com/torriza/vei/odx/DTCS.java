package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DTCS", propOrder = {
    "dtcproxy"
})
public class DTCS {

    // Both kinds share one list in document order. Reading picks the class from the element name,
    // and writing picks the element name from the item's class, so an ODXLINK is written as
    // DTC-REF.
    @XmlElements({
        @XmlElement(name = "DTC", type = DTC.class),
        @XmlElement(name = "DTC-REF", type = ODXLINK.class)
    })
    protected List<java.lang.Object> dtcproxy;

    /**
     * Gets the value of the dtcproxy property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dtcproxy property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDTCPROXY().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DTC }
     * {@link ODXLINK }
     * 
     * 
     */
    public List<java.lang.Object> getDTCPROXY() {
        // Created on first access. Items are typed Object, so callers must check for DTC or
        // ODXLINK before casting.
        if (dtcproxy == null) {
            dtcproxy = new ArrayList<java.lang.Object>();
        }
        return this.dtcproxy;
    }

}
