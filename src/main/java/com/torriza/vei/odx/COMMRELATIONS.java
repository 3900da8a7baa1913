package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;

/**
 * <p>Java class for COMM-RELATIONS complex type.
 * 
 */
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)
@javax.xml.bind.annotation.XmlType(name = "COMM-RELATIONS", propOrder = {
    "commrelation"
})
public class COMMRELATIONS {

    // No setter exists for this field. The list is reached only through the getter.
    @javax.xml.bind.annotation.XmlElement(name = "COMM-RELATION", required = true)
    protected List<COMMRELATION> commrelation;

    /**
     * Gets the value of the commrelation property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the commrelation property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCOMMRELATION().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link COMMRELATION }
     * 
     * 
     */
    public List<COMMRELATION> getCOMMRELATION() {
        // The list is created on first access, so the getter never returns null. It returns an
        // empty list when no COMM-RELATION was read.
        if (commrelation == null) {
            commrelation = new ArrayList<COMMRELATION>();
        }
        // The live list is returned, so edits to it change this object.
        return this.commrelation;
    }

}
