package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;

/**
 * <p>Java class for COMPANY-DATAS complex type.
 * 
 */
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)
@javax.xml.bind.annotation.XmlType(name = "COMPANY-DATAS", propOrder = {
    "companydata"
})
public class COMPANYDATAS {

    // No setter exists for this field. The list is changed only through the getter's live
    // reference.
    @javax.xml.bind.annotation.XmlElement(name = "COMPANY-DATA", required = true)
    protected List<COMPANYDATA> companydata;

    /**
     * Gets the value of the companydata property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the companydata property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCOMPANYDATA().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link COMPANYDATA }
     * 
     * 
     */
    public List<COMPANYDATA> getCOMPANYDATA() {
        // The list is created on first access, so the getter never returns null. It returns an
        // empty list when no COMPANY-DATA was read.
        if (companydata == null) {
            companydata = new ArrayList<COMPANYDATA>();
        }
        // Changes made to the returned list are part of this object and are marshalled with it.
        return this.companydata;
    }

}
