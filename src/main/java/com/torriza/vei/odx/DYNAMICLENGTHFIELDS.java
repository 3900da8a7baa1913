package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DYNAMIC-LENGTH-FIELDS", propOrder = {
    "dynamiclengthfield"
})
public class DYNAMICLENGTHFIELDS {

    // One entry per DYNAMIC-LENGTH-FIELD child, kept in document order.
    @XmlElement(name = "DYNAMIC-LENGTH-FIELD", required = true)
    protected List<DYNAMICLENGTHFIELD> dynamiclengthfield;

    /**
     * Gets the value of the dynamiclengthfield property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dynamiclengthfield property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDYNAMICLENGTHFIELD().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DYNAMICLENGTHFIELD }
     * 
     * 
     */
    public List<DYNAMICLENGTHFIELD> getDYNAMICLENGTHFIELD() {
        // Created on first access, so the field is null until then. Afterwards an empty list
        // writes no child elements.
        if (dynamiclengthfield == null) {
            dynamiclengthfield = new ArrayList<DYNAMICLENGTHFIELD>();
        }
        return this.dynamiclengthfield;
    }

}
