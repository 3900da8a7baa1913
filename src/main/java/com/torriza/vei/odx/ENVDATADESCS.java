package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps a repeated ENV-DATA-DESC element; JAXB fills the field directly on unmarshal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ENV-DATA-DESCS", propOrder = {
    "envdatadesc"
})
public class ENVDATADESCS {

    // Null when no ENV-DATA-DESC children were read; required is enforced only with a schema.
    @XmlElement(name = "ENV-DATA-DESC", required = true)
    protected List<ENVDATADESC> envdatadesc;

    /**
     * Gets the value of the envdatadesc property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the envdatadesc property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getENVDATADESC().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ENVDATADESC }
     * 
     * 
     */
    public List<ENVDATADESC> getENVDATADESC() {
        // Lazy creation keeps the getter non-null. An empty list writes no ENV-DATA-DESC children.
        if (envdatadesc == null) {
            envdatadesc = new ArrayList<ENVDATADESC>();
        }
        return this.envdatadesc;
    }

}
