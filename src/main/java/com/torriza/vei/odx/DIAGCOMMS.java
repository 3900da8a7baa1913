package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			Collection of diagnostic services, single ECU jobs and references to them.
 * 			
 * 
 * <p>Java class for DIAG-COMMS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DIAG-COMMS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;choice maxOccurs="unbounded">
 *           &lt;element ref="{http://www.asam.net/xml}DIAG-COMM-REF"/>
 *           &lt;element ref="{http://www.asam.net/xml}DIAG-SERVICE"/>
 *           &lt;element ref="{http://www.asam.net/xml}SINGLE-ECU-JOB"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DIAG-COMMS", propOrder = {
    "diagcommproxy"
})
public class DIAGCOMMS {

    // Each entry's runtime class picks the element name on output. ODXLINK gives DIAG-COMM-REF,
    // DIAGSERVICE gives DIAG-SERVICE and SINGLEECUJOB gives SINGLE-ECU-JOB. The list keeps the
    // document order of the mixed elements. An object of any other class has no element name here
    // and cannot be marshalled.
    @XmlElements({
        // A DIAG-COMM-REF entry is only a link to a service or job, not the service itself.
        // Readers must check each entry's type before casting.
        @XmlElement(name = "DIAG-COMM-REF", type = ODXLINK.class),
        @XmlElement(name = "DIAG-SERVICE", type = DIAGSERVICE.class),
        @XmlElement(name = "SINGLE-ECU-JOB", type = SINGLEECUJOB.class)
    })
    protected List<Object> diagcommproxy;

    /**
     * Gets the value of the diagcommproxy property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the diagcommproxy property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDIAGCOMMPROXY().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ODXLINK }
     * {@link DIAGSERVICE }
     * {@link SINGLEECUJOB }
     * 
     * 
     * @return
     *     The value of the diagcommproxy property.
     */
    public List<Object> getDIAGCOMMPROXY() {
        // Creating the list lazily keeps this getter from returning null, even when unmarshalled
        // input had no entries.
        if (diagcommproxy == null) {
            diagcommproxy = new ArrayList<Object>();
        }
        return this.diagcommproxy;
    }

}
