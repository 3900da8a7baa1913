package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wrapper whose only content is the repeated FUNCTIONAL-GROUP element. propOrder names the Java
 * field, so renaming the field also means updating propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FUNCTIONAL-GROUPS", propOrder = {
    "functionalgroup"
})
public class FUNCTIONALGROUPS {

    @XmlElement(name = "FUNCTIONAL-GROUP", required = true)
    protected List<FUNCTIONALGROUP> functionalgroup;

    /**
     * Gets the value of the functionalgroup property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the functionalgroup property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFUNCTIONALGROUP().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FUNCTIONALGROUP }
     * 
     * 
     */
    public List<FUNCTIONALGROUP> getFUNCTIONALGROUP() {
        // The list is created on first access, so this getter never returns null. An absent
        // element yields an empty list.
        if (functionalgroup == null) {
            functionalgroup = new ArrayList<FUNCTIONALGROUP>();
        }
        return this.functionalgroup;
    }

}
