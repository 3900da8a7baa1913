package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps a repeated ECU-VARIANT-SNREF element whose items are SNREF objects, not ODXLINK links.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ECU-VARIANT-SNREFS", propOrder = {
    "ecuvariantsnref"
})
public class ECUVARIANTSNREFS {

    // Null when no ECU-VARIANT-SNREF children were read; required is enforced only with a schema.
    @XmlElement(name = "ECU-VARIANT-SNREF", required = true)
    protected List<SNREF> ecuvariantsnref;

    /**
     * Gets the value of the ecuvariantsnref property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ecuvariantsnref property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getECUVARIANTSNREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SNREF }
     * 
     * 
     */
    public List<SNREF> getECUVARIANTSNREF() {
        // Lazy creation keeps the getter non-null. An empty list writes no ECU-VARIANT-SNREF
        // children.
        if (ecuvariantsnref == null) {
            ecuvariantsnref = new ArrayList<SNREF>();
        }
        return this.ecuvariantsnref;
    }

}
