package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps a repeated ECU-VARIANT-PATTERN element; JAXB fills the field directly on unmarshal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ECU-VARIANT-PATTERNS", propOrder = {
    "ecuvariantpattern"
})
public class ECUVARIANTPATTERNS {

    // Null when no patterns were read, because required is checked only when a schema is set.
    @XmlElement(name = "ECU-VARIANT-PATTERN", required = true)
    protected List<ECUVARIANTPATTERN> ecuvariantpattern;

    /**
     * Gets the value of the ecuvariantpattern property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ecuvariantpattern property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getECUVARIANTPATTERN().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ECUVARIANTPATTERN }
     * 
     * 
     */
    public List<ECUVARIANTPATTERN> getECUVARIANTPATTERN() {
        // Lazy creation keeps the getter non-null. An empty list writes no ECU-VARIANT-PATTERN
        // children.
        if (ecuvariantpattern == null) {
            ecuvariantpattern = new ArrayList<ECUVARIANTPATTERN>();
        }
        return this.ecuvariantpattern;
    }

}
