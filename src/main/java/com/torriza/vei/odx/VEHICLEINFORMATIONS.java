package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for VEHICLE-INFORMATIONS complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="VEHICLE-INFORMATIONS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}VEHICLE-INFORMATION" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VEHICLE-INFORMATIONS", propOrder = {
    "vehicleinformation"
})
public class VEHICLEINFORMATIONS {

    // JAXB fills this field directly through field access, not through the getter. The schema
    // needs at least one VEHICLE-INFORMATION, but an empty or null list is accepted here without
    // complaint.
    @XmlElement(name = "VEHICLE-INFORMATION", required = true)
    protected List<VEHICLEINFORMATION> vehicleinformation;

    /**
     * Gets the value of the vehicleinformation property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the vehicleinformation property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getVEHICLEINFORMATION().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link VEHICLEINFORMATION }
     * 
     * 
     */
    public List<VEHICLEINFORMATION> getVEHICLEINFORMATION() {
        // The list is created on first call, so the getter never returns null. An empty list
        // marshals to no VEHICLE-INFORMATION children.
        if (vehicleinformation == null) {
            vehicleinformation = new ArrayList<VEHICLEINFORMATION>();
        }
        return this.vehicleinformation;
    }

}
