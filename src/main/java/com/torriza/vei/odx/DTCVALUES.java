package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DTC-VALUES", propOrder = {
    "dtcvalue"
})
public class DTCVALUES {

    // Each DTC-VALUE child becomes one entry, in document order; repeated values are kept as
    // separate entries.
    @XmlElement(name = "DTC-VALUE", required = true)
    protected List<DTCVALUE> dtcvalue;

    /**
     * Gets the value of the dtcvalue property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dtcvalue property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDTCVALUE().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DTCVALUE }
     * 
     * 
     */
    public List<DTCVALUE> getDTCVALUE() {
        // Created on first use so callers never get null. Until then the field is null, and an
        // empty list writes no DTC-VALUE elements.
        if (dtcvalue == null) {
            dtcvalue = new ArrayList<DTCVALUE>();
        }
        return this.dtcvalue;
    }

}
