package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for POS-RESPONSES complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="POS-RESPONSES"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="POS-RESPONSE" type="{}POS-RESPONSE" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "POS-RESPONSES", propOrder = {
    "posresponse"
})
public class POSRESPONSES {

    // The schema requires at least one POS-RESPONSE. The field stays null until unmarshalling or
    // the getter creates the list.
    @XmlElement(name = "POS-RESPONSE", required = true)
    protected List<POSRESPONSE> posresponse;

    /**
     * Gets the value of the posresponse property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the posresponse property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPOSRESPONSE().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link POSRESPONSE }
     * 
     * 
     */
    public List<POSRESPONSE> getPOSRESPONSE() {
        // Creating the list on first call means this never returns null. If the list is left
        // empty, no POS-RESPONSE element is written, so the output no longer meets the schema
        // minimum.
        if (posresponse == null) {
            posresponse = new ArrayList<POSRESPONSE>();
        }
        return this.posresponse;
    }

}
