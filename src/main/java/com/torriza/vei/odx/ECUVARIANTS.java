package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps a repeated ECU-VARIANT element; JAXB fills the field directly on unmarshal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ECU-VARIANTS", propOrder = {
    "ecuvariant"
})
public class ECUVARIANTS {

    // Null when no ECU-VARIANT children were read, since required is checked only with a schema.
    @XmlElement(name = "ECU-VARIANT", required = true)
    protected List<ECUVARIANT> ecuvariant;

    /**
     * Gets the value of the ecuvariant property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ecuvariant property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getECUVARIANT().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ECUVARIANT }
     * 
     * 
     */
    public List<ECUVARIANT> getECUVARIANT() {
        // Lazy creation keeps the getter non-null. An empty list writes no ECU-VARIANT children.
        if (ecuvariant == null) {
            ecuvariant = new ArrayList<ECUVARIANT>();
        }
        return this.ecuvariant;
    }

}
