package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps a repeated ENV-DATA-CONNECTOR element; JAXB fills the field directly on unmarshal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ENV-DATA-CONNECTORS", propOrder = {
    "envdataconnector"
})
public class ENVDATACONNECTORS {

    // Null when no ENV-DATA-CONNECTOR children were read; required is enforced only with a schema.
    @XmlElement(name = "ENV-DATA-CONNECTOR", required = true)
    protected List<ENVDATACONNECTOR> envdataconnector;

    /**
     * Gets the value of the envdataconnector property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the envdataconnector property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getENVDATACONNECTOR().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ENVDATACONNECTOR }
     * 
     * 
     */
    public List<ENVDATACONNECTOR> getENVDATACONNECTOR() {
        // Lazy creation keeps the getter non-null. An empty list writes no ENV-DATA-CONNECTOR
        // children.
        if (envdataconnector == null) {
            envdataconnector = new ArrayList<ENVDATACONNECTOR>();
        }
        return this.envdataconnector;
    }

}
