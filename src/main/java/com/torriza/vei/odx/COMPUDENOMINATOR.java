package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * Definition des Nenners bei einer COMPU-METHOD
 * 
 * 
 * <p>Java class for COMPU-DENOMINATOR complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPU-DENOMINATOR">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="V" type="{}V" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPU-DENOMINATOR", propOrder = {
        "v"
})
public class COMPUDENOMINATOR {

    // JAXB binds this field directly, so unmarshalling fills the list without going through getV.
    // When the document had no V elements, the field stays null.
    @XmlElement(name = "V", required = true)
    protected List<V> v;

    /**
     * Gets the value of the v property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the v property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getV().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link V }
     * 
     * 
     */
    public List<V> getV() {
        // getV never returns null. The first call on an empty object creates the list, and there
        // is no setter, so callers add to it in place.
        if (v == null) {
            v = new ArrayList<V>();
        }
        return this.v;
    }

}
