package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps a repeated ECU-SHARED-DATA element; JAXB fills the field directly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ECU-SHARED-DATAS", propOrder = {
    "ecushareddata"
})
public class ECUSHAREDDATAS {

    // Null when no children were read, since required is checked only when a schema is set.
    @XmlElement(name = "ECU-SHARED-DATA", required = true)
    protected List<ECUSHAREDDATA> ecushareddata;

    /**
     * Gets the value of the ecushareddata property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ecushareddata property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getECUSHAREDDATA().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ECUSHAREDDATA }
     * 
     * 
     */
    public List<ECUSHAREDDATA> getECUSHAREDDATA() {
        // Lazy creation keeps the getter non-null. An empty list writes no ECU-SHARED-DATA
        // children.
        if (ecushareddata == null) {
            ecushareddata = new ArrayList<ECUSHAREDDATA>();
        }
        return this.ecushareddata;
    }

}
