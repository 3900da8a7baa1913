package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PHYS-SEGMENTS", propOrder = {
    "physsegment"
})
public class PHYSSEGMENTS {

    // One entry per PHYS-SEGMENT child, in document order.
    @XmlElement(name = "PHYS-SEGMENT", required = true)
    protected List<PHYSSEGMENT> physsegment;

    /**
     * Gets the value of the physsegment property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the physsegment property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPHYSSEGMENT().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PHYSSEGMENT }
     *
     *
     */
    public List<PHYSSEGMENT> getPHYSSEGMENT() {
        // Created on first access so the getter never returns null. Edits to the returned list are
        // what gets marshalled.
        if (physsegment == null) {
            physsegment = new ArrayList<PHYSSEGMENT>();
        }
        return this.physsegment;
    }

}
