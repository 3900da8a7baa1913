package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for POS-RESPONSE-REFS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="POS-RESPONSE-REFS"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="POS-RESPONSE-REF" type="{}ODX-LINK" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "POS-RESPONSE-REFS", propOrder = {
    "posresponseref"
})
public class POSRESPONSEREFS {

    // The schema requires at least one reference. The list stays null until unmarshalling fills it
    // or the getter first runs.
    @XmlElement(name = "POS-RESPONSE-REF", required = true)
    protected List<ODXLINK> posresponseref;

    /**
     * Gets the value of the posresponseref property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the posresponseref property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPOSRESPONSEREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ODXLINK }
     * 
     * 
     */
    public List<ODXLINK> getPOSRESPONSEREF() {
        // Lazy creation means callers never get null back. An empty list writes no
        // POS-RESPONSE-REF element at all, which is below the schema minimum of one.
        if (posresponseref == null) {
            posresponseref = new ArrayList<ODXLINK>();
        }
        return this.posresponseref;
    }

}
