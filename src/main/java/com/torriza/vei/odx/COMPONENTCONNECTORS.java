package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for COMPONENT-CONNECTORS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPONENT-CONNECTORS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="COMPONENT-CONNECTOR" type="{}COMPONENT-CONNECTOR" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPONENT-CONNECTORS", propOrder = {
    "componentconnector"
})
public class COMPONENTCONNECTORS {

    // Required by the schema, but a null or empty list marshals no COMPONENT-CONNECTOR elements.
    // Field access means the getter's lazy creation never runs during marshalling.
    @XmlElement(name = "COMPONENT-CONNECTOR", required = true)
    protected List<COMPONENTCONNECTOR> componentconnector;

    /**
     * Gets the value of the componentconnector property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the componentconnector property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCOMPONENTCONNECTOR().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link COMPONENTCONNECTOR }
     * 
     * 
     */
    public List<COMPONENTCONNECTOR> getCOMPONENTCONNECTOR() {
        // Creates an empty list on first call; later calls return that same list, so callers hold
        // no copy and their edits change this object.
        if (componentconnector == null) {
            componentconnector = new ArrayList<COMPONENTCONNECTOR>();
        }
        return this.componentconnector;
    }

}
