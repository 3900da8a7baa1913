package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds links only. Resolving them to FUNCTIONNODE objects is done elsewhere.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FUNCTION-NODE-REFS", propOrder = {
    "functionnoderef"
})
public class FUNCTIONNODEREFS {

    @XmlElement(name = "FUNCTION-NODE-REF", required = true)
    protected List<ODXLINK> functionnoderef;

    /**
     * Gets the value of the functionnoderef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the functionnoderef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFUNCTIONNODEREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ODXLINK }
     * 
     * 
     */
    public List<ODXLINK> getFUNCTIONNODEREF() {
        // Created on first call, so an absent element yields an empty list. Additions change this
        // object.
        if (functionnoderef == null) {
            functionnoderef = new ArrayList<ODXLINK>();
        }
        return this.functionnoderef;
    }

}
