package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;

/**
 * <p>Java class for BASE-VARIANTS complex type.
 * 
 */
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)
@javax.xml.bind.annotation.XmlType(name = "BASE-VARIANTS", propOrder = {
    "basevariant"
})
public class BASEVARIANTS {

    // No setter exists for this field. The list is changed only through the getter's live
    // reference.
    @javax.xml.bind.annotation.XmlElement(name = "BASE-VARIANT", required = true)
    protected List<BASEVARIANT> basevariant;

    /**
     * Gets the value of the basevariant property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the basevariant property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBASEVARIANT().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BASEVARIANT }
     * 
     * 
     */
    public List<BASEVARIANT> getBASEVARIANT() {
        // The list is created on first access, so the getter never returns null. It returns an
        // empty list when no BASE-VARIANT was read.
        if (basevariant == null) {
            basevariant = new ArrayList<BASEVARIANT>();
        }
        // Changes made to the returned list change this object directly.
        return this.basevariant;
    }

}
