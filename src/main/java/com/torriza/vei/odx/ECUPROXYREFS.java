package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps a repeated ECU-PROXY-REF element holding links rather than embedded proxies.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ECU-PROXY-REFS", propOrder = {
    "ecuproxyref"
})
public class ECUPROXYREFS {

    // Null when no ECU-PROXY-REF children were read; required is checked only with a schema.
    @XmlElement(name = "ECU-PROXY-REF", required = true)
    protected List<ODXLINK> ecuproxyref;

    /**
     * Gets the value of the ecuproxyref property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ecuproxyref property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getECUPROXYREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ODXLINK }
     * 
     * 
     */
    public List<ODXLINK> getECUPROXYREF() {
        // Lazy creation keeps the getter non-null. An empty list writes no ECU-PROXY-REF children.
        if (ecuproxyref == null) {
            ecuproxyref = new ArrayList<ODXLINK>();
        }
        return this.ecuproxyref;
    }

}
