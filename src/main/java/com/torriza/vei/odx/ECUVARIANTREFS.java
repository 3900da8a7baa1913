package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps a repeated ECU-VARIANT-REF element holding links rather than embedded variants.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ECU-VARIANT-REFS", propOrder = {
    "ecuvariantref"
})
public class ECUVARIANTREFS {

    // Null when no ECU-VARIANT-REF children were read; required is enforced only with a schema.
    @XmlElement(name = "ECU-VARIANT-REF", required = true)
    protected List<ODXLINK> ecuvariantref;

    /**
     * Gets the value of the ecuvariantref property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ecuvariantref property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getECUVARIANTREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ODXLINK }
     * 
     * 
     */
    public List<ODXLINK> getECUVARIANTREF() {
        // Lazy creation keeps the getter non-null. An empty list writes no ECU-VARIANT-REF
        // children.
        if (ecuvariantref == null) {
            ecuvariantref = new ArrayList<ODXLINK>();
        }
        return this.ecuvariantref;
    }

}
