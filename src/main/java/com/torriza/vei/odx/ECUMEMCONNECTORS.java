package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds only a repeated ECU-MEM-CONNECTOR element, which JAXB fills through the field on
 * unmarshal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ECU-MEM-CONNECTORS", propOrder = {
    "ecumemconnector"
})
public class ECUMEMCONNECTORS {

    // required is not enforced when reading without a schema, so a document with no
    // ECU-MEM-CONNECTOR children leaves this field null.
    @XmlElement(name = "ECU-MEM-CONNECTOR", required = true)
    protected List<ECUMEMCONNECTOR> ecumemconnector;

    /**
     * Gets the value of the ecumemconnector property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ecumemconnector property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getECUMEMCONNECTOR().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ECUMEMCONNECTOR }
     * 
     * 
     */
    public List<ECUMEMCONNECTOR> getECUMEMCONNECTOR() {
        // Created lazily so the getter never returns null. An empty list writes no
        // ECU-MEM-CONNECTOR children.
        if (ecumemconnector == null) {
            ecumemconnector = new ArrayList<ECUMEMCONNECTOR>();
        }
        return this.ecumemconnector;
    }

}
