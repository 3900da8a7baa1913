package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			Collection of {@link DIAGCOMMDATACONNECTOR}.
 * 			
 * 
 * <p>Java class for DIAG-COMM-DATA-CONNECTORS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DIAG-COMM-DATA-CONNECTORS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.asam.net/xml}DIAG-COMM-DATA-CONNECTOR" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DIAG-COMM-DATA-CONNECTORS", propOrder = {
    "diagcommdataconnector"
})
public class DIAGCOMMDATACONNECTORS {

    // The schema expects at least one entry. An empty list marshals to no child elements at all.
    @XmlElement(name = "DIAG-COMM-DATA-CONNECTOR", required = true)
    protected List<DIAGCOMMDATACONNECTOR> diagcommdataconnector;

    /**
     * Gets the value of the diagcommdataconnector property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the diagcommdataconnector property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDIAGCOMMDATACONNECTOR().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DIAGCOMMDATACONNECTOR }
     * 
     * 
     * @return
     *     The value of the diagcommdataconnector property.
     */
    public List<DIAGCOMMDATACONNECTOR> getDIAGCOMMDATACONNECTOR() {
        // The list is created on first access, so this getter never returns null. There is no
        // setter, so callers add and remove entries through the returned list.
        if (diagcommdataconnector == null) {
            diagcommdataconnector = new ArrayList<DIAGCOMMDATACONNECTOR>();
        }
        // This is the live list, not a copy. Changes made through it are what gets marshalled.
        return this.diagcommdataconnector;
    }

}
