package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DYNAMIC-ENDMARKER-FIELDS", propOrder = {
    "dynamicendmarkerfield"
})
public class DYNAMICENDMARKERFIELDS {

    // One entry per DYNAMIC-ENDMARKER-FIELD child, in document order. required is not enforced
    // when reading without a schema, so the list can come back empty.
    @XmlElement(name = "DYNAMIC-ENDMARKER-FIELD", required = true)
    protected List<DYNAMICENDMARKERFIELD> dynamicendmarkerfield;

    /**
     * Gets the value of the dynamicendmarkerfield property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dynamicendmarkerfield property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDYNAMICENDMARKERFIELD().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DYNAMICENDMARKERFIELD }
     * 
     * 
     */
    public List<DYNAMICENDMARKERFIELD> getDYNAMICENDMARKERFIELD() {
        // Created on first access. This is the same list that is written out, so anything added
        // through it appears on output.
        if (dynamicendmarkerfield == null) {
            dynamicendmarkerfield = new ArrayList<DYNAMICENDMARKERFIELD>();
        }
        return this.dynamicendmarkerfield;
    }

}
