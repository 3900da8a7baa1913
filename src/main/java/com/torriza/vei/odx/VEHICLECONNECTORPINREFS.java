package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for VEHICLE-CONNECTOR-PIN-REFS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="VEHICLE-CONNECTOR-PIN-REFS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}VEHICLE-CONNECTOR-PIN-REF" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VEHICLE-CONNECTOR-PIN-REFS", propOrder = {
    "vehicleconnectorpinref"
})
public class VEHICLECONNECTORPINREFS {

    // Each entry is an ODXLINK pointing at a pin, not a VEHICLECONNECTORPIN itself. Resolving a
    // link is not done here.
    @XmlElement(name = "VEHICLE-CONNECTOR-PIN-REF", required = true)
    protected List<ODXLINK> vehicleconnectorpinref;

    /**
     * Gets the value of the vehicleconnectorpinref property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the vehicleconnectorpinref property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getVEHICLECONNECTORPINREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ODXLINK }
     * 
     * 
     */
    public List<ODXLINK> getVEHICLECONNECTORPINREF() {
        // Created on first access, so callers never get null. An empty list writes no
        // VEHICLE-CONNECTOR-PIN-REF elements, though the schema requires at least one.
        if (vehicleconnectorpinref == null) {
            vehicleconnectorpinref = new ArrayList<ODXLINK>();
        }
        return this.vehicleconnectorpinref;
    }

}
