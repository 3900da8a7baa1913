package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PARENT-REFS", propOrder = {
    "parentref"
})
public class PARENTREFS {

    // Elements are declared as the abstract PARENTREF, so the xsi:type of each PARENT-REF child
    // picks the subclass. Order follows the document.
    @XmlElement(name = "PARENT-REF", required = true)
    protected List<PARENTREF> parentref;

    /**
     * Gets the value of the parentref property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the parentref property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPARENTREF().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PARENTREF }
     *
     *
     */
    public List<PARENTREF> getPARENTREF() {
        // Created on demand so callers can add entries without a null check.
        if (parentref == null) {
            parentref = new ArrayList<PARENTREF>();
        }
        return this.parentref;
    }

}
