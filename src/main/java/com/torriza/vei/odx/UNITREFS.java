package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for UNIT-REFS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="UNIT-REFS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}UNIT-REF" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UNIT-REFS", propOrder = {
    "unitref"
})
public class UNITREFS {

    // Each UNIT-REF is an ODXLINK, so this list holds links to units rather than unit definitions.
    // Resolving a link is not done in this class.
    @XmlElement(name = "UNIT-REF", required = true)
    protected List<ODXLINK> unitref;

    /**
     * Gets the value of the unitref property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the unitref property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUNITREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ODXLINK }
     * 
     * 
     */
    public List<ODXLINK> getUNITREF() {
        // Created on first access, so the getter never returns null. An empty list writes no
        // UNIT-REF elements.
        if (unitref == null) {
            unitref = new ArrayList<ODXLINK>();
        }
        return this.unitref;
    }

}
