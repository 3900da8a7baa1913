package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps a repeated ECU-MEM element; JAXB fills the field directly on unmarshal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ECU-MEMS", propOrder = {
    "ecumem"
})
public class ECUMEMS {

    // Stays null when no ECU-MEM children were read, because required is not checked without a
    // schema.
    @XmlElement(name = "ECU-MEM", required = true)
    protected List<ECUMEM> ecumem;

    /**
     * Gets the value of the ecumem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ecumem property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getECUMEM().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ECUMEM }
     * 
     * 
     */
    public List<ECUMEM> getECUMEM() {
        // Lazy creation means the getter never returns null; callers add to the returned live
        // list.
        if (ecumem == null) {
            ecumem = new ArrayList<ECUMEM>();
        }
        return this.ecumem;
    }

}
