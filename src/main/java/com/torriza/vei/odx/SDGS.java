package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SDGS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SDGS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SDG" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SDGS", propOrder = {
    "sdg"
})
public class SDGS {

    // The schema requires at least one SDG, though the list may be empty. An empty list writes no
    // SDG elements.
    @XmlElement(name = "SDG", required = true)
    protected List<SDG> sdg;

    /**
     * Gets the value of the sdg property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sdg property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSDG().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SDG }
     * 
     * 
     */
    public List<SDG> getSDG() {
        // JAXB sets the field directly while reading and leaves it null when no SDG appears.
        // Creating the list here keeps the result non-null.
        if (sdg == null) {
            sdg = new ArrayList<SDG>();
        }
        return this.sdg;
    }

}
