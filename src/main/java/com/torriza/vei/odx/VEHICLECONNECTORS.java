package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for VEHICLE-CONNECTORS complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="VEHICLE-CONNECTORS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}VEHICLE-CONNECTOR" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VEHICLE-CONNECTORS", propOrder = {
    "vehicleconnector"
})
public class VEHICLECONNECTORS {

    // JAXB reads and writes this field directly because of field access, so unmarshalling fills it
    // without calling the getter. The schema asks for at least one VEHICLE-CONNECTOR, but nothing
    // here checks that.
    @XmlElement(name = "VEHICLE-CONNECTOR", required = true)
    protected List<VEHICLECONNECTOR> vehicleconnector;

    /**
     * Gets the value of the vehicleconnector property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the vehicleconnector property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getVEHICLECONNECTOR().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link VEHICLECONNECTOR }
     * 
     * 
     */
    public List<VEHICLECONNECTOR> getVEHICLECONNECTOR() {
        // The list is created on first call, so callers never see null. An empty list marshals to
        // no VEHICLE-CONNECTOR children at all.
        if (vehicleconnector == null) {
            vehicleconnector = new ArrayList<VEHICLECONNECTOR>();
        }
        return this.vehicleconnector;
    }

}
