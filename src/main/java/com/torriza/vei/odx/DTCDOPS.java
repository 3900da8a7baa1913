package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DTC-DOPS", propOrder = {
    "dtcdop"
})
public class DTCDOPS {

    // Each DTC-DOP child becomes one entry, kept in document order.
    @XmlElement(name = "DTC-DOP", required = true)
    protected List<DTCDOP> dtcdop;

    /**
     * Gets the value of the dtcdop property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dtcdop property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDTCDOP().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DTCDOP }
     * 
     * 
     */
    public List<DTCDOP> getDTCDOP() {
        // Created on first access, so callers never get null. Afterwards an empty list writes no
        // DTC-DOP elements at all.
        if (dtcdop == null) {
            dtcdop = new ArrayList<DTCDOP>();
        }
        return this.dtcdop;
    }

}
