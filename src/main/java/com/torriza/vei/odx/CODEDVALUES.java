package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;

/**
 * <p>Java class for CODED-VALUES complex type.
 * 
 */
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)
@javax.xml.bind.annotation.XmlType(name = "CODED-VALUES", propOrder = {
    "codedvalue"
})
public class CODEDVALUES {

    // Each CODED-VALUE element becomes one String, in document order, and duplicates are kept.
    @javax.xml.bind.annotation.XmlElement(name = "CODED-VALUE", required = true)
    protected List<String> codedvalue;

    /**
     * Gets the value of the codedvalue property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the codedvalue property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCODEDVALUE().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getCODEDVALUE() {
        // The list is created on first access, so the getter never returns null. It is empty when
        // no values were read.
        if (codedvalue == null) {
            codedvalue = new ArrayList<String>();
        }
        // The live list is returned, so changes to it are marshalled with this object.
        return this.codedvalue;
    }

}
