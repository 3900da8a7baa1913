package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for DTC-CONNECTORS. It wraps the connector list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DTC-CONNECTORS", propOrder = {
	    "dtcconnector"
})
public class DTCCONNECTORS {

	    // Elements keep their document order. required sets a minimum of one in the schema only,
	    // so the list may be empty.
	    @XmlElement(name = "DTC-CONNECTOR", required = true)
	    protected List<DTCCONNECTOR> dtcconnector;

	    /**
	     * Gets the value of the DTCCONNECTOR property.
	     * 
	     * <p>
	     * This accessor method returns a reference to the live list,
	     * not a snapshot. Therefore any modification you make to the
	     * returned list will be present inside the JAXB object.
	     * This is why there is not a <CODE>set</CODE> method for the DTCCONNECTOR property.
	     * 
	     * <p>
	     * For example, to add a new item, do as follows:
	     * <pre>
	     *    getDTCCONNECTOR().add(newItem);
	     * </pre>
	     * 
	     * 
	     * <p>
	     * Objects of the following type(s) are allowed in the list
	     * {@link DTCCONNECTOR }
	     * 
	     * 
	     */
	    public List<DTCCONNECTOR> getDTCCONNECTOR() {
	        // The list is created on first access, so this never returns null. The returned list
	        // is the live field.
	        if (dtcconnector == null) {
	            dtcconnector = new ArrayList<DTCCONNECTOR>();
	        }
	        return this.dtcconnector;
	    }

}
