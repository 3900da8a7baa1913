package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PHYSICAL-VEHICLE-LINKS", propOrder = {
    "physicalvehiclelink"
})
public class PHYSICALVEHICLELINKS {

    // Only children with exactly this element name are bound. Children with any other name are
    // skipped by the unmarshaller rather than added. Order follows the document.
    @XmlElement(name = "PHYSICAL-VEHICLE-LINK", required = true)
    protected List<PHYSICALVEHICLELINK> physicalvehiclelink;

    /**
     * Gets the value of the physicalvehiclelink property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the physicalvehiclelink property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPHYSICALVEHICLELINK().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PHYSICALVEHICLELINK }
     *
     *
     */
    public List<PHYSICALVEHICLELINK> getPHYSICALVEHICLELINK() {
        // Lazy creation keeps the getter non-null. The returned list is live, so additions to it
        // are marshalled.
        if (physicalvehiclelink == null) {
            physicalvehiclelink = new ArrayList<PHYSICALVEHICLELINK>();
        }
        return this.physicalvehiclelink;
    }

}
