package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;

/**
 * <p>Java class for CASES complex type.
 * 
 */
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)
@javax.xml.bind.annotation.XmlType(name = "CASES", propOrder = {
    "_case"
})
public class CASES {

    // The field is named _case because case is a Java keyword. The XML element name is still CASE.
    @javax.xml.bind.annotation.XmlElement(name = "CASE", required = true)
    protected List<CASE> _case;

    /**
     * Gets the value of the case property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the case property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCASE().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CASE }
     * 
     * 
     */
    public List<CASE> getCASE() {
        // The list is created on first access, so callers always get a list, which is empty when
        // no CASE was read.
        if (_case == null) {
            _case = new ArrayList<CASE>();
        }
        // The live list is returned, so edits to it change this object.
        return this._case;
    }

}
