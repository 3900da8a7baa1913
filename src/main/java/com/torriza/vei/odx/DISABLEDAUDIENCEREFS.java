package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for DISABLED-AUDIENCE-REFS, a wrapper around a list of links.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DISABLED-AUDIENCE-REFS", propOrder = {
    "disabledaudienceref"
})
public class DISABLEDAUDIENCEREFS {

    // required sets a minimum of one element in the schema only. At runtime the list may be empty,
    // and an empty list writes no DISABLED-AUDIENCE-REF elements.
    @XmlElement(name = "DISABLED-AUDIENCE-REF", required = true)
    protected List<ODXLINK> disabledaudienceref;

    /**
     * Gets the value of the DISABLEDAUDIENCEREF property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the DISABLEDAUDIENCEREF property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDISABLEDAUDIENCEREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ODXLINK }
     * 
     * 
     */
    public List<ODXLINK> getDISABLEDAUDIENCEREF() {
        // The list is created lazily, so callers get an empty list instead of null. It is the live
        // field, not a copy.
        if (disabledaudienceref == null) {
            disabledaudienceref = new ArrayList<ODXLINK>();
        }
        return this.disabledaudienceref;
    }

}
