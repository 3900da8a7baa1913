package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for VEHICLE-CONNECTOR-PINS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="VEHICLE-CONNECTOR-PINS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}VEHICLE-CONNECTOR-PIN" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VEHICLE-CONNECTOR-PINS", propOrder = {
    "vehicleconnectorpin"
})
public class VEHICLECONNECTORPINS {

    // The element name is spelled VEHICLE-CONNECTOR-PIN, as in the
    // schema above. Only that exact spelling binds to this list.
    @XmlElement(name = "VEHICLE-CONNECTOR-PIN", required = true)
    protected List<VEHICLECONNECTORPIN> vehicleconnectorpin;

    /**
     * Gets the value of the vehicleconnectorpin property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the vehicleconnectorpin property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getVEHICLECONNECTORPIN().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link VEHICLECONNECTORPIN }
     * 
     * 
     */
    public List<VEHICLECONNECTORPIN> getVEHICLECONNECTORPIN() {
        // Created on first access, so the getter never returns null. The same live list is
        // returned on every call.
        if (vehicleconnectorpin == null) {
            vehicleconnectorpin = new ArrayList<VEHICLECONNECTORPIN>();
        }
        return this.vehicleconnectorpin;
    }

}
