package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PHYSICAL-DIMENSIONS", propOrder = {
    "physicaldimension"
})
public class PHYSICALDIMENSIONS {

    // Each PHYSICAL-DIMENSION child becomes one entry, in document order. required only affects a
    // generated schema, so a read can still yield an empty list.
    @XmlElement(name = "PHYSICAL-DIMENSION", required = true)
    protected List<PHYSICALDIMENSION> physicaldimension;

    /**
     * Gets the value of the physicaldimension property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the physicaldimension property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPHYSICALDIMENSION().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PHYSICALDIMENSION }
     *
     *
     */
    public List<PHYSICALDIMENSION> getPHYSICALDIMENSION() {
        // Lazily created, so the getter never returns null. An empty list writes no child
        // elements.
        if (physicaldimension == null) {
            physicaldimension = new ArrayList<PHYSICALDIMENSION>();
        }
        return this.physicaldimension;
    }

}
